/*
 * Shows and edits an organization's profile. On start it requests the record for the companyId and
 * companyType passed in the intent, and it fills the rows from that record. Tapping a row opens a
 * text editor, the image picker and cropper, the region picker or the knowledge selector. Each
 * result updates the row's text and the matching field of changeModel, which starts with only the
 * id and type set. organizeInfoModel keeps the fetched record, and on finish both models are
 * handed to SaveOrganizeInfoService, so saving happens outside this screen.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.foamtrace.photopicker.SelectModel;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.ClipImageActivity;
import com.foamtrace.photopicker.intent.ImagePickerIntent;
import com.jp.knowledge.activity.OrganizeKnowledgeSelectActivity;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.AreaModel;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.OrganizeInfoModel;
import com.jp.knowledge.service.SaveOrganizeInfoService;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.ClipViewLayout;
import com.jp.knowledge.view.FlowLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrganizeInfoActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {

    /**
     * Request codes for startActivityForResult that onActivityResult uses to route results; it
     * also handles the literal code 255, which carries an edited text keyed by row id.
     */
    private final static int SELECT_LOGO_CODE = 1;
    private final static int REQUEST_CROP_PHOTO = 2;
    private final static int SELECT_KNOWLEDGE_CODE = 3;
    @ViewInject(R.id.contentScrollView)
    private NestedScrollView contentScrollView;
    @ViewInject(R.id.info_item_logo)
    private LinearLayout itemLogo;
    @ViewInject(R.id.info_item_logo_icon)
    private ImageView itemLogoIcon;
    @ViewInject(R.id.info_item_simpale_name)
    private LinearLayout itemSimpleName;
    @ViewInject(R.id.info_item_simpale_name_desc)
    private TextView itemSimpleNameDesc;
    @ViewInject(R.id.info_item_fill_name)
    private LinearLayout itemFillName;
    @ViewInject(R.id.info_item_fill_name_desc)
    private TextView itemFillNameDesc;
    @ViewInject(R.id.info_item_phone)
    private LinearLayout itemPhone;
    @ViewInject(R.id.info_item_phone_desc)
    private TextView itemPhoneDesc;
    @ViewInject(R.id.info_item_website)
    private LinearLayout itemWebsite;
    @ViewInject(R.id.info_item_website_desc)
    private TextView itemWebsiteDesc;
    @ViewInject(R.id.info_item_email)
    private LinearLayout itemEmail;
    @ViewInject(R.id.info_item_email_desc)
    private TextView itemEmailDesc;
    @ViewInject(R.id.info_item_people_num)
    private LinearLayout itemPeopleNum;
    @ViewInject(R.id.info_item_people_num_desc)
    private TextView itemPeopleNumDesc;
    @ViewInject(R.id.info_item_local)
    private LinearLayout itemLocal;
    @ViewInject(R.id.info_item_local_desc)
    private TextView itemLocalDesc;
    @ViewInject(R.id.info_item_address)
    private LinearLayout itemAddress;
    @ViewInject(R.id.info_item_address_desc)
    private TextView itemAddressDesc;
    @ViewInject(R.id.info_knowledge_view)
    private FlowLayout knowledgeView;
    @ViewInject(R.id.info_knowledge_select)
    private ImageView knowledgeSelectBtn;

    /**
     * The picker reads its options from the three lists below, which are filled from assets on an
     * io thread and handed to the picker only once parsing has finished.
     */
    private OptionsPickerView pickerView;
    /**
     * The three lists are index-aligned: cityList.get(p) holds the cities of provinceList.get(p),
     * and areaList.get(p).get(c) holds the districts of that city. The picker listener depends on
     * this alignment.
     */
    private List<String> provinceList;
    private List<List<String>> cityList;
    private List<List<List<String>>> areaList;

    /**
     * Read from the intent in init; companyType falls back to 1 when the extra is absent.
     */
    private String companyId;
    private int companyType;

    /**
     * The record returned by the server, which stays null until onNext succeeds. The edit screens
     * are seeded from it.
     */
    private OrganizeInfoModel organizeInfoModel;
    /**
     * Collects only the edits made on this screen, on top of the company id and type set in init.
     * Fields the user never touches are not set here.
     */
    private OrganizeInfoModel changeModel;

    /**
     * The request passes response code 1, and the reply comes back through this class's onStart,
     * onNext, onError and onCompleted.
     */
    private void getData() {
        JsonObject object = new JsonObject();
        object.addProperty("companyid", companyId);
        object.addProperty("companytype", companyType);
        ApiClient.getInstance(mContext).getOrganizaInfo(object, 1, this);
    }

    /**
     * Multi-select mode capped at one image, with the camera offered. The chosen path returns
     * under SELECT_LOGO_CODE as the "select_result" list.
     */
    private void gotoSelectLogo() {
        ImagePickerIntent intent = new ImagePickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(1);
        intent.setShowCarema(true);
        startActivityForResult(intent, SELECT_LOGO_CODE);
        overridePendingTransition(R.anim.anim_enter, 0);
    }

    private void initPickerView() {

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        areaList = new ArrayList<>();

        // The three options are indices into the aligned lists. For example, (0, 2, 1) picks
        // provinceList[0], cityList[0][2] and areaList[0][2][1]. The three names are joined with
        // no separator, and only changeModel is updated.
        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = provinceList.get(options1);
                String city = cityList.get(options1).get(option2);
                String area = areaList.get(options1).get(option2).get(options3);
                itemLocalDesc.setText(province + city + area);

                changeModel.setProvince(province);
                changeModel.setCity(city);
                changeModel.setArea(area);
            }
        };

        // All three wheels wrap around, and a tap outside the picker does not dismiss it.
        pickerView = new OptionsPickerView.Builder(mContext, listener)
                .setDividerColor(getResources().getColor(R.color.gray_deep))
                .setCyclic(true, true, true)
                .setOutSideCancelable(false)
                .build();

        // Province / city / district data is read from assets off the main thread
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber subscriber) {
                try {

                    // Reads area.json into one string; line breaks are dropped because the lines
                    // are appended back to back.
                    InputStreamReader isr = new InputStreamReader(mContext.getResources().getAssets().open("area.json"));

                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                    }

                    List<AreaModel> areaModelList = JsonUtils.getInstance().parseList(builder.toString(), AreaModel.class);

                    br.close();
                    isr.close();


                    // If parsing yields null, neither onNext nor onCompleted is emitted, so
                    // setPicker is not called.
                    if (areaModelList != null) {

                        // The lists are cleared before refilling, so any earlier contents are not
                        // duplicated.
                        areaList.clear();
                        cityList.clear();
                        provinceList.clear();

                        // For each province, builds its list of city names and a parallel list of
                        // district lists. All three are appended at the same position so their
                        // indices stay aligned.
                        for (AreaModel model : areaModelList) {
                            List<String> city = new ArrayList<>();
                            List<AreaModel.CityBean> cityBeen = model.getCity();
                            List<List<String>> areas = new ArrayList<>();
                            for (AreaModel.CityBean cityBean : cityBeen) {
                                city.add(cityBean.getName());
                                List<String> area = new ArrayList<>();
                                List<AreaModel.CityBean.DistrictBean> districtBeen = cityBean.getDistrict();
                                for (AreaModel.CityBean.DistrictBean districtBean : districtBeen) {
                                    area.add(districtBean.getName());
                                }
                                areas.add(area);
                            }

                            areaList.add(areas);

                            cityList.add(city);

                            provinceList.add(model.getName());
                        }
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void parsedAreaList) {
                        // Runs only after the lists are fully built, handing the picker its data.
                        pickerView.setPicker(provinceList, cityList, areaList);
                    }
                });
    }


    /**
     * Attaches this activity as the click listener for every row, the back icon and the knowledge
     * button, then starts the asynchronous region load.
     */
    private void initView() {

        topName.setText("企业档案");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);

        leftIcon.setOnClickListener(this);

        itemLogo.setOnClickListener(this);
        itemSimpleName.setOnClickListener(this);
        itemFillName.setOnClickListener(this);
        itemPhone.setOnClickListener(this);
        itemWebsite.setOnClickListener(this);
        itemEmail.setOnClickListener(this);
        itemPeopleNum.setOnClickListener(this);
        itemLocal.setOnClickListener(this);
        itemAddress.setOnClickListener(this);
        knowledgeSelectBtn.setOnClickListener(this);

        initPickerView();
    }

    /**
     * Rebuilds the knowledge chips from scratch. A null list just clears them.
     */
    private void setKnowledgeView(List<OrganizeInfoModel.KnowledgeBean> dataList) {
        knowledgeView.removeAllViews();
        if (dataList != null) {
            for (OrganizeInfoModel.KnowledgeBean knowledgeBean : dataList) {
                TextView tv = new TextView(OrganizeInfoActivity.this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.min_font));
                tv.setGravity(Gravity.CENTER);
                tv.setText(knowledgeBean.getCateName());
                tv.setTextColor(getResources().getColor(R.color.font_gray_deep));
                tv.setBackground(getResources().getDrawable(R.drawable.btn_rbg_gray));
                // Adding 0.5 before the int cast rounds each dimension to the nearest pixel: 11.6
                // becomes 12.1, which casts to 12.
                tv.setPadding((int) (getResources().getDimension(R.dimen.space_middle) + 0.5),
                        (int) (getResources().getDimension(R.dimen.space_min) + 0.5),
                        (int) (getResources().getDimension(R.dimen.space_middle) + 0.5),
                        (int) (getResources().getDimension(R.dimen.space_min) + 0.5));
                knowledgeView.addView(tv);
            }
        }
    }

    /**
     * A null model hides the whole content area instead of showing empty rows.
     */
    private void setView(OrganizeInfoModel model) {

        if (model == null) {
            contentScrollView.setVisibility(View.GONE);
        } else {
            contentScrollView.setVisibility(View.VISIBLE);
            // logo
            ImageLoader2.loadCircleImage(OrganizeInfoActivity.this, model.getCompanyicon(), itemLogoIcon);

            itemSimpleNameDesc.setText(model.getCompanyname());

            itemFillNameDesc.setText(model.getCompanyfullname());

            itemPhoneDesc.setText(model.getCompanyphone());

            itemWebsiteDesc.setText(model.getCompanyhttp());

            itemEmailDesc.setText(model.getEmail());

            itemPeopleNumDesc.setText(model.getEmployeesnum());

            // Concatenates whichever parts are non-null. For example, province "A", a null city
            // and area "C" give "AC", and all null gives an empty string.
            String location = "";

            if (model.getProvince() != null) {
                location += model.getProvince();
            }
            if (model.getCity() != null) {
                location += model.getCity();
            }
            if (model.getArea() != null) {
                location += model.getArea();
            }

            itemLocalDesc.setText(location);

            itemAddressDesc.setText(model.getAddress());

            setKnowledgeView(model.getKnowledge());
        }
    }


    /**
     * Every call to finish first starts the save service, so the edits are submitted however the
     * screen is closed through finish.
     */
    @Override
    public void finish() {
        saveData();
        super.finish();
    }

    /**
     * The service receives the edits under "data" and the fetched record under "originalData". The
     * latter is null if the fetch never succeeded.
     */
    private void saveData() {

        startService(new Intent(this, SaveOrganizeInfoService.class)
                .putExtra("data", changeModel)
                .putExtra("originalData", organizeInfoModel));
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_organize_info;
    }

    /**
     * 启动图像剪裁
     */
    public void gotoClipActivity(Uri uri, int type) {
        // A null uri returns without launching the cropper. The type is passed through as the
        // "type" extra, and the logo flow uses 2.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * changeModel must exist before initView wires the listeners, because the click and picker
     * callbacks write into it.
     */
    @Override
    protected void init() {

        companyId = getIntent().getStringExtra("companyId");
        companyType = getIntent().getIntExtra("companyType", 1);

        changeModel = new OrganizeInfoModel();
        changeModel.setCompanyid(companyId);
        changeModel.setCompanytype(companyType);

        initView();

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SELECT_LOGO_CODE) {
                // Only the first selected path is used and sent on to the cropper.
                ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                if (arrayList != null && arrayList.size() != 0) {
                    Uri destinationUri = Uri.parse(arrayList.get(0));
                    gotoClipActivity(destinationUri, 2);
                }
            } else if (requestCode == REQUEST_CROP_PHOTO) {

                final Uri uri = data.getData();
                if (null == uri) {
                    return;
                }

                // The cropped image's uri is turned into a file path. That path is stored as the
                // new icon and shown at once.
                String imagePath = ClipViewLayout.getRealFilePathFromUri(mContext, uri);

                changeModel.setCompanyicon(imagePath);

                ImageLoader2.loadCircleImage(mContext, imagePath, itemLogoIcon);
            } else if (requestCode == SELECT_KNOWLEDGE_CODE) {
                // A null list clears the chips and also sets the knowledge field of changeModel to
                // null.
                List<OrganizeInfoModel.KnowledgeBean> dataList = (List<OrganizeInfoModel.KnowledgeBean>) data.getSerializableExtra("data");
                setKnowledgeView(dataList);

                changeModel.setKnowledge(dataList);

            } else if (requestCode == 255) {
                // An id of 0, or any id that matches no case, leaves everything unchanged.
                String str = data.getStringExtra("resultData");
                int id = data.getIntExtra("id", 0);
                switch (id) {
                    case R.id.info_item_simpale_name:
                        itemSimpleNameDesc.setText(str);
                        changeModel.setCompanyname(str);
                        break;
                    case R.id.info_item_fill_name:
                        itemFillNameDesc.setText(str);
                        changeModel.setCompanyfullname(str);
                        break;
                    case R.id.info_item_phone:
                        itemPhoneDesc.setText(str);
                        changeModel.setCompanyphone(str);
                        break;
                    case R.id.info_item_website:
                        itemWebsiteDesc.setText(str);
                        changeModel.setCompanyhttp(str);
                        break;
                    case R.id.info_item_email:
                        itemEmailDesc.setText(str);
                        changeModel.setEmail(str);
                        break;
                    case R.id.info_item_people_num:
                        itemPeopleNumDesc.setText(str);
                        changeModel.setEmployeesnum(str);
                        break;
                    case R.id.info_item_address:
                        itemAddressDesc.setText(str);
                        changeModel.setAddress(str);
                        break;
                }
            }

        }
    }

    /**
     * The text rows open the editor seeded from organizeInfoModel, the fetched values, rather than
     * from edits already held in changeModel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.icon_left:
                onBackPressed();
                break;
            case R.id.info_item_logo:
                gotoSelectLogo();
                break;
            case R.id.info_item_simpale_name:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置企业简称",
                        organizeInfoModel.getCompanyname(), "输入企业简称");
                break;
            case R.id.info_item_fill_name:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置企业全称",
                        organizeInfoModel.getCompanyfullname(), "输入企业全称");
                break;
            case R.id.info_item_phone:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置固定电话",
                        organizeInfoModel.getCompanyphone(), "输入固定电话", 6);
                break;
            case R.id.info_item_website:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置官方网站",
                        organizeInfoModel.getCompanyhttp(), "输入官方网站", 7);
                break;
            case R.id.info_item_email:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置官方邮箱",
                        organizeInfoModel.getEmail(), "输入官方邮箱", 3);
                break;
            case R.id.info_item_people_num:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置员工人数",
                        organizeInfoModel.getEmployeesnum(), "输入员工人数", 2);
                break;
            // Shows whatever lists the picker has received; the wheels are empty until the asset
            // load completes.
            case R.id.info_item_local:
                pickerView.show();
                break;
            case R.id.info_item_address:
                UserSettingEditActivity.gotoEdit(OrganizeInfoActivity.this, id,
                        "设置详细地址",
                        organizeInfoModel.getAddress(), "输入详细地址");
                break;
            case R.id.info_knowledge_select:
                Intent intent = new Intent(mContext, OrganizeKnowledgeSelectActivity.class);
                // Prefers the knowledge already chosen on this screen and falls back to the
                // fetched list.
                intent.putExtra("data", (Serializable) (changeModel.getKnowledge() != null
                        ? changeModel.getKnowledge() : organizeInfoModel.getKnowledge()));
                startActivityForResult(intent, SELECT_KNOWLEDGE_CODE);
                break;
        }
    }

    /**
     * The loading indicator is shown when the request starts and cancelled on completion or error.
     */
    @Override
    public void onStart(int responseCode) {
        loading.show();
    }

    @Override
    public void onError(int responseCode) {
        onCompleted(responseCode);
    }

    @Override
    public void onCompleted(int responseCode) {
        loading.cancel();
    }

    /**
     * A nonzero errcode shows the server message and goes through onError, which dismisses the
     * loading indicator. Otherwise the entity is parsed and rendered.
     */
    @Override
    public void onNext(IModel model, int responseCode) {
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(responseCode);
        } else {
            organizeInfoModel = model.getEntity(OrganizeInfoModel.class);
            setView(organizeInfoModel);
        }
    }
}

/*
 * Builds a post for the team circle from text plus up to nine picked images or a shared link,
 * along with the target organization, who may see it and who is reminded, and sends it to the
 * server. The init steps fill paramsBean and the company fields from the launch intent, and the
 * click handlers and picker results keep changing that shared state. Publishing either queues the
 * images on ImageUploader, whose imageUploadComplete callback then calls pushDynamic, or calls
 * pushDynamic directly. pushDynamic maps the state into the request, and onNext turns a successful
 * response into an activity result before finishing.
 */
package com.jp.knowledge.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.ImagePickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.TeamCircleImageAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.OrganizationSelectDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.model.TeamCirclePushParams;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.my.model.SearchResultModel;
import com.jp.knowledge.oss.OssPathUtil;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ImageUploader;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpRecycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * description : 发布动态
 */

public class TeamCircleCreateActivity extends SlidingActivity implements View.OnClickListener,
        BaseHeaderFooterAdapter.OnItemSelectListener, BaseHeaderFooterAdapter.OnItemLongClickListener, ImageUploader.UploadListener, ResponseHandler.ResponseListener {
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; PUSH_DYNAMIC_CODE
     * is instead passed to addScoop and matched again in onNext.
     */
    private static final int REQUEST_IMAGE_CODE = 1;
    private static final int REQUEST_PREVIEW_CODE = 2;
    private static final int SET_VISIBILITY_CODE = 3;
    private static final int SET_REMIND_CODE = 4;
    private static final int SET_SENDTO_CODE = 5;
    protected static final int PUSH_DYNAMIC_CODE = 6;
    private ImageUploader imageUploader;
    /**
     * Local paths of the picked images, in grid order; its size is also the adapter position of
     * the add cell that itemSelect checks for.
     */
    private List<String> imagePaths;
    /**
     * Launch intent kept so that switching back to a normal level can restore the company it
     * carried.
     */
    private Intent intent;

    /**
     * Request body built up over the screen's lifetime and serialized to JSON in pushDynamic.
     */
    protected TeamCirclePushParams paramsBean;
    private ImageView itemLevelLeftIcon;
    private TextView itemLevelLeftText;
    private TextView itemLevelRightText;
    private ImageView itemToCompanyLeftIcon;
    private TextView itemToCompanyLeftText;
    private TextView itemToCompanyRightText;
    private ImageView itemVisibilityLeftIcon;
    private TextView itemVisisbilityLeftText;
    private TextView itemVisisbilityRightText;
    private ImageView itemRemindLeftIcon;
    private TextView itemRemindLeftText;
    private TextView itmeRemindRightText;

    private Dialog levelSelectDialog;
    private OrganizationSelectDialog companySelectDialog;
    /**
     * Organization currently targeted, set from the intent or the user's first company and later
     * changed by the company dialog or the push-to result.
     */
    private String companyId, companyName;
    private int companyType;

    /**
     * Selections sent to TeamCirclePushToActivity and read back from it; with visibility 3,
     * pushDynamic uses the first company entry as the target.
     */
    private List<TeamCircleConstactsModel> visibilityConstactsModels;
    private List<SearchResultModel> visibilityCompanyModels;
    /**
     * Contacts chosen in the partial-visibility picker for the current company; pushDynamic turns
     * them into the visible list, and setVisibilityText shows their names.
     */
    private List<TeamCircleConstactsModel> remindConstactsModels;
    /**
     * Partial-visibility selections cached per companyId, so switching organizations restores each
     * company's earlier choice.
     */
    private HashMap<String, ArrayList<TeamCircleConstactsModel>> selectConstacts;
    @ViewInject(R.id.team_circle_create_level)
    protected LinearLayout itemLevel;
    @ViewInject(R.id.team_circle_create_toCompany)
    protected LinearLayout itemToCompany;
    @ViewInject(R.id.team_circle_create_visibility)
    protected LinearLayout itemVisibility;
    @ViewInject(R.id.team_circle_create_remind)
    protected LinearLayout itemRemind;
    @ViewInject(R.id.team_circle_create_add_img)
    private JpRecycleView imageAddRv;
    @ViewInject(R.id.team_circle_create_edit_content)
    protected EditText contentEdit;

    /**
     * Extra keys read by initData; callers use them to preset the post type, level, linked content
     * and company.
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_LEVEL = "level";
    public static final String INTENT_LINKK_TYPE = "linkType";
    public static final String INTENT_LINK_ID = "linkId";
    public static final String INTENT_LINK_ICON = "linkIcon";
    public static final String INTENT_LINK_TITLE = "linkTitle";
    public static final String COMPANY_ID = "companyId";
    public static final String COMPANY_TYPE = "companyType";
    public static final String COMPANY_NAME = "companyName";

    @ViewInject(R.id.team_circle_link_view)
    private LinearLayout linkView;
    @ViewInject(R.id.team_circle_linkIcon)
    private ImageView linkIcon;
    @ViewInject(R.id.team_circle_linkTitle)
    private TextView linkTitle;
    private CommonDialog deletePhotoDialog;
    private CommonDialog returnDialog;

    /**
     * Index of the image last long-pressed, read when the delete confirmation is accepted.
     */
    private int deletePosition;

    private TeamCircleImageAdapter imageAddAdapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle_create;
    }

    /**
     * initData must run first, because the title, view and dialog setup all read paramsBean and
     * the company fields.
     */
    @Override
    protected void init() {
        initData();
        initTitle();
        initView();
        initDialog();
    }

    /**
     * Defaults: type 1, level 0, link type 1, visibility 1 unless the intent says otherwise.
     */
    private void initData() {
        intent = getIntent();
        paramsBean = new TeamCirclePushParams();
        paramsBean.setToken(ApiClient.token);
        paramsBean.setType(intent.getIntExtra(INTENT_TYPE, 1));
        paramsBean.setLevel(intent.getIntExtra(INTENT_LEVEL, 0));
        paramsBean.setLinkType(intent.getIntExtra(INTENT_LINKK_TYPE, 1));
        paramsBean.setLinkId(intent.getStringExtra(INTENT_LINK_ID));
        paramsBean.setLinkIcon(intent.getStringExtra(INTENT_LINK_ICON));
        paramsBean.setLinkTitle(intent.getStringExtra(INTENT_LINK_TITLE));
        paramsBean.setVisibility(1);

        // With no company in the intent, the user's first organization is used; any exception,
        // such as an empty company list, leaves the company fields and paramsBean without a
        // company.
        if (intent.getStringExtra(COMPANY_ID ) == null) {
            //默认为第一个
            try {
                UserData userData = application.getUserData();
                OrganizaModel organiza = userData.getCompanyList().get(0);
                companyId = organiza.getCompanyId();
                companyType = organiza.getCompanyType();
                companyName = organiza.getCompanyName();

                paramsBean.setCompanyId(companyId);
                paramsBean.setCompanyType(companyType);
            } catch (Exception e) {
            }
        } else {
            companyId = intent.getStringExtra(COMPANY_ID);
            // The company type falls back to 1 when only the id and name were passed.
            companyType = intent.getIntExtra(COMPANY_TYPE , 1);
            companyName = intent.getStringExtra(COMPANY_NAME);

            paramsBean.setCompanyId(companyId);
            paramsBean.setCompanyType(companyType);
        }

        // Collections start empty so the click handlers and result handling can add to them.
        imagePaths = new ArrayList<>();
        visibilityConstactsModels = new ArrayList<>();
        visibilityCompanyModels = new ArrayList<>();
        remindConstactsModels = new ArrayList<>();
        selectConstacts = new HashMap<>();

        // The activity registers itself as the upload listener, which is how imageUploadComplete
        // later continues publishing.
        imageUploader = new ImageUploader(this);
        imageUploader.setListener(this);
    }

    private void initDialog() {
        /**选择页面type的dialog*/
        levelSelectDialog = new Dialog(this, R.style.custom_idalgo);
        View view = View.inflate(this, R.layout.team_circle_create_level_dialog, null);
        view.findViewById(R.id.team_circle_level_normal).setOnClickListener(this);
        view.findViewById(R.id.team_circle_level_important).setOnClickListener(this);
        view.findViewById(R.id.team_circle_level_urgent).setOnClickListener(this);
        levelSelectDialog.setContentView(view);
        // For a shared link the normal option is relabeled, and the important option is always
        // hidden, so only normal and urgent can be chosen.
        if (paramsBean.getLinkId() != null) {
            ((TextView)view.findViewById(R.id.team_circle_level_normal)).setText("日常分享");
        }
        view.findViewById(R.id.team_circle_level_important).setVisibility(View.GONE);

        /**删除图片*/
        deletePhotoDialog = new CommonDialog(this);
        deletePhotoDialog.setContentText("是否删除图片");
        deletePhotoDialog.setLeftText("取消");
        deletePhotoDialog.setRightText("确定");
        // The confirm button is handled by this activity's onClick; removing the image at
        // deletePosition happens in its right_btn case.
        deletePhotoDialog.setRightClickListener(this);

        /**返回时是否提示*/
        returnDialog = new CommonDialog(this);
        returnDialog.setContentText("是否退出此次编辑？");
        // Confirming the exit goes through finishSelf, so the keyboard is hidden before the screen
        // closes.
        returnDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        /**选择组织的dialog*/
        companySelectDialog = new OrganizationSelectDialog(mContext);
        // Only the local company fields change here; pushDynamic copies them into paramsBean when
        // the post is sent with visibility 1 or 2.
        companySelectDialog.setCompanySelectedListener(new OrganizationSelectDialog.CompanySelectedListener() {
            @Override
            public void onCompanySelected(String companyId, String companyName, int companyType) {
                TeamCircleCreateActivity.this.companyId = companyId;
                TeamCircleCreateActivity.this.companyName = companyName;
                TeamCircleCreateActivity.this.companyType = companyType;

                itemToCompanyRightText.setText(companyName);
                // The partial-visibility selection is swapped for the one cached under the newly
                // chosen company, or cleared if none is cached.
                remindConstactsModels.clear();
                ArrayList<TeamCircleConstactsModel> list = selectConstacts.get(companyId);
                if (list != null && list.size() > 0) {
                    remindConstactsModels.addAll(list);
                }
                setVisibilityText();
            }
        });
    }

    private void initTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);

        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        // The right button publishes and reaches onClick as right_bn.
        rightBtn.setText("发表");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        // The title differs for level 0 and other levels, but it is hidden immediately afterwards.
        if (paramsBean.getLevel() == 0) {
            topName.setText("发表动态");
        } else topName.setText("我要爆料");
        topName.setVisibility(View.GONE);
    }

    /**
     * Each of the four option rows contains left_icon, left_text and right_text children, which
     * are looked up once here.
     */
    protected void initView() {
        itemLevelLeftIcon = (ImageView) itemLevel.findViewById(R.id.left_icon);
        itemLevelLeftText = (TextView) itemLevel.findViewById(R.id.left_text);
        itemLevelRightText = (TextView) itemLevel.findViewById(R.id.right_text);
        itemToCompanyLeftIcon = (ImageView) itemToCompany.findViewById(R.id.left_icon);
        itemToCompanyLeftText = (TextView) itemToCompany.findViewById(R.id.left_text);
        itemToCompanyRightText = (TextView) itemToCompany.findViewById(R.id.right_text);
        itemVisibilityLeftIcon = (ImageView) itemVisibility.findViewById(R.id.left_icon);
        itemVisisbilityLeftText = (TextView) itemVisibility.findViewById(R.id.left_text);
        itemVisisbilityRightText = (TextView) itemVisibility.findViewById(R.id.right_text);
        itemRemindLeftIcon = (ImageView) itemRemind.findViewById(R.id.left_icon);
        itemRemindLeftText = (TextView) itemRemind.findViewById(R.id.left_text);
        itmeRemindRightText = (TextView) itemRemind.findViewById(R.id.right_text);

        itemLevelLeftIcon.setImageResource(R.mipmap.team_circle_importantdegree);
        itemToCompanyLeftIcon.setImageResource(R.mipmap.team_circle_publishto);
        itemVisibilityLeftIcon.setImageResource(R.mipmap.team_circle_open);
        itemRemindLeftIcon.setImageResource(R.mipmap.aite);

        itemLevelLeftText.setText("重要程度");
        itemToCompanyLeftText.setText("发表到");
        itemVisisbilityLeftText.setText("部分可看");
        itemRemindLeftText.setText("提醒谁看");

        itemVisisbilityRightText.setText("全部人员");
        // With the default level 0, setLevel matches no branch, so the level row text stays empty.
        setLevel(paramsBean.getLevel());
        itemToCompanyRightText.setText(companyName);
        itmeRemindRightText.setText("");

        itemLevel.setVisibility(View.GONE);

        contentEdit.setHint("我想说的是...");
        imageAddRv.setLayoutManager(new GridLayoutManager(this, 4));
        imageAddRv.setHasFixedSize(true);
        // The adapter starts with one empty entry before any image is picked; itemSelect treats
        // position 0 as the add cell when imagePaths is empty.
        imageAddAdapter = new TeamCircleImageAdapter(this, new ArrayList<String>() {{
            add("");
        }});
        imageAddRv.setAdapter(imageAddAdapter);
        imageAddAdapter.setItemSelectListener(this);
        imageAddAdapter.setItemLongClickListener(this);

        linkView.setOnClickListener(this);
        if (!TextUtils.isEmpty(paramsBean.getLinkIcon())) {
            ImageLoader2.loadImage(this, paramsBean.getLinkIcon(), linkIcon);
            linkIcon.setVisibility(View.VISIBLE);
        } else {
            linkIcon.setVisibility(View.GONE);
        }
        linkTitle.setText(paramsBean.getLinkTitle());

        // Types 1 and 2 are text and image posts and show the image grid; any other type shows the
        // linked content preview instead.
        if (paramsBean.getType() == 1 ||
                paramsBean.getType() == 2) {
            imageAddRv.setVisibility(View.VISIBLE);
            linkView.setVisibility(View.GONE);
        } else {
            imageAddRv.setVisibility(View.GONE);
            linkView.setVisibility(View.VISIBLE);
        }

        itemLevel.setOnClickListener(this);
        itemToCompany.setOnClickListener(this);
        itemVisibility.setOnClickListener(this);
        itemRemind.setOnClickListener(this);

        // Without an explicit company in the intent, all option rows are hidden, and the post goes
        // to the default company with visibility 1.
        if (getIntent().getStringExtra(COMPANY_ID) == null) {
            itemLevel.setVisibility(View.GONE);
            itemToCompany.setVisibility(View.GONE);
            itemVisibility.setVisibility(View.GONE);
            itemRemind.setVisibility(View.GONE);
        }
    }

    /**
     * Level 1 shows grey text and the visibility row; levels 2 and 3 show red text and hide the
     * visibility row; other values change nothing.
     */
    private void setLevel(int level) {
        Drawable nav_up=mContext.getResources().getDrawable(R.mipmap.faxiangengduo);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

        if (level == 1) {
            itemLevelRightText.setTextColor(getResources().getColor(R.color.font_gray_deep));
            if (paramsBean.getLinkId() != null) {
                itemLevelRightText.setText("日常分享");
            } else itemLevelRightText.setText("日常动态");
            itemVisibility.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            itemLevelRightText.setTextColor(getResources().getColor(R.color.google_red));
            itemLevelRightText.setText("重要爆料");
            itemVisibility.setVisibility(View.GONE);
        } else if (level == 3) {
            itemLevelRightText.setTextColor(getResources().getColor(R.color.google_red));
            itemLevelRightText.setText("紧急爆料");
            itemVisibility.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the selected names with "、", so Li and Wang give "Li、Wang"; an empty selection shows
     * the all-members text.
     */
    private void setVisibilityText() {
        String s = "";
        for (int i = 0; i < remindConstactsModels.size(); i++) {
            s += remindConstactsModels.get(i).getUserName();
            if (i < remindConstactsModels.size() - 1) s += "、";
        }
        if (s.trim().length() > 0) {
            itemVisisbilityRightText.setText(s);
        } else itemVisisbilityRightText.setText("全部人员");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                onBackPressed();
                break;

            // Opens the detail screen for the linked content using the id, type, icon and title
            // from the launch intent.
            case R.id.team_circle_link_view:
                Intent intent = new Intent(this, InfoDataDetailActivity.class);
                intent.putExtra("id", paramsBean.getLinkId());
                intent.putExtra("type", paramsBean.getLinkType());
                intent.putExtra("linkIcon" , paramsBean.getLinkIcon());
                intent.putExtra("linkTitle" , paramsBean.getLinkTitle());
                startActivity(intent);
                break;

            case R.id.team_circle_create_level:
                levelSelectDialog.show();
                break;

            // At level 1 the organization is picked in a dialog, with a null list if there is no
            // user data; other levels open the push-to screen with the current selections and
            // handle its reply under SET_SENDTO_CODE.
            case R.id.team_circle_create_toCompany:
                if (paramsBean.getLevel() == 1) {
                    UserData userData = application.getUserData();
                    companySelectDialog.showOrganizations(userData == null ? null : userData.getCompanyList());
                } else {
                    Intent intent1 = new Intent(this, TeamCirclePushToActivity.class);
                    intent1.putExtra("companyId", companyId);
                    intent1.putExtra("companyName" , companyName);
                    intent1.putExtra("companyType" , companyType);
                    intent1.putExtra("visibilityType", paramsBean.getVisibility());
                    intent1.putExtra("teamCircleConstactsModelList", (Serializable) visibilityConstactsModels);
                    intent1.putExtra("teamCircleCompanyModelList", (Serializable) visibilityCompanyModels);
                    // The push-to screen is asked to hide its company choice only when the level
                    // is 0.
                    if (paramsBean.getLevel() == 0) {
                        intent1.putExtra("hideCompanySelect", true);
                    } else intent1.putExtra("hideCompanySelect", false);
                    startActivityForResult(intent1, SET_SENDTO_CODE);
                }
                break;

            // The contact picker is given this company's cached selection so it can show what was
            // already chosen.
            case R.id.team_circle_create_visibility:
                Intent intent2 = new Intent(this, TeamCircleConstactsActivity.class);
                intent2.putExtra("title", "部分可看");
                intent2.putExtra(COMPANY_ID, companyId);
                intent2.putExtra(COMPANY_TYPE,companyType);
                intent2.putExtra("selectConstactsData", selectConstacts.get(companyId));
                startActivityForResult(intent2, SET_VISIBILITY_CODE);
                break;

            // The remind picker gets no earlier selection, so each result replaces the whole
            // remind list.
            case R.id.team_circle_create_remind:
                Intent intent3 = new Intent(this, TeamCircleConstactsActivity.class);
                intent3.putExtra("title", "提醒谁看");
                intent3.putExtra(COMPANY_ID, companyId);
                intent3.putExtra(COMPANY_TYPE, companyType);
                startActivityForResult(intent3, SET_REMIND_CODE);
                break;

            // Nothing changes if the level is already 1; otherwise, if the push-to screen had
            // moved visibility away from 1, the company from the launch intent and visibility 1
            // are restored.
            case R.id.team_circle_level_normal:
                levelSelectDialog.dismiss();
                if (paramsBean.getLevel() != 1) {
                    paramsBean.setLevel(1);
                    setLevel(paramsBean.getLevel());
                    //从爆料变成动态，需改回所属公司
                    if (paramsBean.getVisibility() != 1) {
                        companyId = this.intent.getStringExtra(COMPANY_ID);
                        companyType = this.intent.getIntExtra(COMPANY_TYPE ,1);
                        companyName = this.intent.getStringExtra(COMPANY_NAME);
                        paramsBean.setCompanyId(companyId);
                        paramsBean.setCompanyType(companyType);
                        paramsBean.setVisibility(1);
                        itemToCompanyRightText.setText(companyName);
                    }
                }
                break;

            case R.id.team_circle_level_important:
                levelSelectDialog.dismiss();
                paramsBean.setLevel(2);
                setLevel(paramsBean.getLevel());
                break;

            case R.id.team_circle_level_urgent:
                levelSelectDialog.dismiss();
                paramsBean.setLevel(3);
                setLevel(paramsBean.getLevel());
                break;

            // A post needs trimmed text or at least one image; whitespace-only text with no images
            // is rejected.
            case R.id.right_bn:
                if (contentEdit.getText().toString().trim().length() == 0 && imagePaths.size() == 0) {
                    ToasUtil.toast(this, "发表内容不能为空");
                } else {
                    // Image and text posts pick their type from the images: with images the type
                    // becomes 2 and pushDynamic waits for the upload, otherwise the type becomes 1
                    // and the post is sent at once.
                    if (paramsBean.getType() == 1 || paramsBean.getType() == 2) {
                        loading.show();
                        if (imagePaths.size() > 0) {
                            paramsBean.setType(2);
                            for (String localPath : imagePaths) {
                                ImageUploader.ImageItem imageItem = new ImageUploader.ImageItem();
                                imageItem.setLocalPath(localPath);
                                // The remote key is built under discover/scoop/pic/ from
                                // OssPathUtil's folder and file names, one per image.
                                imageItem.setOriginalPath(String.format("discover/scoop/pic/%s/%s", OssPathUtil.folderName(), OssPathUtil.fileName()));
                                imageUploader.addImage(imageItem);
                            }
                            imageUploader.startUpload();
                        } else {
                            paramsBean.setType(1);
                            pushDynamic();
                        }
                    } else {
                        // Link posts have no images to upload and are sent directly.
                        loading.show();
                        pushDynamic();
                    }
                }
                break;

            // Removes the image chosen by the long press and refreshes the grid.
            case R.id.right_btn:
                imagePaths.remove(deletePosition);
                imageAddAdapter.setData(imagePaths);
                deletePhotoDialog.dismiss();
                break;

            default:
                break;
        }
    }



    /**
     * With three images, positions 0–2 open the preview at that image and position 3, the add
     * cell, opens the picker.
     */
    @Override
    public void itemSelect(int position) {
        if (position == imagePaths.size()) {
            ImagePickerIntent imagePickerIntent = new ImagePickerIntent(TeamCircleCreateActivity.this);
            imagePickerIntent.setSelectModel(SelectModel.MULTI);
            imagePickerIntent.setShowCarema(true);
            // 是否显示拍照
            imagePickerIntent.setMaxTotal(9);
            // 最多选择照片数量
            imagePickerIntent.setSelectedPaths((ArrayList<String>) imagePaths);
            // 已选中的照片地址， 用于回显选中状态
            startActivityForResult(imagePickerIntent, REQUEST_IMAGE_CODE);
            overridePendingTransition(R.anim.anim_enter, 0);
        } else {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
            intent.setCurrentItem(position);
            intent.setPhotoPaths((ArrayList<String>) imagePaths);
            startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            overridePendingTransition(R.anim.anim_enter, 0);
        }
    }

    /**
     * Long presses on the add cell are ignored; the event is always reported as consumed.
     */
    @Override
    public boolean itemLongClick(int position) {
        if (position < imagePaths.size()) {
            deletePosition = position;
            deletePhotoDialog.show();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data leave all state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_IMAGE_CODE) {
                //选择图片
                imagePaths.clear();
                // Both the picker and the preview return the complete list, so the old paths are
                // cleared first.
                imagePaths.addAll(data.getStringArrayListExtra("select_result"));
                imageAddAdapter.setData(imagePaths);
            } else if (requestCode == REQUEST_PREVIEW_CODE) {
                imagePaths.clear();
                imagePaths.addAll(data.getStringArrayListExtra("preview_result"));
                imageAddAdapter.setData(imagePaths);
            } else if (requestCode == SET_SENDTO_CODE) {
                //发表到
                paramsBean.setVisibility(data.getIntExtra("visibilityType", 1));
                companyId = data.getStringExtra(COMPANY_ID);
                companyName = data.getStringExtra(COMPANY_NAME);
                companyType = data.getIntExtra(COMPANY_TYPE , 1);
                visibilityConstactsModels = (List<TeamCircleConstactsModel>) data.getSerializableExtra("teamCircleConstactsModelList");
                visibilityCompanyModels = (List<SearchResultModel>) data.getSerializableExtra("teamCircleCompanyModelList");
                if (paramsBean.getVisibility() == 1) {
                    itemToCompanyRightText.setText(companyName);
                    itemVisibility.setVisibility(View.VISIBLE);
                } else {
                    // For other visibilities the row shows the first returned company, which
                    // relies on that list having at least one entry.
                    itemToCompanyRightText.setText(visibilityCompanyModels.get(0).getName());
                    itemVisibility.setVisibility(View.GONE);
                }
            } else if (requestCode == SET_VISIBILITY_CODE) {
                //部分可看
                remindConstactsModels.clear();
                ArrayList<TeamCircleConstactsModel> selectedConstacts = (ArrayList<TeamCircleConstactsModel>) data.getSerializableExtra("selectConstactsData");
                if (selectedConstacts != null
                        && selectedConstacts.size() > 0) {
                    remindConstactsModels.addAll(selectedConstacts);
                }
                selectConstacts.put(data.getStringExtra(COMPANY_ID), selectedConstacts);
                setVisibilityText();
            } else if (requestCode == SET_REMIND_CODE) {
                //提醒谁看
                List<TeamCircleConstactsModel> reminded = (List<TeamCircleConstactsModel>) data.getSerializableExtra("selectConstactsData");
                // Each reminded contact becomes a RemindBean with its user id, and the row shows
                // their names joined by "、".
                List<TeamCirclePushParams.RemindBean> remind = new ArrayList<>();
                String s = "";
                for (int i = 0; i < reminded.size(); i++) {
                    s += reminded.get(i).getUserName();
                    remind.add(new TeamCirclePushParams.RemindBean(reminded.get(i).getUserId()));
                    if (i < reminded.size() - 1) s += "、";
                }
                paramsBean.setRemind(remind);
                itmeRemindRightText.setText(s);
            }
        }
    }

    @Override
    public void imageCompressComplete() {

    }

    /**
     * A compression failure stops publishing and hides the loading indicator; the post is not
     * sent.
     */
    @Override
    public void imageCompressFail(String originalPath) {
        loading.cancel();
        ToasUtil.toast(this, "抱歉，图片压缩失败，请稍后重试");
    }

    @Override
    public void imageCompressSuccess(String compressPath) {

    }

    /**
     * Each uploaded remote key becomes one image entry, in the order the uploader reports them,
     * and then the post is sent.
     */
    @Override
    public void imageUploadComplete(List<String> originalPaths) {
        List<TeamCirclePushParams.ImgListBean> imgList = new ArrayList<>();
        for (String path : originalPaths) {
            TeamCirclePushParams.ImgListBean imgListBean = new TeamCirclePushParams.ImgListBean(path);
            imgList.add(imgListBean);
        }
        paramsBean.setImgList(imgList);
        pushDynamic();
    }

    @Override
    public void imageUploadFail(String originalPath) {
        loading.cancel();
        ToasUtil.toast(this, "抱歉，图片上传失败，请稍后重试");
    }

    @Override
    public void imageUploadSuccess(String originalPath, String localPath) {

    }

    /**
     * The token and text are refreshed on every send because the button can be pressed again after
     * a failed attempt.
     */
    protected void pushDynamic() {
        paramsBean.setToken(ApiClient.token);
        paramsBean.setContent(contentEdit.getText().toString());

        //特定分享处理
        if (paramsBean.getVisibility() == 3
                && (visibilityCompanyModels != null && visibilityCompanyModels.size() > 0)) {
            paramsBean.setCompanyType(visibilityCompanyModels.get(0).getType());
            paramsBean.setCompanyId(visibilityCompanyModels.get(0).getId());

        }
        //公司和私密处理
        else if (paramsBean.getVisibility() == 1
                || paramsBean.getVisibility() == 2) {
            paramsBean.setCompanyType(companyType);
            // For type-2 companies the request uses the company's classId, found by matching
            // companyId in the user's list; with no match, paramsBean keeps its earlier company
            // id.
            if (companyType == 2) {
                UserData userData = application.getUserData();
                for (OrganizaModel item : userData.getCompanyList()) {
                    //企业在手机端使用classId
                    if (item.getCompanyId().equals(companyId)) {
                        paramsBean.setCompanyId(item.getClassId());
                        break;
                    }
                }
            } else {
                paramsBean.setCompanyId(companyId);
            }

        }

        // At level 1 the partial-visibility contacts become the visible list, and the visibility
        // follows from it: 1 when the list is empty, 2 otherwise.
        if (paramsBean.getLevel() == 1) {
            List<TeamCirclePushParams.VisibleBean> visibles = new ArrayList<>();
            for (TeamCircleConstactsModel item : remindConstactsModels) {
                visibles.add(new TeamCirclePushParams.VisibleBean(item.getUserId()));
            }
            paramsBean.setVisible(visibles);
            if (paramsBean.getVisible().size() == 0) {
                paramsBean.setVisibility(1);
            } else paramsBean.setVisibility(2);
        }
        //reset空集合
        if (paramsBean.getImgList() != null && paramsBean.getImgList().size() == 0)
            paramsBean.setImgList(null);
        if (paramsBean.getVisible() != null && paramsBean.getVisible().size() == 0)
            paramsBean.setVisible(null);
        if (paramsBean.getRemind() != null && paramsBean.getRemind().size() == 0)
            paramsBean.setRemind(null);

        // Results come back through onNext, onCompleted and onError on this activity.
        ApiClient.getInstance(this).addScoop(JsonUtils.getInstance().toJsonObject(paramsBean), PUSH_DYNAMIC_CODE, this);

    }

    /**
     * Any typed text, even just spaces, or any picked image asks for confirmation before leaving.
     */
    @Override
    public void onBackPressed() {
        if (contentEdit.getText().length() > 0 || imagePaths.size() > 0) {
            returnDialog.show();
        } else {
            finishSelf();
        }
    }

    /**
     * The keyboard is hidden first, and finish is delayed by 300 ms.
     */
    public void finishSelf() {
        InputMethodUtils.hideKeyboardFromView(TeamCircleCreateActivity.this, contentEdit);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero error code shows the server message and goes through onError, which hides the
        // loading indicator.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else if (requestCode == PUSH_DYNAMIC_CODE) {
            //特定企业处理
            if (paramsBean.getCompanyType() == 2) {
                for (OrganizaModel item : application.getUserData().getCompanyList()) {
                    if (item.getCompanyType() == 2 && paramsBean.getCompanyId().equals(item.getClassId())) {
                        paramsBean.setCompanyId(item.getCompanyId());
                        break;
                    }
                }
            }
            //发表动态成功
            setResult(RESULT_OK, new Intent().putExtra("companyId", paramsBean.getCompanyId())
                    .putExtra(COMPANY_TYPE , paramsBean.getCompanyType()));
            finishSelf();
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Hides the loading indicator shown when publishing started; onError reuses it for failures.
     */
    @Override
    public void onCompleted(int requestCode) {
        loading.cancel();
    }

    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }
}

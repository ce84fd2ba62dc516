/*
 * Shows the signed-in user's profile and edits it: avatar, text fields, sex, skills, industries
 * and a WeChat account link. Edits go straight into the shared UserData object and the temporary
 * skill and industry lists. Nothing reaches the server until saveUserData posts the object as
 * JSON, with add and remove id lists worked out from the skill and industry pickers. Child screens
 * return through onActivityResult, keyed by request code. WeChat binding is a chain: an SDK auth
 * request, a broadcast carrying the auth code, an access-token fetch, a user-info fetch, then a
 * server commit, each started from the previous step's callback.
 */
package com.jp.knowledge.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.AppConfig;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.ClipImageActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.api.HttpRequest;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.download.UploadLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.IndustryAdapter;
import com.jp.knowledge.my.adapter.SkillsAdapter;
import com.jp.knowledge.my.business.PlaceholderData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.BitmapUtil2;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.ClipViewLayout;
import com.jp.knowledge.view.FlowLayout;
import com.jp.knowledge.view.JpRecycleView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息界面
 */
public class MyFileActivity extends SlidingActivity implements View.OnClickListener, HttpRequest.ResponseCallback, ResponseHandler.ResponseListener {
    @ViewInject(R.id.file_iv_header)
    private ImageView mHeaderIv;
    @ViewInject(R.id.file_tv_pet_name)
    private TextView mPetNameTv;
    @ViewInject(R.id.file_tv_user_name)
    private TextView mUserNameTv;
    @ViewInject(R.id.file_tv_sex)
    private TextView mSexTv;
    @ViewInject(R.id.file_tv_phone)
    private TextView mPhoneTv;
    @ViewInject(R.id.file_tv_class)
    private TextView mClassTv;
    @ViewInject(R.id.file_tv_position)
    private TextView mPositionTv;
    @ViewInject(R.id.file_tv_introduce)
    private TextView mIntroduceTv;
    @ViewInject(R.id.flow_layout)
    private FlowLayout flowLayout;

    /**
     * Codes 1 to 3 are activity request codes, together with the literals 8, 18 and 19 used for
     * the edit and picker screens. Codes 4 to 7 instead tag network calls, so the shared onNext
     * and onError callbacks can tell them apart.
     */
    private static final int REQUEST_CAPTURE = 1;//拍照修改头像
    private static final int REQUEST_PICK = 2;//本地相册修改头像
    private static final int REQUEST_CROP_PHOTO = 3;//裁剪头像
    private static final int UPDATE_USER_INFO = 4;
    private static final int WEICHAT_ACCESS_TOKEN_CODE = 5;  // 获取微信 access_token
    private static final int WEICHAT_GET_USER_DATA = 6;      // 根据 access_token 获取用户信息
    private static final int WEICHAT_DATA_COMMIT_CODE = 7;

    /**
     * Sent as the state of the WeChat auth request.
     */
    public static final String WEICHAT_LOGIN_STATE = "weiChatLoginState";

    /**
     * Camera output file, chosen in createCameraTempFile. It is read from the "tempFile" bundle
     * key when one is present, so a recreated activity looks for the photo at the same path.
     */
    private File tempFile;//头像文件
    /**
     * Passed to ClipImageActivity and checked on the crop result; only the value 1 loads the
     * cropped bitmap into the header as a circle.
     */
    private int type = 1;//裁剪头像格式
    /**
     * Set to the cache "/imgs/" directory in init. setImage replaces it with a full file path for
     * each picked image before calling uploadImage, which reads it, so that order must be kept.
     */
    private String tempImgPath;//上传头像文件路径
    private PlaceholderData mBusiness = new PlaceholderData();
    @ViewInject(R.id.file_rv_about_role)
    private JpRecycleView mAboutRoleRv;
    @ViewInject(R.id.file_rv_about_trade)
    private JpRecycleView mAboutTradeRv;
    private SkillsAdapter roleAdapter;
    private IndustryAdapter indusAdapter;

    private PopupWindow popupWindow;
    private UserData userData;
    private SelectDialog sexSelectDialog;//选择性别对话框

    @ViewInject(R.id.file_tv_introduce)
    private TextView instro;
    @ViewInject(R.id.my_kill)
    private TextView myKill;
    @ViewInject(R.id.bind_weichat_lly)
    private LinearLayout bindWeiChatLly;
    @ViewInject(R.id.bind_weichat_tv)
    private TextView bindWeiChatTv;

    private LoginLogic personLogic;
    private CommonDialog saveDialog;
    /**
     * roles and industrys are the baseline as last loaded or saved. tempSkills and tempIndustrys
     * hold the current picker selection. The picker results are diffed against the baseline.
     */
    private List<UserData.SkillsBean> roles;
    private List<UserData.IndustryBean> industrys;
    private List<UserData.SkillsBean> tempSkills;
    private List<UserData.IndustryBean> tempIndustrys;

    /**
     * These stay null until a picker result arrives. getRoles and getIndustry return null for a
     * null list, so a category that was never edited is left out of the save request.
     */
    private List<UserData.SkillsBean> addSkill;
    private List<UserData.SkillsBean> delSkill;
    private List<UserData.IndustryBean> addIndustry;
    private List<UserData.IndustryBean> delIndustry;

    // IWXAPI 是第三方 app 和 微信通信的 openApi 接口
    private IWXAPI api;

    /**
     * Filled from the WeChat user-info response and read again in onNext once the server commit
     * succeeds.
     */
    private WeiChatBindModel weiChatBindModel;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_file;
    }

    /**
     * Builds the file name from the current milliseconds under external storage "/image/". For
     * example, 123 gives ".../image/123.jpg". checkDirPath creates the folder first.
     */
    private void createCameraTempFile(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Returns "" for a null or empty path. Otherwise it creates any missing directories and
     * returns the input unchanged, whether or not mkdirs succeeded.
     */
    private static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createCameraTempFile(savedInstanceState);
    }

    /**
     * roles and industrys start as empty lists and are replaced with userData's lists when it
     * exists. regToWx runs here so api is ready before any click can reach the bind handler. The
     * receiver registered at the end is unregistered in onDestroy.
     */
    @Override
    protected void init() {
        contentView.setBackgroundResource(R.color.gray_bg);
        roles = new ArrayList<>();
        industrys = new ArrayList<>();
        regToWx();
        // This is the application's shared UserData, so every setter call in setUserData changes
        // it in place before any save.
        userData = application.getUserData();
        if (userData != null) {
            tempSkills = userData.getSkills();
            tempIndustrys = userData.getIndustry();
        }
        tempImgPath = mContext.getCacheDir() + "/imgs/";
        // Replaces userData when LoginLogic delivers data, as it does after fetchUserData on a
        // successful save.
        personLogic = new LoginLogic(mContext, new LoginLogic.LoginCallback() {
            @Override
            public void done(UserData data) {
                userData = data;
            }
        });
        initTitle();
        initOthers();
        initAboutRoleRv();
        initAboutTradeRv();
        initClickListenter();
        //如果用户已经绑定微信，则隐藏微信绑定框
        if (userData != null && userData.getOpenid() != null && userData.getOpenid().trim().length() > 0) {
            bindWeiChatLly.setVisibility(View.GONE);
        }

        // Item position 0 maps to 男 and position 1 to 女. Both the label and the UserData field are
        // updated, and any other position is ignored.
        sexSelectDialog = new SelectDialog(MyFileActivity.this);
        sexSelectDialog.setTitle("选择性别");
        sexSelectDialog.appendItem("男");
        sexSelectDialog.appendItem("女");
        sexSelectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                if (position == 0) {
                    mSexTv.setText("男");
                    setUserData(R.id.file_tv_sex, "男");
                } else if (position == 1) {
                    mSexTv.setText("女");
                    setUserData(R.id.file_tv_sex, "女");
                }
            }
        });

        // The button listeners are this activity; onClick's left_btn and right_btn cases cancel
        // this dialog before finishing or saving.
        saveDialog = new CommonDialog(this);
        saveDialog.setContentText("是否保存信息？");
        saveDialog.setLeftText("离开");
        saveDialog.setRightText("保存");
        saveDialog.setRightClickListener(this);
        saveDialog.setLeftClickListener(this);

        // The "weChatBind" broadcast carries the WeChat auth outcome handled by broadcaseReciver.
        IntentFilter f = new IntentFilter();
        f.addAction("weChatBind");
        registerReceiver(broadcaseReciver, f);
    }

    private void initTitle() {
        topName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        topName.setText(R.string.my_tv_file);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
    }

    /**
     * Hides the department and position rows when companyId is null or empty. The catch swallows
     * any exception, so a failure part way leaves the later fields unset.
     */
    private void initOthers() {
        if (userData.getCompanyId() == null || userData.getCompanyId().length() == 0) {
            findViewById(R.id.file_lly_class).setVisibility(View.GONE);
            findViewById(R.id.file_lly_position).setVisibility(View.GONE);
        }
        try {
            mHeaderIv.setImageResource(R.mipmap.ic_my_header);
            mPetNameTv.setText(userData.getNickname());
            mUserNameTv.setText(userData.getUsername());
            mSexTv.setText(userData.getGender());
            mPhoneTv.setText(userData.getPhone());
            mClassTv.setText(userData.getDepartment());
            mPositionTv.setText(userData.getPosition());
            mIntroduceTv.setText(userData.getUserIntro());
            ImageLoader2.loadCircleImage(mContext, userData.getPortrait(), mHeaderIv);

        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * tempSkills and roles start as the same list taken from userData, and the adapter and chip
     * layout are built from it. The grid has three columns. The item listener does nothing.
     */
    private void initAboutRoleRv() {
        if (userData != null) {
            tempSkills = userData.getSkills();
            roles = userData.getSkills();
            mAboutRoleRv.setHasFixedSize(true);
            mAboutRoleRv.setLayoutManager(new GridLayoutManager(this, 3));
            roleAdapter = new SkillsAdapter(this, tempSkills);
            roleAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
                @Override
                public void itemSelect(int position) {

                }
            });
            mAboutRoleRv.setAdapter(roleAdapter);
            initFlowLayout(tempSkills);
        }

    }

    /**
     * Same setup as the skill grid, for industries, with no chip layout.
     */
    private void initAboutTradeRv() {
        if (userData != null) {
            tempIndustrys = userData.getIndustry();
            industrys = userData.getIndustry();
            mAboutTradeRv.setHasFixedSize(true);
            mAboutTradeRv.setLayoutManager(new GridLayoutManager(this, 3));
            indusAdapter = new IndustryAdapter(this, tempIndustrys);
            indusAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
                @Override
                public void itemSelect(int position) {

                }
            });
            mAboutTradeRv.setAdapter(indusAdapter);
        }

    }

    /**
     * icon_left opens the save dialog, while right_bn saves at once without asking.
     */
    private void initClickListenter() {
        findViewById(R.id.file_lly_header).setOnClickListener(this);
        findViewById(R.id.file_lly_pet_name).setOnClickListener(this);
        findViewById(R.id.file_lly_user_name).setOnClickListener(this);
        findViewById(R.id.file_lly_sex).setOnClickListener(this);
        findViewById(R.id.file_lly_class).setOnClickListener(this);
        findViewById(R.id.file_lly_position).setOnClickListener(this);
        findViewById(R.id.file_lly_phone).setOnClickListener(this);
        findViewById(R.id.file_lly_introduce).setOnClickListener(this);
        findViewById(R.id.my_kill).setOnClickListener(this);
        findViewById(R.id.right_bn).setOnClickListener(this);
        findViewById(R.id.icon_left).setOnClickListener(this);
        findViewById(R.id.file_add_industry).setOnClickListener(this);
        bindWeiChatTv.setOnClickListener(this);
    }


    /**
     * 根据控件 id 修改用户信息
     */
    private void setUserData(int viewId, String value) {
        switch (viewId) {
            case R.id.file_tv_pet_name:
                userData.setNickname(value);
                break;
            case R.id.file_tv_user_name:
                userData.setUsername(value);
                break;
            case R.id.file_tv_sex:
                userData.setGender(value);
                break;
            case R.id.file_tv_class:
                userData.setDepartment(value);
                break;
            case R.id.file_tv_position:
                userData.setPosition(value);
                break;
            case R.id.file_tv_phone:
                userData.setPhone(value);
                break;
            case R.id.file_tv_introduce:
                userData.setUserIntro(value);
                break;
        }
    }


    /**
     * Opens the cropper for the given image, passing type, and expects REQUEST_CROP_PHOTO back; a
     * null uri does nothing.
     */
    public void gotoClipActivity(Uri uri) {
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
     * One handler covers the profile rows, the title buttons, the save dialog buttons and the
     * WeChat bind button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_lly_header:
                uploadHeadImage();
                break;
            case R.id.file_lly_pet_name:
                goEditActivity(mPetNameTv.getText().toString(), "修改昵称", mPetNameTv.getId());
                break;
            case R.id.file_lly_user_name:
                goEditActivity(mUserNameTv.getText().toString(), "修改姓名", mUserNameTv.getId());
                break;
            case R.id.file_lly_sex:
                sexSelectDialog.show();
                break;
            case R.id.file_lly_class:
                goEditActivity(mClassTv.getText().toString(), "修改部门", mClassTv.getId());
                break;
            case R.id.file_lly_position:
                goEditActivity(mPositionTv.getText().toString(), "修改职业", mPositionTv.getId());
                break;
            case R.id.file_lly_phone:
                goEditActivity(mPhoneTv.getText().toString(), "修改手机", mPhoneTv.getId());
                break;
            case R.id.file_lly_introduce:
                goEditActivity(instro.getText().toString(), "一句话介绍", instro.getId());
                break;
            case R.id.my_kill:
                Intent i = new Intent(mContext, MoreRoleActivity.class);
                i.putExtra("skill", true);
                // The current selection goes to the picker, which is expected to send back the
                // full new list under "role" with request 18.
                i.putExtra("skilles", (Serializable) tempSkills);
                startActivityForResult(i, 18);
                break;
            case R.id.file_add_industry:
                Intent i2 = new Intent(mContext, MoreRoleActivity.class);
                i2.putExtra("skill", false);
                i2.putExtra("industry", (Serializable) tempIndustrys);
                startActivityForResult(i2, 19);
                break;
            case R.id.left_btn:
                saveDialog.cancel();
                finish();
                break;
            // This case has no break, so the dialog's save button first cancels the dialog and
            // then runs the right_bn save.
            case R.id.right_btn:
                saveDialog.cancel();
            case R.id.right_bn:
                saveUserData();
                break;
            case R.id.icon_left:
                saveDialog.show();
                break;
            case R.id.bind_weichat_tv:
                // The loading indicator is shown before sendReq; the receiver or onResume cancels
                // it later.
                if (!api.isWXAppInstalled()) {
                    ToasUtil.toast(MyFileActivity.this, "抱歉，你还未安装微信，请先安装后重试");
                } else {
                    loading.show();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = WEICHAT_LOGIN_STATE;
                    api.sendReq(req);
                }
                break;
        }
    }

    /**
     * Passes the TextView's id with the text so the result under request code 8 can find both the
     * view and the matching UserData field.
     */
    private void goEditActivity(String text, String title, int id) {
        Intent intent = new Intent(mContext, EditUserDataActivity.class);
        intent.putExtra("editText", text);
        intent.putExtra("editTitle", title);
        intent.putExtra("id", id);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照时指定了输出文件，相机可能不返回 Intent
        if (data == null && requestCode != REQUEST_CAPTURE) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    setImage(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK://选择照片回调
                if (resultCode == RESULT_OK) {
                    setImage(data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO://裁剪照片回调
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Decodes the cropped file from the path resolved from the uri; the result
                        // is shown only when type is 1.
                        Bitmap bitmap = BitmapFactory.decodeFile(ClipViewLayout.getRealFilePathFromUri(getApplicationContext(), uri));
                        if (type == 1) {
                            ImageLoader2.loadCircleBitmap(mContext, bitmap, mHeaderIv);
                        }
                    }
                }
                break;
            // resultCode is not checked here. The new list is diffed against roles, the baseline,
            // not against the previous pick, using contains and so the beans' equals. For example,
            // roles [A,B] and result [B,C] give addSkill [C] and delSkill [A].
            case 18:
                try {
                    tempSkills = (List<UserData.SkillsBean>) data.getSerializableExtra("role");
                    addSkill = new ArrayList<>();
                    delSkill = new ArrayList<>();
                    for (UserData.SkillsBean bean : tempSkills) {
                        if (!roles.contains(bean)) {
                            addSkill.add(bean);
                        }
                    }

                    for (UserData.SkillsBean bean : roles) {
                        if (!tempSkills.contains(bean)) {
                            delSkill.add(bean);
                        }
                    }

                    roleAdapter.setData(tempSkills);
                    initFlowLayout(tempSkills);
                } catch (Exception e) {
                    roleAdapter.setData((List<UserData.SkillsBean>) null);
                    flowLayout.removeAllViews();
                }
                break;
            // Same diff as case 18 for industries. For example, industrys [X] and result [X,Y]
            // give addIndustry [Y] and an empty delIndustry.
            case 19:
                try {
                    tempIndustrys = (List<UserData.IndustryBean>) data.getSerializableExtra("industry");
                    addIndustry = new ArrayList<>();
                    delIndustry = new ArrayList<>();
                    for (UserData.IndustryBean bean : tempIndustrys) {
                        if (!industrys.contains(bean)) {
                            addIndustry.add(bean);
                        }
                    }

                    for (UserData.IndustryBean bean : industrys) {
                        if (!tempIndustrys.contains(bean)) {
                            delIndustry.add(bean);
                        }
                    }

                    indusAdapter.setData(tempIndustrys);
                } catch (Exception e) {
                    indusAdapter.setData((List<UserData.IndustryBean>) null);
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    // An id of 0 means no field was sent back. Otherwise the edited text goes both
                    // to the view with that id and to UserData.
                    int id = data.getIntExtra("id", 0);
                    if (id != 0) {
                        String text = data.getStringExtra("editText");
                        ((TextView) findViewById(id)).setText(text);
                        setUserData(id, text);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds one gray chip per skill. Adding 0.5 before the int cast rounds each padding
     * dimension to the nearest pixel; for example, 7.6 becomes 8.
     */
    private void initFlowLayout(List<UserData.SkillsBean> tempSkills) {
        flowLayout.removeAllViews();
        for (UserData.SkillsBean S : tempSkills) {
            TextView t = new TextView(MyFileActivity.this);
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.min_font));
            t.setGravity(Gravity.CENTER);
            t.setText(S.getSkillName());
            t.setTextColor(getResources().getColor(R.color.font_gray_deep));
            t.setBackground(getResources().getDrawable(R.drawable.btn_rbg_gray));
            t.setPadding((int) (getResources().getDimension(R.dimen.space_middle) + 0.5), (int) (getResources().getDimension(R.dimen.space_min) + 0.5)
                    , (int) (getResources().getDimension(R.dimen.space_middle) + 0.5), (int) (getResources().getDimension(R.dimen.space_min) + 0.5));
            flowLayout.addView(t);
        }
    }


    /**
     * Offers camera, gallery or cancel in a bottom popup. The PopupWindow is created on the first
     * call only and reused after that.
     */
    private void uploadHeadImage() {

        View contentView = LayoutInflater.from(MyFileActivity.this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCammera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setOutsideTouchable(true);
        }

        // A newly inflated copy of the screen layout serves as the anchor view for showAtLocation
        // at the bottom with no offset.
        View parent = LayoutInflater.from(MyFileActivity.this).inflate(getResourceId(), null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        btnCammera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
                // Makes the camera save the full image into tempFile, which onActivityResult then
                // hands to setImage.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, REQUEST_CAPTURE);
                popupWindow.dismiss();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_PICK);
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Collects the industry ids and skips null beans; for example, [null, bean with id 3] gives
     * [3]. It returns null instead of an empty array, so saveUserData leaves the key out.
     */
    private JsonArray getIndustry(List<UserData.IndustryBean> beanList) {
        JsonArray industryBean = new JsonArray();
        if (beanList != null) {
            for (UserData.IndustryBean bean : beanList) {
                if (bean != null) {
                    industryBean.add(bean.getIndustryId());
                }
            }
        }
        if (industryBean.size() > 0) {
            return industryBean;
        }

        return null;
    }


    /**
     * Same as getIndustry for skill ids, with the same null and empty handling.
     */
    private JsonArray getRoles(List<UserData.SkillsBean> beanList) {
        JsonArray skillsBean = new JsonArray();

        if (beanList != null) {
            for (UserData.SkillsBean bean : beanList) {
                if (bean != null) {
                    skillsBean.add(bean.getSkillId());
                }
            }
        }

        if (skillsBean.size() > 0) {
            return skillsBean;
        }

        return null;
    }

    /**
     * Serializes the whole UserData, drops "portrait" when its value contains "http", and replaces
     * the "skills" and "industry" arrays with the id diff arrays that are not null. The result
     * arrives in onNext(IModel, UPDATE_USER_INFO). A null userData does nothing.
     */
    private void saveUserData() {
        if (userData != null) {
            userData.getIndustry();
            String portrait = userData.getPortrait();

            boolean settedHeaderImage = false;
            if (portrait != null && portrait.contains("http")) {
                settedHeaderImage = true;
            }
            JsonObject jsonObject = JsonUtils.getInstance().toJsonObject(userData);
            if (jsonObject != null) {
                JsonArray addSkillIds = getRoles(addSkill);
                JsonArray delSkillIds = getRoles(delSkill);

                JsonArray addIndustryIds = getIndustry(addIndustry);
                JsonArray delIndustryIds = getIndustry(delIndustry);

                if (settedHeaderImage) {
                    jsonObject.remove("portrait");
                }

                jsonObject.remove("skills");
                jsonObject.remove("industry");

                if (addIndustryIds != null) {
                    jsonObject.add("addIndustryIds", addIndustryIds);
                }
                if (delIndustryIds != null) {
                    jsonObject.add("delIndustryIds", delIndustryIds);
                }
                if (addSkillIds != null) {
                    jsonObject.add("addSkillIds", addSkillIds);
                }
                if (delSkillIds != null) {
                    jsonObject.add("delSkillIds", delSkillIds);
                }
                ApiClient.getInstance(mContext).updateUserInfo(jsonObject, UPDATE_USER_INFO, MyFileActivity.this);
            } else {
                ToasUtil.toast(mContext, "解析userData出错!");
            }
        }
    }

    /**
     * Decoding and saving run on the io scheduler and the header update runs on the main thread.
     * The path looks like "<cache>/imgs/123_upload.png" for millis 123. uploadImage starts from
     * the background thread before onNext. If decoding yields null or saving fails, nothing is
     * emitted, and only an IOException leads to the error toast.
     */
    private void setImage(Uri uri) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap bm = BitmapUtil2.getBitmapFromUri(MyFileActivity.this, uri);
                    if (bm != null) {
                        tempImgPath = mContext.getCacheDir() + "/imgs/" + System.currentTimeMillis() + "_upload.png";
                        if (BitmapUtil2.saveBitmap(bm, tempImgPath)) {
                            uploadImage();
                            subscriber.onNext(bm);
                            subscriber.onCompleted();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToasUtil.toast(mContext, "读取图片失败!");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                ImageLoader2.loadCircleImage(mContext, tempImgPath, mHeaderIv);
            }
        });
    }

    /**
     * Builds the upload key from the user's uuid and UploadLogic.timestamp(); for example, uuid 42
     * and timestamp 1000 give "user/info/icon/42/1000". uploadSuccess stores the path in UserData,
     * so the new portrait reaches the server only with a later save.
     */
    private void uploadImage() {
        String key = String.format("user/info/icon/%d/%d", userData.getUuid(), UploadLogic.timestamp());
        UploadLogic uploadLogic = new UploadLogic(mContext, tempImgPath, key);
        uploadLogic.setCallback(new UploadLogic.UploadCallback() {
            @Override
            public void done(boolean success) {
                if (success) {
                    ToasUtil.toast(mContext, "上传头像成功!");
                } else {
                    ToasUtil.toast(mContext, "上传头像失败!");
                }
            }

            @Override
            public void uploadSuccess(String path) {
                userData.setPortrait(path);
            }
        });
        uploadLogic.requestToken();
    }


    /**
     * Code 7 is the WeChat commit: on success it hides the bind row, maps sex 1 to 男 and 2 to 女,
     * leaves any other value alone, and copies the nickname and portrait into UserData. Every
     * other code is treated as the profile save: on success the baselines are reset, user data is
     * fetched again, and the screen finishes.
     */
    @Override
    public void onNext(IModel model, int code) {
        if (code == WEICHAT_DATA_COMMIT_CODE) {
            if (model.getErrcode() == 0 && weiChatBindModel != null) {
                bindWeiChatLly.setVisibility(View.GONE);
                if (weiChatBindModel.getSex() == 1) {
                    mSexTv.setText("男");
                    setUserData(R.id.file_tv_sex, "男");
                } else if (weiChatBindModel.getSex() == 2) {
                    mSexTv.setText("女");
                    setUserData(R.id.file_tv_sex, "女");
                }
                userData.setNickname(weiChatBindModel.getNickname());
                userData.setPortrait(weiChatBindModel.getHeadimgurl());
                mPetNameTv.setText(userData.getNickname());
                ImageLoader2.loadCircleImage(mContext, userData.getPortrait(), mHeaderIv);
            } else {
                onError(code);
            }
        } else {
            if (model.getErrcode() == 0) {
                ToasUtil.toast(mContext, "保存成功!");
                roles = userData.getSkills();
                industrys = userData.getIndustry();
                personLogic.fetchUserData();
                MyFileActivity.this.finish();
            } else {
                ToasUtil.toast(mContext, "保存失败!");
            }
        }
    }

    /**
     * Handles the raw HTTP steps of the bind chain. The token response must contain "access_token"
     * and "openid"; a missing key throws JSONException and ends the chain through onError. The
     * user-info response is parsed into weiChatBindModel and forwarded to the server under code 7.
     */
    @Override
    public void onNext(int code, String result) {
        if (code == WEICHAT_ACCESS_TOKEN_CODE) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String accessToken = jsonObject.getString("access_token");
                String openid = jsonObject.getString("openid");
                // 获取个人信息
                String requestUrl = AppConfig.WECHAT_API_URL + "sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
                HttpRequest.fetch(WEICHAT_GET_USER_DATA, requestUrl, this);
            } catch (JSONException e) {
                onError(code, e);
            }
        } else if (code == WEICHAT_GET_USER_DATA) {
            JsonUtils jsonUtils = JsonUtils.getInstance();
            weiChatBindModel = jsonUtils.fromJson(result, WeiChatBindModel.class);
            JsonObject sendObj = new JsonObject();
            sendObj.addProperty("token", ApiClient.token);
            sendObj.addProperty("nickname", weiChatBindModel.getNickname());
            sendObj.addProperty("gender", weiChatBindModel.getSex());
            sendObj.addProperty("portrait", weiChatBindModel.getHeadimgurl());
            sendObj.addProperty("province", weiChatBindModel.getProvince());
            sendObj.addProperty("city", weiChatBindModel.getCity());
            sendObj.addProperty("country", weiChatBindModel.getCountry());
            sendObj.addProperty("openid", weiChatBindModel.getOpenid());
            sendObj.addProperty("unionid", weiChatBindModel.getUnionid());
            ApiClient.getInstance(this).updateWechatInfo(sendObj, WEICHAT_DATA_COMMIT_CODE, MyFileActivity.this);
        }
    }

    /**
     * Always cancels the loading indicator; the toast appears only for the two WeChat HTTP steps.
     */
    @Override
    public void onError(int code, Throwable e) {
        loading.cancel();
        if (code == WEICHAT_ACCESS_TOKEN_CODE) {
            ToasUtil.toast(MyFileActivity.this, "抱歉，获取 access_token 失败，请稍后重试");
        } else if (code == WEICHAT_GET_USER_DATA) {
            ToasUtil.toast(MyFileActivity.this, "抱歉，获取微信个人信息失败，请稍后从重试");
        }
    }

    /**
     * Reached from server failures and from onNext when the WeChat commit's errcode is not 0; only
     * code 7 shows a toast.
     */
    @Override
    public void onError(int code) {
        loading.cancel();
        if (code == WEICHAT_DATA_COMMIT_CODE) {
            ToasUtil.toast(MyFileActivity.this, "抱歉，微信信息提交失败，请稍后重试");
        }
    }

    @Override
    public void onCompleted(int code) {
        loading.cancel();
    }

    @Override
    public void onStart(int code) {
        loading.show();
    }

    /**
     * Holds the WeChat user-info response as parsed by JsonUtils.fromJson. The fields match the
     * response's keys, and sex is read as 1 or 2 in onNext.
     */
    static class WeiChatBindModel {
        private String openid;
        private String nickname;
        private int sex;
        private String province;
        private String city;
        private String country;
        private String headimgurl;
        private List<String> privilege;
        private String unionid;

        private String language;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public List<String> getPrivilege() {
            return privilege;
        }

        public void setPrivilege(List<String> privilege) {
            this.privilege = privilege;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    /**
     * Consumes the back key and shows the save dialog instead; that dialog's buttons decide
     * whether to save or leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the SDK handle and registers the app id. onClick needs both for isWXAppInstalled and
     * sendReq.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * A missing "ErrCode" extra becomes -1. The ERR_OK path returns before the final cancel, so
     * the loading indicator stays up while the token request runs; the other outcomes show a toast
     * and then cancel it.
     */
    private BroadcastReceiver broadcaseReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "weChatBind") {
                switch (intent.getIntExtra("ErrCode", -1)) {
                    case BaseResp.ErrCode.ERR_OK:
                        loading.show();
                        String code = intent.getStringExtra("resultCode");
                        if (code == null) {
                            ToasUtil.toast(MyFileActivity.this, "抱歉，认证出错，请稍后重试");
                        } else {
                            // Trades the auth code for a token; the response comes back in onNext
                            // under WEICHAT_ACCESS_TOKEN_CODE.
                            String getACCESSURL = AppConfig.WECHAT_API_URL + "sns/oauth2/access_token?appId="
                                    + "YOUR_WECHAT_APP_ID"
                                    + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                                    + "&code=" + code
                                    + "&grant_type=authorization_code";
                            HttpRequest.fetch(WEICHAT_ACCESS_TOKEN_CODE, getACCESSURL, MyFileActivity.this);
                        }
                        return;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToasUtil.toast(MyFileActivity.this, "微信授权被取消");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToasUtil.toast(MyFileActivity.this, "获取微信授权失败");
                        break;
                    default:
                        ToasUtil.toast(MyFileActivity.this, "未知错误");
                        break;
                }
                loading.cancel();
            }
        }
    };

    /**
     * Cancels the loading indicator whenever the screen returns to the foreground, such as after
     * the WeChat app hands control back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loading.cancel();
    }

    /**
     * Pairs with the registerReceiver call in init.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcaseReciver);
        super.onDestroy();
    }
}

/*
 * Shows and edits the signed-in user's profile. Values start in the application's UserData and are
 * copied into a SettingUserDataModel. Edits from dialogs and child activities come back through
 * onActivityResult into that model and the description TextViews, and finish() hands the model to
 * SaveUserDataService when hasDataChange reports a difference. One local broadcast receiver keeps
 * the company list and phone number in step with events sent from other pages. WeChat binding is a
 * chain: bindWeChat sends an auth request, a second receiver gets the code, then HTTP callbacks
 * fetch a token, then the user info, then post that info to the backend.
 */
package com.jp.knowledge.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.AppConfig;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.ClipImageActivity;
import com.foamtrace.photopicker.intent.ImagePickerIntent;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.api.HttpRequest;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.CompanyDepartmentAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.my.model.SettingUserDataModel;
import com.jp.knowledge.service.SaveUserDataService;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ImageUploader;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.SmallImageCompressor;
import com.jp.knowledge.view.ClipViewLayout;
import com.jp.knowledge.view.FlowLayout;
import com.jp.knowledge.view.JpDiver;
import com.jp.knowledge.view.JpRecycleView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户信息设置页
 */

public class UserSettingActivity extends SlidingActivity implements View.OnClickListener, HttpRequest.ResponseCallback, ImageUploader.UploadListener, ResponseHandler.ResponseListener {

    /**
     * Row that opens BindPhoneActivity; phoneNumDesc is refreshed by the jp.my.phone_rebind
     * broadcast rather than by an activity result.
     */
    @ViewInject(R.id.user_setting_item_phone)
    private LinearLayout phoneNumItem;
    //性别
    @ViewInject(R.id.user_setting_item_sex)
    private LinearLayout sexItem;
    //所属公司
    @ViewInject(R.id.user_setting_item_organize)
    private LinearLayout organizeItem;
    //所属部门
    @ViewInject(R.id.user_setting_item_department)
    private LinearLayout departmentItem;
    //头像
    @ViewInject(R.id.user_setting_item_head)
    private LinearLayout headItem;
    //昵称
    @ViewInject(R.id.user_setting_item_nickname)
    private LinearLayout nicknameItem;
    //邮箱
    @ViewInject(R.id.user_setting_item_mail)
    private LinearLayout mailItem;
    //技能等级
    @ViewInject(R.id.user_setting_item_skill)
    private LinearLayout skillItem;
    //所在职位
    @ViewInject(R.id.user_setting_item_position)
    private LinearLayout positionItem;
    //姓名
    @ViewInject(R.id.user_setting_item_username)
    private LinearLayout userNameItem;
    /**
     * Visible only while userData has no updateName, marking that the real name can still be
     * edited.
     */
    @ViewInject(R.id.user_setting_item_username_icon)
    private ImageView userNameIcon;

    /**
     * Shows the real name from the model, or "未设置" when blank.
     */
    @ViewInject(R.id.user_setting_item_username_desc)
    private TextView userNameDesc;
    //手机号描述
    @ViewInject(R.id.user_setting_item_phone_desc)
    private TextView phoneNumDesc;
    /**
     * Filled by the sex dialog, or by WeChat data when the user has no portrait yet.
     */
    @ViewInject(R.id.user_setting_item_sex_desc)
    private TextView sexDesc;
    //绑定公司描述
    @ViewInject(R.id.user_setting_item_organize_desc)
    private TextView organizeDesc;

    //绑定部门描述
    @ViewInject(R.id.user_setting_item_department_desc)
    private TextView departmentDesc;
    //所在职位描述
    @ViewInject(R.id.user_setting_item_position_desc)
    private TextView positionDesc;

    //昵称描述
    @ViewInject(R.id.user_setting_item_nickname_desc)
    private TextView nicknameDesc;
    //邮箱描述
    @ViewInject(R.id.user_setting_item_mail_desc)
    private TextView mailDesc;

    //技能等级描述
    @ViewInject(R.id.user_setting_item_skill_desc)
    private TextView skillDesc;

    //头像
    @ViewInject(R.id.user_setting_item_head_icon)
    private ImageView headIcon;

    /**
     * Non-scrolling list of the user's companies, backed by companysData through companysAdapter.
     */
    @ViewInject(R.id.user_setting_companys_view)
    private JpRecycleView companysView;

    /**
     * Holds one chip per skill; initSkillsView rebuilds it from the model.
     */
    @ViewInject(R.id.user_setting_industry_view)
    private FlowLayout industryView;
    /**
     * Opens OrganizeActivity under COMPANY_SETTING_CODE, a result that onActivityResult takes no
     * action on.
     */
    @ViewInject(R.id.user_setting_icon_companys)
    private ImageView companysAddIcon;

    /**
     * Opens MoreRoleActivity under request code 18 to pick skills.
     */
    @ViewInject(R.id.user_setting_icon_industry)
    private ImageView industryAddIcon;

    @ViewInject(R.id.bind_wechat_lly)
    private LinearLayout bindWeChatView;
    /**
     * Together with bindWeChatText, switches between the "bind" prompt and the "already bound /
     * rebind" wording.
     */
    @ViewInject(R.id.bind_wechat_remind_tv)
    private TextView bindWeChatRemindText;

    @ViewInject(R.id.bind_wechat_tv)
    private TextView bindWeChatText;

    @ViewInject(R.id.wechat_had_bind)
    private TextView weChatHadView;

    /**
     * Both buttons route into onClick(View), so their actions depend on the button ids handled
     * there.
     */
    private CommonDialog saveDialog;
    private CommonDialog clearCacheDialog;
    /**
     * The two SelectDialogs write straight into settingUserDataModel when an item is picked.
     */
    private SelectDialog sexSelectDialog;
    private SelectDialog skillLevelSelectDialog;

    /**
     * The application's shared profile. It is the baseline for hasDataChange and toJsonObject, and
     * a few fields (phone, updateName, company list, WeChat-derived values) are written to it
     * directly.
     */
    private UserData userData;
    /**
     * Working copy of the user's edits, later handed to SaveUserDataService or sent by commitData.
     */
    private SettingUserDataModel settingUserDataModel;


    /**
     * Reports back through the ImageUploader.UploadListener methods of this activity.
     */
    private SmallImageCompressor headIconUploader;

    private CompanyDepartmentAdapter companysAdapter;
    /**
     * Own list of companies, copied from userData in init; finish() writes it back to userData.
     */
    private List<OrganizaModel> companysData;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    /**
     * Used after a successful profile update to fetch fresh user data.
     */
    private LoginLogic personLogic;

    //微信登录授权码
    private static final int WEICHAT_ACCESS_TOKEN_CODE = 5;
    //微信登录用户数据
    private static final int WEICHAT_GET_USER_DATA = 6;

    private static final int WEICHAT_DATA_COMMIT_CODE = 7;

    /**
     * Created in onCreate before any click can reach bindWeChat.
     */
    private IWXAPI api;
    private BroadcastReceiver weChatBroadcaseReciver;
    private LocalBroadcastManager weChatLocalBroadcastManager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_set_user_data;
    }

    /**
     * The order matters: companysData must be filled before initComppanysView hands it to the
     * adapter, and initBroadcase runs last because its receiver uses companysAdapter.
     */
    @Override
    protected void init() {
        userData = application.getUserData();
        personLogic = new LoginLogic(this);

        // Builds the editable model from the current profile, so later edits can be compared
        // against userData.
        settingUserDataModel = new SettingUserDataModel(userData);

        companysData = new ArrayList<>();
        if (userData != null) {
            if (userData.getCompanyList() != null) {
                // Copies the entries rather than keeping userData's list, so edits here reach
                // userData only when finish() writes the list back.
                companysData.addAll(userData.getCompanyList());
            }
        }

        headIconUploader = new SmallImageCompressor(this);
        // Registers this activity for the compress and upload callbacks further down.
        headIconUploader.setListener(this);

        initTitleBar();

        initDialog();
        initDesc();

        initComppanysView();
        initSkillsView();
        initOtherView();
        initClickListener();

        initBroadcase();
    }

    /**
     * Sets the title and back arrow; the save button ends up hidden, so leaving the page is the
     * path that saves.
     */
    private void initTitleBar() {
        topName.setText(R.string.my_tv_file);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        rightBtn.setVisibility(View.GONE);
    }

    /**
     * Every listener is this activity, so all clicks go through onClick(View), which dispatches on
     * view id.
     */
    private void initClickListener() {
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        //头像
        headItem.setOnClickListener(this);
        //昵称
        nicknameItem.setOnClickListener(this);
        //姓名
        userNameItem.setOnClickListener(this);
        //手机
        phoneNumItem.setOnClickListener(this);
        //性别
        sexItem.setOnClickListener(this);
        //公司
        organizeItem.setOnClickListener(this);
        //部门
        departmentItem.setOnClickListener(this);
        //职位
        positionItem.setOnClickListener(this);
        //添加新公司
        companysAddIcon.setOnClickListener(this);
        //邮箱
        mailItem.setOnClickListener(this);
        //技能等级
        skillItem.setOnClickListener(this);
        //职业
        industryAddIcon.setOnClickListener(this);
        bindWeChatText.setOnClickListener(this);
    }

    /**
     * Loads the avatar, sets the organisation rows' visibility and chooses the WeChat wording from
     * userData.
     */
    private void initOtherView() {
        ImageLoader2.loadCircleImage(this, settingUserDataModel.getPortrait(), headIcon);
        industryAddIcon.setBackgroundColor(getResources().getColor(R.color.white));
        setOrganizeVisibility();
        // Only bindWeixin == 1 counts as bound; any other value shows the bind prompt.
        if (userData.getBindWeixin() != 1){
            bindWeChatRemindText.setText("绑定微信可以直接获取头像、昵称\t");
            bindWeChatText.setText("绑定微信");
        }else {
            bindWeChatRemindText.setText("已绑定微信\t");
            bindWeChatText.setText("重新绑定");
        }
        //姓名未修改过 可修改
        userNameIcon.setVisibility(TextUtils.isEmpty(userData.getUpdateName())?View.VISIBLE : View.INVISIBLE);
        // The skill-level row is always hidden, so skillLevelSelectDialog cannot be reached from
        // the page.
        skillItem.setVisibility(View.GONE);
    }

    /**
     * Listens for local broadcasts that other pages send about companies and phone rebinding, and
     * applies them to companysData or userData.
     */
    private void initBroadcase() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // Join inserts the company at the "index" extra, which defaults to 0, so a missing
                // index puts it first; a null company is ignored.
                if ("jp.my.companyJoin".equals(action)){
                    OrganizaModel data = (OrganizaModel) intent.getSerializableExtra("joinCompany");
                    int addIndex = intent.getIntExtra("index", 0);
                    if (data != null){
                        companysData.add(addIndex, data);
                        companysAdapter.setData(companysData);

                    }
                }else if ("jp.my.companyExit".equals(action)){
                    // Exit removes only the first company whose id matches, through the adapter,
                    // then returns.
                    String exitCompanyId = intent.getStringExtra("companyId");
                    if (exitCompanyId != null){
                        int size = companysData.size();
                        for (int i = 0; i < size; i++) {
                            OrganizaModel temp = companysData.get(i);
                            if (exitCompanyId.equals(temp.getCompanyId())){
                                companysAdapter.removeItem(i);
                                return;
                            }
                        }
                    }

                }else if ("jp.my.companySort".equals(action)){
                    // Rebuilds the list in the order of the broadcast ids. For example, [A,B,C]
                    // with ids [C,A] becomes [C,A]: companies not named are dropped, and ids with
                    // no match add nothing.
                    List<String> sortIds = intent.getStringArrayListExtra("companyIds");
                    List<OrganizaModel> temps = new ArrayList<>();
                    for (String id : sortIds) {
                       for (OrganizaModel data : companysData) {
                           if (id.equals(data.getCompanyId())){
                               temps.add(data);
                               break;
                           }
                       }
                    }
                    companysData.clear();
                    companysData.addAll(temps);
                    companysAdapter.setData(companysData);

                }else if ("jp.my.phone_rebind".equals(action)){
                    // The phone is stored on userData directly, not on the model, so it plays no
                    // part in the save-on-finish check.
                    String newPhoneNumber = intent.getStringExtra("phone");
                    if (newPhoneNumber != null){
                        userData.setPhone(newPhoneNumber);
                        setDestToTextView(userData.getPhone(), phoneNumDesc);
                    }

                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.my.companyJoin");
        filter.addAction("jp.my.companyExit");
        filter.addAction("jp.my.companySort");
        filter.addAction("jp.my.phone_rebind");
        localBroadcastManager.registerReceiver(localBroadCast, filter);

    }

    /**
     * Clears and re-adds one gray rounded TextView chip per skill in the model.
     */
    private void initSkillsView() {
        industryView.removeAllViews();
        for (UserData.SkillsBean data : settingUserDataModel.getSkills()) {
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.min_font));
            textView.setGravity(Gravity.CENTER);
            textView.setText(data.getSkillName());
            textView.setTextColor(getResources().getColor(R.color.font_gray_deep));
            textView.setBackground(getResources().getDrawable(R.drawable.btn_rbg_gray));
            // Adding 0.5 before the int cast rounds to the nearest pixel: 12.4 becomes 12 and 12.6
            // becomes 13.
            textView.setPadding((int) (getResources().getDimension(R.dimen.space_middle) + 0.5), (int)(getResources().getDimension(R.dimen.space_min) + 0.5),(int) (getResources().getDimension(R.dimen.space_middle) + 0.5),(int) (getResources().getDimension(R.dimen.space_min) + 0.5));
            industryView.addView(textView);
        }

    }

    /**
     * Sets up the company list and opens the company editor when a row is tapped.
     */
    private void initComppanysView() {
        companysView.setHasFixedSize(true);
        companysView.addItemDecoration(new JpDiver(this));
        // Vertical scrolling is turned off so the list lays out every row inside the page rather
        // than scrolling on its own.
        companysView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        companysAdapter = new CompanyDepartmentAdapter(this, companysData);
        companysView.setAdapter(companysAdapter);

        companysAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                Intent intent = new Intent(mContext, UserSettingEditCompany.class);
                // The tapped company goes to UserSettingEditCompany; its edited copy comes back
                // under COMPANY_DEP_POSI_SETTING_CODE and is merged by companyId.
                intent.putExtra("data", (Serializable) companysData.get(position));

                startActivityForResult(intent, COMPANY_DEP_POSI_SETTING_CODE);
            }
        });
    }

    /**
     * Fills every description from the model, except the phone, which comes from userData.
     */
    private void initDesc() {
        setDestToTextView(settingUserDataModel.getNickname(), nicknameDesc);
        setDestToTextView(settingUserDataModel.getUsername(), userNameDesc);
        setDestToTextView(userData.getPhone(), phoneNumDesc);
        setDestToTextView(settingUserDataModel.getGender(), sexDesc);
        setDestToTextView(settingUserDataModel.getCompanyName(), organizeDesc);
        setDestToTextView(settingUserDataModel.getDepartmentName(), departmentDesc);
        setDestToTextView(settingUserDataModel.getPosition(), positionDesc);
        setDestToTextView(settingUserDataModel.getEmail(), mailDesc);
        setDestToTextView(settingUserDataModel.getSkillText(), skillDesc);
    }

    /**
     * The department row needs a non-blank company name, and the position row also needs a
     * non-blank department. For example, company "X" with department "  " shows the department row
     * and hides the position row.
     */
    private void setOrganizeVisibility() {
        if (settingUserDataModel.getCompanyName() == null || settingUserDataModel.getCompanyName().trim().length() == 0){
            departmentItem.setVisibility(View.GONE);
            positionItem.setVisibility(View.GONE);
        }else {
            departmentItem.setVisibility(View.VISIBLE);
            if (settingUserDataModel.getDepartmentName() == null || settingUserDataModel.getDepartmentName().trim().length() == 0){
                positionItem.setVisibility(View.GONE);
            }else {
                positionItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null, empty or whitespace-only text shows "未设置"; any other text is shown as given,
     * untrimmed.
     */
    private void setDestToTextView(String dest, TextView textView) {
        if (dest == null || dest.trim().length() == 0) {
            textView.setText("未设置");
        }else {
            textView.setText(dest);
        }
    }

    /**
     * Builds the leave/save dialog and the two pickers; each picker updates the model and its
     * description at once.
     */
    private void initDialog() {
        saveDialog = new CommonDialog(this);
        saveDialog.setContentText("用户信息已发生改变，是否先保存在离开？");
        saveDialog.setLeftText("离开");
        saveDialog.setRightText("保存");
        saveDialog.setRightClickListener(this);
        saveDialog.setLeftClickListener(this);

        sexSelectDialog = new SelectDialog(this);
        sexSelectDialog.setTitle("选择性别");
        sexSelectDialog.appendItem("男");
        sexSelectDialog.appendItem("女");
        sexSelectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                // Position 0 maps to 男; any other position maps to 女.
                settingUserDataModel.setGender(position == 0 ? "男" : "女");
                sexDesc.setText(settingUserDataModel.getGender());
            }
        });

        skillLevelSelectDialog = new SelectDialog(this);
        skillLevelSelectDialog.setTitle("选择等级");
        skillLevelSelectDialog.appendItem("初级");
        skillLevelSelectDialog.appendItem("中级");
        skillLevelSelectDialog.appendItem("高级");
        skillLevelSelectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int position) {
                // The level is stored as position + 1: 初级 is 1, 中级 is 2 and 高级 is 3.
                settingUserDataModel.setSkillLevel(position + 1);
                setDestToTextView(settingUserDataModel.getSkillText(), skillDesc);
            }
        });
    }

    /**
     * Back goes through the same click handling as the title bar's left icon instead of closing
     * the activity directly.
     */
    @Override
    public void onBackPressed() {
        onClick(leftIcon);
    }


    /**
     * Request codes for onActivityResult. Some requests elsewhere use the literals 1, 18 and 255
     * instead of these names.
     */
    private static final int SELECT_HEAD_IMG_CODE = 1;
    private static final int COMPANY_SETTING_CODE = 4;
    private static final int DEPARTMENT_SETTING_CODE = 3;
    private static final int ORGANIZE_SETTING_CODE = 2;
    private static final int COMPANY_DEP_POSI_SETTING_CODE = 5;
    private static final int UPDATE_USER_INFO = 6;
    private static final int REQUEST_CROP_PHOTO = 7;

    /**
     * 点击头像进行修改
     */
    private void gotoSelectHeadIcon() {
        //请求打开相册
        ImagePickerIntent intent = new ImagePickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(1);
        intent.setShowCarema(true);
        startActivityForResult(intent, SELECT_HEAD_IMG_CODE);
        overridePendingTransition(R.anim.anim_enter, 0);
    }

    //裁剪头像
    public void gotoClipActivity(Uri uri, int type) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(UserSettingActivity.this, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Skill results (request 18, result 19) are handled whatever the data; every other result
     * needs RESULT_OK and a non-null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18 && resultCode == 19) {
            //角色
            if (data == null) {
                // A skill result with no intent clears the model's skills.
                settingUserDataModel.setSkills(null);
            }else {
                settingUserDataModel.setSkills((List) data.getSerializableExtra("role"));
            }
            initSkillsView();
        }else {
            if (resultCode == RESULT_OK && data != null) {
                if (requestCode == 1) {
                    //文件选择返回
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null && paths.size() != 0) {

                        // Only the first picked path is used, opened for cropping with type 2.
                        gotoClipActivity(Uri.parse(paths.get(0)), 2);
                    }

                } else if (requestCode == REQUEST_CROP_PHOTO) {
                    //头像返回
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // The model keeps the cropped file's local path; nothing is uploaded at
                        // this point.
                        String path = ClipViewLayout.getRealFilePathFromUri(mContext, uri);
                        settingUserDataModel.setPortrait(path);
                        ImageLoader2.loadCircleImage(this, settingUserDataModel.getPortrait(), headIcon);
                    }
                } else if (requestCode == 255) {
                    //输入返回
                    String editResult = data.getStringExtra("resultData");
                    // Edits from UserSettingEditActivity come back with the row id that was passed
                    // to gotoEdit; unknown ids are ignored.
                    switch (data.getIntExtra("id", 0)) {
                        case R.id.user_setting_item_nickname:
                            settingUserDataModel.setNickname(editResult);
                            setDestToTextView(settingUserDataModel.getNickname(), nicknameDesc);
                            break;
                        case R.id.user_setting_item_username:
                            // Recording updateName on userData hides the edit icon and, through
                            // the check in onClick, blocks further name edits.
                            userData.setUpdateName(editResult);
                            userNameIcon.setVisibility(View.INVISIBLE);
                            settingUserDataModel.setUsername(editResult);
                            setDestToTextView(settingUserDataModel.getUsername(), userNameDesc);
                            break;
                        case R.id.user_setting_item_position:
                            settingUserDataModel.setPosition(editResult);
                            setDestToTextView(settingUserDataModel.getPosition(), positionDesc);
                            break;
                        case R.id.user_setting_item_mail:
                            settingUserDataModel.setEmail(editResult);
                            setDestToTextView(settingUserDataModel.getEmail(), mailDesc);
                            break;

                        default:

                            break;
                    }
                } else if (requestCode == ORGANIZE_SETTING_CODE) {
                    //公司设置返回
                    settingUserDataModel.setCompanyName(userData.getCompanyName());
                    setDestToTextView(settingUserDataModel.getCompanyName(), organizeDesc);
                    setOrganizeVisibility();
                } else if (requestCode == DEPARTMENT_SETTING_CODE) {
                    //部门设置返回
                    settingUserDataModel.setDepartmentId(data.getStringExtra("departmentId"));
                    settingUserDataModel.setDepartmentName(data.getStringExtra("departmentName"));
                    setDestToTextView(settingUserDataModel.getDepartmentName(), departmentDesc);
                    setOrganizeVisibility();
                } else if (requestCode == COMPANY_SETTING_CODE) {
                } else if (requestCode == COMPANY_DEP_POSI_SETTING_CODE) {
                    // Copies department, department id and position onto the first company with
                    // the same id, then refreshes only that row.
                    OrganizaModel newData = (OrganizaModel) data.getSerializableExtra("data");
                    if (newData != null) {
                        int size = companysData.size();
                        for (int i = 0; i < size; i++) {
                            OrganizaModel oldData = companysData.get(i);
                            if (oldData.getCompanyId().equals(newData.getCompanyId())) {
                                oldData.setDepartment(newData.getDepartment());
                                oldData.setDepartmentId(newData.getDepartmentId());
                                oldData.setPosition(newData.getPosition());

                                companysAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Saving does not block leaving: the service is started if anything changed, and the activity
     * always finishes with RESULT_OK after writing the company list back.
     */
    @Override
    public void finish() {
        boolean hasDataChange = settingUserDataModel.hasDataChange(userData);
        if (hasDataChange) {
            saveUserData();
        }
        setResult(RESULT_OK);
        userData.setCompanyList(companysData);
        super.finish();
    }

    /**
     * 保存资料
     */
    private void saveUserData() {
        // Passes the whole model as an extra; the service does the saving after this page is gone.
        startService(new Intent(this, SaveUserDataService.class).putExtra("settingUserDataModel", settingUserDataModel));
    }

    //上传服务器异常处理
    @Override
    public void imageUploadFail(String localPortraitPath) {
        ToasUtil.toast(this, "抱歉，头像上传失败");
        imageUploadSuccess(localPortraitPath, userData.getPortrait());
    }
    //网络图像上传成功
    @Override
    public void imageUploadSuccess(String localPortraitPath, String netPotraitUrl) {
        settingUserDataModel.setPortrait(netPotraitUrl);
        commitData();
    }

    @Override
    public void imageUploadComplete(List<String> linkPaths) {

    }

    @Override
    public void imageCompressFail(String localImagePath) {
        ToasUtil.toast(this, "抱歉，头像压缩失败");
        imageUploadSuccess(localImagePath, userData.getPortrait());
    }

    @Override
    public void imageCompressSuccess(String compressImagePath) {

    }

    @Override
    public void imageCompressComplete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
            case R.id.icon_left:
            case R.id.right_bn:
                finish();
                break;
            case R.id.right_btn:
                onClick(rightBtn);
                break;
            case R.id.user_setting_item_head:
                gotoSelectHeadIcon();
                break;
            case R.id.user_setting_item_nickname:
                UserSettingEditActivity.gotoEdit(this, R.id.user_setting_item_nickname,
                        "设置昵称", settingUserDataModel.getNickname(), "输入你的昵称");
                break;
            case R.id.bind_wechat_tv:
                bindWeChat();
                break;
            case R.id.user_setting_item_username:
                // The name can be edited only while userData has no updateName.
                if (TextUtils.isEmpty(userData.getUpdateName())) UserSettingEditActivity.gotoEdit(this, R.id.user_setting_item_username,
                        "设置姓名", settingUserDataModel.getUsername(), "输入你的姓名",5);
                break;
            case R.id.user_setting_item_phone:
                // Started without a result; the new number comes back through the phone_rebind
                // broadcast.
                Intent intent = new Intent(mContext, BindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.user_setting_item_sex:
                sexSelectDialog.show();
                break;
            case R.id.user_setting_item_organize:
                startActivityForResult(new Intent(mContext, OrganizeActivity.class),
                        ORGANIZE_SETTING_CODE);
                break;
            case R.id.user_setting_item_department:
                startActivityForResult(new Intent(mContext, UserSettingDepartmentActivity.class),
                        DEPARTMENT_SETTING_CODE);
                break;
            case R.id.user_setting_item_position:
                UserSettingEditActivity.gotoEdit(this, R.id.user_setting_item_position,
                        "设置职位", settingUserDataModel.getPosition(), "输入你所在的职位");
                break;
            case R.id.user_setting_item_mail:
                UserSettingEditActivity.gotoEdit(this, R.id.user_setting_item_mail,
                        "设置邮箱", settingUserDataModel.getEmail(), "输入邮箱", 3);
                break;
            case R.id.user_setting_item_skill:
                skillLevelSelectDialog.show();
                break;
            case R.id.user_setting_icon_companys:
                startActivityForResult(new Intent(this, OrganizeActivity.class), COMPANY_SETTING_CODE);
                break;
            case R.id.user_setting_icon_industry:
                // Opens the skill picker in skill mode with the current skills; the answer arrives
                // as request 18, result 19.
                Intent intent1 = new Intent(this, MoreRoleActivity.class);
                intent1.putExtra("skill", true);
                intent1.putExtra("skilles", (Serializable) settingUserDataModel.getSkills());
                startActivityForResult(intent1, 18);
                break;

        }
    }

    /**
     * Shows a toast if WeChat is not installed. Otherwise it shows loading and sends a SendAuth
     * request with user-info scope; the reply comes back as the weChatBind local broadcast.
     */
    private void bindWeChat() {
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (!wxAppInstalled)
            ToasUtil.toast(UserSettingActivity.this,"抱歉，你还未安装微信，请先安装后重试");
        else {
            loading.show();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "weiChatLoginState";
            api.sendReq(req);
        }
    }

    //提交资料
    private void commitData() {
        JsonObject object = settingUserDataModel.toJsonObject(userData);
        if (object == null) {
            ToasUtil.toast(this, "抱歉，数据出错，请稍后重试");
        }else {
            ApiClient.getInstance(this).updateUserInfo(object, UPDATE_USER_INFO, this);
        }
    }

    /**
     * Unregisters both receivers registered in init and onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localBroadCast);
        weChatLocalBroadcastManager.unregisterReceiver(weChatBroadcaseReciver);
    }

    @Override
    public void onError(int requestCode) {
        ToasUtil.toast(this, "抱歉，数据提交失败，请稍后重试");
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel data, int requestCode) {

        if (data.getErrcode() != 0) {
            onError(requestCode);
        }else {
            if(requestCode == UPDATE_USER_INFO){
                personLogic.fetchUserData();
            }
            else if (requestCode == WEICHAT_DATA_COMMIT_CODE){
                ToasUtil.toast(UserSettingActivity.this,"微信绑定成功");
            }
        }

    }

    @Override
    public void onCompleted(int requestCode) {
        loading.cancel();
    }

    /**
     * Creates the WeChat API and its receiver after the superclass setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIWXAPI();
        initWeChatBroadcastReceiver();
    }

    /**
     * Handles the WeChat auth reply: ErrCode 0 with a code starts the token request, and any other
     * ErrCode (-1 when missing) just hides loading.
     */
    private void initWeChatBroadcastReceiver() {
        weChatLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        weChatBroadcaseReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actions = intent.getAction();
                if (actions == "weChatBind"){
                    if (intent.getIntExtra("ErrCode",-1) ==0){
                        String resultCode = intent.getStringExtra("resultCode");
                        // A success with no code shows an error and ends loading, because the
                        // chain cannot go on.
                        if (resultCode==null){
                            ToasUtil.toast(UserSettingActivity.this,"抱歉，认证出错，请稍后重试");
                            loading.cancel();
                        }else {
                            //get token
                            HttpRequest.fetch(WEICHAT_ACCESS_TOKEN_CODE, AppConfig.WECHAT_API_URL + "sns/oauth2/access_token?appId=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+ resultCode + "&grant_type=authorization_code", UserSettingActivity.this);
                        }
                    }else {
                        loading.cancel();
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weChatBind");
        weChatLocalBroadcastManager.registerReceiver(weChatBroadcaseReciver,intentFilter);
    }

    @Override
    public void onStart(int requestCode) {
        loading.show();
    }

    @Override
    public void onError(int requestCode, Throwable throwable) {
        loading.cancel();
        if (requestCode == WEICHAT_ACCESS_TOKEN_CODE)
            ToasUtil.toast(UserSettingActivity.this,"抱歉，获取 access_token 失败，请稍后重试");
        else if (requestCode == WEICHAT_GET_USER_DATA)
            ToasUtil.toast(UserSettingActivity.this,"抱歉，获取微信个人信息失败，请稍后从重试");
    }

    @Override
    public void onNext(int requestCode, String response) {
        if (requestCode == WEICHAT_ACCESS_TOKEN_CODE){
            try {
                JSONObject jsonObject = new JSONObject(response);
                HttpRequest.fetch(WEICHAT_GET_USER_DATA, AppConfig.WECHAT_API_URL + "sns/userinfo?access_token="+ jsonObject.getString("access_token") +"&openid="+ jsonObject.getString("openid"), UserSettingActivity.this);

            } catch (JSONException e) {
                onError(requestCode, e);
            }
        }else if (requestCode == WEICHAT_GET_USER_DATA){
            ToasUtil.toast(UserSettingActivity.this,"微信信息获取成功");
            // Step three fills the model from WeChat: sex 1 becomes 男, 2 becomes 女, and any other
            // value keeps the current gender.
            MyFileActivity.WeiChatBindModel weChatModel = JsonUtils.getInstance().fromJson(response, MyFileActivity.WeiChatBindModel.class);
            bindWeChatRemindText.setText("已绑定微信\t");
            bindWeChatText.setText("重新绑定");
            settingUserDataModel.setOpenid(weChatModel.getOpenid());
            settingUserDataModel.setNickname(weChatModel.getNickname());
            settingUserDataModel.setGender( (weChatModel.getSex() == 1)?"男" : (weChatModel.getSex() == 2)?"女" : settingUserDataModel.getGender());
            settingUserDataModel.setPortrait(weChatModel.getHeadimgurl());
            // userData and the visible fields are overwritten only when the user has no portrait.
            // The model is changed either way, so finish() may still save these values.
            if ((userData.getPortrait() == null || userData.getPortrait().trim().length() == 0)){
                userData.setNickname(settingUserDataModel.getNickname());
                userData.setGender(settingUserDataModel.getGender());
                userData.setPortrait(settingUserDataModel.getPortrait());

                nicknameDesc.setText(settingUserDataModel.getNickname());
                sexDesc.setText(settingUserDataModel.getGender());
                ImageLoader2.loadCircleImage(this, settingUserDataModel.getPortrait(), headIcon);
            }
            //提交后台操作
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", ApiClient.token);
            jsonObject.addProperty("nickname", weChatModel.getNickname());
            jsonObject.addProperty("gender", weChatModel.getSex());
            jsonObject.addProperty("portrait", weChatModel.getHeadimgurl());
            jsonObject.addProperty("province", weChatModel.getProvince());
            jsonObject.addProperty("city", weChatModel.getCity());
            jsonObject.addProperty("country", weChatModel.getCountry());
            jsonObject.addProperty("openid", weChatModel.getOpenid());
            jsonObject.addProperty("unionid", weChatModel.getUnionid());
            jsonObject.addProperty("op", true);

            ApiClient.getInstance(this).updateWechatInfo(jsonObject, WEICHAT_DATA_COMMIT_CODE, this);

        }
    }

    /**
     * Creates the WeChat API object and registers the app with it; bindWeChat depends on this
     * instance.
     */
    private void initIWXAPI() {
        //获取IWXAPI实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    /**
     * Cancels any loading left over, for example by bindWeChat, each time the page comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loading.cancel();
    }
}

/*
 * Drives the "my account" screen: a header with login and membership state, a horizontal row of
 * account actions, a grid of role-based menu options and a fixed list of menu rows. onCreateView
 * injects the views and runs init, which builds the rows, registers for local broadcasts and
 * renders the user state from the application's stored user data. Later changes arrive through
 * those broadcasts or through onActivityResult, and both paths rerun initUserData and initDataRv
 * so the screen matches the current user data. The share row opens a chooser that either shows a
 * generated QR code or opens a share panel using an invitation link read from cache in onResume.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.NetLogActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.download.InviteFriendsCache;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.FoundItem;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.model.InviteFriendsModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.ActiveDataAdapter;
import com.jp.knowledge.my.adapter.MoreOptionAdapter;
import com.jp.knowledge.my.activity.AppSettingActivity;
import com.jp.knowledge.my.activity.CollectionActivity;
import com.jp.knowledge.my.activity.FeedbackActivity;
import com.jp.knowledge.my.activity.HelpActivity;
import com.jp.knowledge.my.activity.IntegralActivity;
import com.jp.knowledge.my.activity.MessageDetailActivity;
import com.jp.knowledge.my.activity.MyCommentsActivity;
import com.jp.knowledge.my.activity.MyRoleActivity;
import com.jp.knowledge.my.activity.OrderActivity;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.UserSettingActivity;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.business.MyMenuDataSource;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.QrCodeUtils;
import com.jp.knowledge.util.ShareHelper;
import com.jp.knowledge.view.FoundItemView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes for screens started from here. EXIT_LOGIN_CODE is also compared as the result
     * code, so the settings screen must return 273 for a logout to be handled.
     */
    public static final int EXIT_LOGIN_CODE = 273;
    public static final int LOGIN_CODE = 274;
    public static final int SWITCH_ORGANIZE_CODE = 275;
    public static final int USER_DATA_SETTING = 276;

    @ViewInject(value = R.id.user_info_layout)
    private RelativeLayout userInfoLayout;
    @ViewInject(value = R.id.edit_info_btn)
    private TextView editInfoBtn;
    @ViewInject(value = R.id.vip_btn)
    private TextView vipBtn;
    @ViewInject(value = R.id.cloumn_layout)
    private LinearLayout columnLayout;
    @ViewInject(value = R.id.vip_hlep)
    private TextView vipHelp;
    @ViewInject(value = R.id.head_photo)
    private ImageView headPhoto;
    @ViewInject(value = R.id.vip_tip)
    private TextView vipTip;
    @ViewInject(value = R.id.vip_time)
    private TextView vipTime;
    @ViewInject(value = R.id.login_btn)
    private TextView loginBtn;
    @ViewInject(value = R.id.user_name)
    private TextView userName;
    @ViewInject(value = R.id.msg_layout)
    private RecyclerView msgLayout;
    @ViewInject(value = R.id.messageDot)
    private View messageDot;

    /**
     * Action items shown in msgLayout. Shared with initUserData, which writes display values into
     * these same objects.
     */
    private List<ActiveDataModel> modelList;
    private UserData userData;
    private ActiveDataAdapter mDataAdapter;
    private MoreOptionAdapter mMoreAdapter;
    private RecyclerView organaView;
    private MyMenuDataSource mBusiness = new MyMenuDataSource();
    private boolean isLogin = false;
    private List<OptionSelectModel> attestationRvData;
    private View mView;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private ShareHelper shareBuilder;
    private SelectDialog shareSelectDialog;
    private Dialog qrCodeDialog;
    private ImageView qrCodeImg;
    /**
     * Filled by readDataCallback after onResume reads the cache. While it is null, the
     * app-download invitation falls back to the default link.
     */
    private InviteFriendsModel inviteFriendsModel;
    private InviteFriendsCache inviteFriendsLogic;
    private InviteFriendsCache.InviteReadCallback readDataCallback;

    /**
     * Order matters here: organaView must exist before initCloumnView adds it to the column layout
     * and before initUserData toggles it. initDataRv must run before initUserData so the action
     * adapter already exists when values are written into it.
     */
    private void init() {
        userData = application.getUserData();
        organaView = createOrgnaView();
        // Reset so a freshly inflated view gets new adapters instead of pushing data into adapters
        // bound to an earlier view.
        mDataAdapter = null;
        mMoreAdapter = null;
        initHead(mView);
        topName.setText("我的");
        rightBtn.setText("编辑");
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.mynews);
        rightIcon.setOnClickListener(this);

        editInfoBtn.setOnClickListener(this);
        headPhoto.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        vipBtn.setOnClickListener(this);
        vipHelp.setOnClickListener(this);

        headPhoto.setOnClickListener(this);
        // getActiveIndex currently yields an empty list, so the item set comes entirely from
        // mBusiness.getActiveData.
        initDataRv(mBusiness.getActiveData(getActiveIndex(true), userData));
        initCloumnView();
        initBroadCast();
        initUserData(isLogin);
        // Stores the cached invitation data for shareClick. onResume reads the cache through
        // inviteFriendsLogic, so both fields must be set before the first resume.
        readDataCallback = new InviteFriendsCache.InviteReadCallback() {
            @Override
            public void readFinish(InviteFriendsModel data) {
                inviteFriendsModel = data;
            }
        };
        inviteFriendsLogic = new InviteFriendsCache(mContext);
    }

    /**
     * Builds the grid container for role-based menu options in code. It fills the width and wraps
     * its height. initCloumnView adds it to the column layout between the first two rows.
     */
    private RecyclerView createOrgnaView() {
        RecyclerView rv = new RecyclerView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rv.setLayoutParams(params);
        return rv;
    }

    /**
     * Runs only while mMoreAdapter is null. A null option list shows a toast and leaves the
     * adapter unset, so a later initUserData call tries again.
     */
    private void initAttestationRv() {

        if (attestationRvData != null) {
            organaView.setHasFixedSize(true);
            // Four columns, vertical orientation (1), not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, 1, false);
            organaView.setLayoutManager(layoutManager);
            mMoreAdapter = new MoreOptionAdapter(mContext, new ArrayList<OptionSelectModel>());
            mMoreAdapter.setData(attestationRvData);
            mMoreAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
                @Override
                public void itemSelect(int position) {
                    try {
                        // Each option's mValue is a fully qualified activity class name resolved
                        // by reflection. A name that does not resolve throws, and the empty catch
                        // turns the tap into a no-op.
                        Intent intent = new Intent(mContext, Class.forName(attestationRvData.get(position).mValue));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
            organaView.setAdapter(mMoreAdapter);
        } else {
            ToasUtil.toast(mContext, "栏目数据为空");

        }
    }

    /**
     * Unregisters any receiver left from an earlier view before creating a new one, so each
     * fragment holds at most one registration. onDestroy releases it.
     */
    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (localBroadCast != null) {
            localBroadcastManager.unregisterReceiver(localBroadCast);
        }
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // After login, the header and action row are rebuilt from the application's
                // current user data.
                if (action.equals("jp.info.get.login.info")) {
                    isLogin = true;
                    initUserData(isLogin);
                    initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
                } else if (action.equals("jp.my.companyJoin") || action.equals("jp.my.companyExit")) {
                    // Joining or leaving a company only refetches the user data here. The screen
                    // is not redrawn in this branch.
                    LoginLogic loginLogic = new LoginLogic(mContext);
                    loginLogic.fetchUserData();
                } else if (action.equals("jp.info.userDatChange")) {
                    initUserData(true);
                    initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
                } else if (action.equals("jp.info.logout.success")) {
                    isLogin = false;
                    initUserData(isLogin);
                    initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
                    // After logout, the logged-out state is drawn at once, then the user data is
                    // fetched again 300 ms later.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginLogic loginLogic = new LoginLogic(mContext);
                            loginLogic.fetchUserData();
                        }
                    }, 300);
                } else if (action.equals("jp.interact_data")) {
                    InteractDataModel interactData = LatestStateService.getInteractData();
                    // The dot shows only when interact data exists and has a nonzero system
                    // message count.
                    messageDot.setVisibility(interactData == null || interactData.getSystemMsgCount() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.userDatChange");
        intentFilter.addAction("jp.my.companyJoin");
        intentFilter.addAction("jp.my.companyExit");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.interact_data");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private List<Integer> getActiveIndex(boolean isShowActiveItem) {
        List<Integer> index = new ArrayList<>();
        return index;

    }

    /**
     * Each row's tag is its index in initCloumnView's name array. Tag 4 (customer service) has no
     * case and does nothing, and rows 1 and 4 are hidden anyway.
     */
    private View.OnClickListener CloumnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch ((int) v.getTag()) {
                case 0:
                    intent = new Intent(mContext, OrganizeActivity.class);
                    // Started for a result so a successful organization switch returns RESULT_OK
                    // to onActivityResult and triggers a redraw.
                    startActivityForResult(intent, SWITCH_ORGANIZE_CODE);
                    break;
                case 1:
                    intent = new Intent(mContext, MyRoleActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(mContext, MyCommentsActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(mContext, FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    shareClick();
                    break;
                case 7:
                    Intent i = new Intent(mContext, AppSettingActivity.class);
                    // The settings screen is expected to return EXIT_LOGIN_CODE as its result code
                    // when the user logs out.
                    startActivityForResult(i, EXIT_LOGIN_CODE);
                    break;
                case 6:
                    Intent help = new Intent(mContext, HelpActivity.class);
                    startActivity(help);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the rows in array order, each with a gray spacer above it except rows 2 and 5. Rows 1
     * and 4 get a 30-px spacer, the others 2 px. Traced: 2-px spacer, row 0; 2-px spacer,
     * organaView, 30-px spacer, row 1; row 2; 2-px spacer, row 3; 30-px spacer, row 4; row 5; then
     * 2-px spacer before each of rows 6 and 7.
     */
    private void initCloumnView() {
        if (userData == null) {
            userData = application.getUserData();
        }
        String[] name = {"所属组织", "任务大厅", "我的点评","意见反馈", "专属客服",  "邀请好友", "帮助","设置"};
        int[] icon = {R.mipmap.subordinateorg, R.mipmap.missionhall, R.mipmap.dianping,
            R.mipmap.feedback,  R.mipmap.customer, R.mipmap.invitefriends, R.mipmap.help,
            R.mipmap.set};

        // name and icon must stay the same length and order, since both are read with the same
        // index.
        for (int i = 0, len = name.length; i < len; i++) {
            FoundItem foundItem = new FoundItem();
            foundItem.setResId(icon[i]);
            foundItem.setName(name[i]);
            foundItem.setShowPhoto(true);
            foundItem.setShowTip(true);
            foundItem.setDescriptionColor(R.color.red);//所属组织判空颜色
            if (i == 0 && userData != null) {//加入组织判空
                foundItem.setDescriton(getOrganization(userData));
            }
            // Row 1 is also where the role option grid goes: it follows a 2-px spacer and sits
            // directly under row 0.
            if (i ==1 ) {
                columnLayout.addView(createBackGroundView(2));
                foundItem.setDescriton("用知识获取回报");
                columnLayout.addView(organaView);
            }

            if (i != 1 && i != 4) {
                if (i != 2 && i != 5) {
                    columnLayout.addView(createBackGroundView(2));
                }
            } else {
                columnLayout.addView(createBackGroundView(30));
            }
            FoundItemView mFoundItemView = new FoundItemView(mContext);
            // The tag is the row index that CloumnClick switches on.
            mFoundItemView.setTag(i);
            mFoundItemView.setOnClickListener(CloumnClick);
            mFoundItemView.setItem(foundItem);
            columnLayout.addView(mFoundItemView);
            if(i==1||i==4){
                mFoundItemView.setVisibility(View.GONE);
            }
            }
        }

    /**
     * Joins the company names after a count. For example, companies A and B give ",A,B", so the
     * result is "2家(A,B)". A null or empty list gives "", and so does a single company whose name
     * is empty, since the builder then holds only ",".
     */
    private String getOrganization(UserData userData) {
        List<OrganizaModel> companyList = userData.getCompanyList();
        if (companyList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OrganizaModel model : companyList) {
            sb.append(",").append(model.getCompanyName());
        }

        return sb.length() > 1 ? companyList.size() + "家(" + sb.substring(1) + ")" : "";
    }

    /**
     * The data adapter is bound once per view and only gets new lists afterwards. Its item
     * positions select targets: 0 is collection, 1 is points and 2 is orders. The last two send
     * logged-out users to login instead.
     */
    private void initDataRv(List<ActiveDataModel> modelList) {
        this.modelList = modelList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        msgLayout.setLayoutManager(layoutManager);
        // The layout manager is replaced on every call. The adapter and its click handling are
        // created once per view and only receive new data afterwards.
        if (mDataAdapter == null) {
            mDataAdapter = new ActiveDataAdapter(mContext, modelList);
            mDataAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
                @Override
                public void itemSelect(int position) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(mContext, CollectionActivity.class));
                            break;
                        case 1:
                            if (!application.isLogin()) {
                                toLoginActivity();
                            } else {
                                startActivity(new Intent(mContext, IntegralActivity.class));
                            }
                            break;
                        case 2:
                            if (!application.isLogin()) {
                                toLoginActivity();
                            } else {
                                startActivity(new Intent(mContext, OrderActivity.class));
                            }
                            break;
                    }

                }
            });
            msgLayout.setAdapter(mDataAdapter);
        } else {
            mDataAdapter.setData(modelList);
        }
    }

    /**
     * Redraws the header, the role grid and the action values. Login state is read from the stored
     * user data's isLogin flag (1 means logged in), and null user data counts as logged out. Any
     * exception is logged, and the UI is left partly updated.
     */
    private void initUserData(boolean isLogin) {
        try {
            userData = application.getUserData();
            boolean isLogined = userData == null ? false : userData.getIsLogin() == 1;
            if (isLogined) {
                editInfoBtn.setVisibility(View.VISIBLE);
                organaView.setVisibility(View.VISIBLE);
                userName.setText(userData.getUsername());
                // A bind flag of 1 puts an icon to the right of the user name. Otherwise the
                // compound drawables are cleared.
                if (userData.getBindWeixin() == 1) {//是否绑定微信
                    userName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.wechat), null);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                userInfoLayout.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                vipTip.setText(userData.getGradeName());
                // Membership state: 1 is active, and the remaining days show only below 30. For
                // example, 12 days shows "(12天后过期)" and 45 hides it. 2 means expired, and any
                // other value means never activated.
                if (userData.getIsVip() == 1) {// vip
                    vipTime.setText("(" + userData.getVipDays() + "天后过期)");
                    vipTime.setVisibility(userData.getVipDays() < 30 ? View.VISIBLE : View.GONE);
                    vipBtn.setText("会员特权");
                    vipBtn.setTextColor(getResources().getColor(R.color.white));
                    vipBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_end));
                    vipHelp.setVisibility(View.GONE);
                } else if (userData.getIsVip() == 2) {// 过期
                    vipTime.setVisibility(View.VISIBLE);
                    vipTime.setText("(会员已过期)");
                    vipBtn.setText("续费VIP");
                    vipBtn.setTextColor(getResources().getColor(R.color.white));
                    vipBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_end));
                    vipHelp.setVisibility(View.VISIBLE);
                } else {// 没激活
                    vipTime.setVisibility(View.GONE);
                    vipBtn.setText("成为VIP");
                    vipBtn.setTextColor(getResources().getColor(R.color.white));
                    vipBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_end));
                    vipHelp.setVisibility(View.VISIBLE);
                }

                // Image loading is done only on the main thread. If this runs elsewhere, the
                // portrait is left unchanged.
                if (Util.isOnMainThread() ) {
                    // Portraits on the app's image host get a resize query requesting a 100×100
                    // interlaced jpg. Other URLs load as given.
                    if(userData.getPortrait()!=null&&userData.getPortrait().contains("pic.sample-app.example")) {
                        ImageLoader2.loadCircleImage(mContext, userData.getPortrait() + "?imageView2/2/w/100/h/100/interlace/1/format/jpg", headPhoto);
                    }else{
                        ImageLoader2.loadCircleImage(mContext,userData.getPortrait(),headPhoto);
                    }


                }
                // The menu grid adapter is built once per view, and later refreshes only replace its data.
                // If getMenuOptions returns null the first time, initAttestationRv only shows a
                // toast and the adapter stays null, so the next refresh tries again.
                attestationRvData = mBusiness.getMenuOptions(userData);
                if (mMoreAdapter == null) {
                    initAttestationRv();
                } else {
                    mMoreAdapter.setData(attestationRvData);
                }
                try {
                    // Index 1 is the organization row, because initCloumnView adds a 2-px spacer
                    // at index 0 first. Reordering those rows breaks this cast, and the catch then
                    // only prints the stack trace.
                    FoundItemView foundItemView = (FoundItemView) columnLayout.getChildAt(1);//显示所属组织
                    foundItemView.setDescriptionColor(R.color.font_gray_deep);
                    foundItemView.setDescription(getOrganization(userData));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Display values by position in modelList. Only the fourth is real: the total
                // amount divided by 100 to two decimals, so 12345 becomes "123.45". At most six
                // items are expected, because each index reads valueData.
                String[] valueData = {"0", "0", "0", String.format("%.2f", userData.getTotalAmount() / 100.0), "0",
                    "0"};

                // Skipped until initDataRv has created the adapter and list. During init this
                // already holds because initDataRv runs first.
                if (modelList != null && mDataAdapter != null) {
                    for (int i = 0, len = modelList.size(); i < len; i++) {
                        modelList.get(i).value = valueData[i];
                    }
                    mDataAdapter.setData(modelList);
                }
            } else {
                editInfoBtn.setVisibility(View.GONE);
                try {
                    FoundItemView foundItemView = (FoundItemView) columnLayout.getChildAt(1);
                    foundItemView.setDescriptionColor(R.color.font_gray_deep);
                    foundItemView.setDescription("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                organaView.setVisibility(View.GONE);
                // Logged out: the default portrait is restored and the login button replaces the
                // user info block. The role grid and the organization text are hidden or cleared.
                headPhoto.setImageResource(R.mipmap.headportrait);
                userInfoLayout.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                topName.setText("我的");
                vipBtn.setText("成为VIP");

                vipHelp.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }

    private void showNetLog() {
        startActivity(new Intent(getContext(), NetLogActivity.class));
    }

    private void toLoginActivity() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. Injection must come before init, because init uses the
        // injected views.
        mView = inflater.inflate(R.layout.activity_my_main, null);
        x.view().inject(this, mView);
        initHead(mView);
        init();

        return mView;
    }

    private View createBackGroundView(int h) {
        View view = new View(mContext);
        view.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        view.setBackgroundResource(R.color.gray_bg);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localBroadCast);
    }

    /**
     * The chooser is built once and then reused. Item 0 shows a QR-code dialog, and item 1 opens a
     * share panel with the invitation link.
     */
    private void shareClick() {
        if (shareSelectDialog == null) {
            shareSelectDialog = new SelectDialog(mContext);
            shareSelectDialog.setTitle("选择方式");
            shareSelectDialog.appendItem("微信版邀请");
            shareSelectDialog.appendItem("APP下载邀请");
            shareSelectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
                @Override
                public void onSelectItemClick(int position) {
                    if (position == 0) {

                        // The QR dialog and its image are created once. The image is square with a
                        // side of 80% of the screen width, so a 1080-px-wide screen gives 864×864.
                        if (qrCodeDialog == null) {
                            qrCodeDialog = new Dialog(mContext, R.style.custom_idalgo);
                            qrCodeImg = new ImageView(mContext);

                            qrCodeImg.setBackgroundColor(mContext.getResources().getColor(
                                R.color.white));
                            qrCodeImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            qrCodeDialog.setContentView(qrCodeImg);
                            qrCodeImg.getLayoutParams().width = (int) (mContext.getResources()
                                .getDisplayMetrics().widthPixels * 0.8);
                            qrCodeImg.getLayoutParams().height = qrCodeImg.getLayoutParams().width;
                        }

                        // The QR code is encoded asynchronously. Either callback shows the same
                        // dialog, with the code on success or a fallback image if encoding fails.
                        QrCodeUtils.generateDefaultQrCodeAsync("http://weixin.qq.com/r/YOUR_ACCOUNT_CODE", new QrCodeUtils.QrCodeCallback() {
                            @Override
                            public void encodeError(Throwable exception) {
                                qrCodeImg.setImageResource(R.mipmap.morentutouxiang);
                                qrCodeDialog.show();
                            }

                            @Override
                            public void encodeSuccedd(Bitmap bm) {
                                qrCodeImg.setImageBitmap(bm);
                                qrCodeDialog.show();
                            }
                        });

                    } else if (position == 1) {

                        String url = "http://m.sample-app.example";
                        // Uses the cached invitation link when onResume has already loaded it, and
                        // otherwise the default link.
                        if (inviteFriendsModel != null) {
                            url = inviteFriendsModel.getInvitationUrl();
                        }

                        //邀请内容
                        String content = "邀请你加入示例公司。马上点击链接" + url + "，下载app后通过微信或手机号登陆，团队成员都在等你了，点击链接快加入哦！";
                        UserData user = application.getUserData();
                        if (user != null) {
                            // The sender's user name is prefixed to the message when user data
                            // exists.
                            content = user.getUsername() + content;
                        }

                        //初始化分享对象
                        if (shareBuilder == null) {
                            shareBuilder = new ShareHelper(getActivity());
                            shareBuilder.setTitle(mContext.getResources().getString(R.string.app_name))
                                .setImage(new UMImage(mContext, R.mipmap.icon_launcher));
                        }

                        //设置分享内容和连接地址、二维码
                        shareBuilder.setText(content).setShareUrl(url).setTargetUrl(
                            url).setQrContent(url).buildShareAction().open();
                    }
                }


            });
        }


        shareSelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_info_btn:
            case R.id.head_photo:
                // Editing the profile needs a login. Logged-out taps go to the login screen, and
                // logged-in taps start settings for a result checked against USER_DATA_SETTING.
                if (!application.isLogin()) {
                    toLoginActivity();
                    return;
                }
                Intent intent = new Intent(mContext, UserSettingActivity.class);
                startActivityForResult(intent, USER_DATA_SETTING);
                break;
            case R.id.icon_serach:
                // Opens a fixed message thread with type 1000, then clears the system message
                // count that drives messageDot.
                startActivity(new Intent(mContext, MessageDetailActivity.class)
                    .putExtra("id", "4bd2a66a-d7cd-4948-9515-9923eef2e1e4")
                    .putExtra("type", 1000));
                LatestStateService.clearSystemMsgCount();
                break;
            case R.id.login_btn:
                toLoginActivity();
                break;
            case R.id.vip_btn:
            case R.id.vip_hlep:
                startActivity(new Intent(mContext, VipActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch that redraws calls initUserData and then initDataRv with fresh data from the
        // application. LOGIN_CODE redraws whatever the result code, while the other branches need
        // a matching result code.
        if (requestCode == EXIT_LOGIN_CODE && resultCode == EXIT_LOGIN_CODE) {
            isLogin = false;
            initUserData(isLogin);
            initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
        } else if (requestCode == LOGIN_CODE) {
            initUserData(isLogin);
            initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
        } else if (requestCode == 10001 && resultCode == 10001) {
            // A 10001 request with a 10001 result only shows the returned "url" extra as a toast.
            String url = data.getStringExtra("url");
            ToasUtil.toast(mContext, url);
        } else if (requestCode == SWITCH_ORGANIZE_CODE && resultCode == Activity.RESULT_OK) {
            initUserData(isLogin);
            initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
        } else if (requestCode == USER_DATA_SETTING && resultCode == Activity.RESULT_OK) {
            initUserData(isLogin);
            initDataRv(mBusiness.getActiveData(getActiveIndex(true), application.getUserData()));
        }
    }


    @Override
    public void onResume() {

        // Reloads the cached invitation data on every resume, so the share link reflects the
        // latest cache. The callback fills inviteFriendsModel when the read finishes.
        inviteFriendsLogic.readCachedInvites(readDataCallback);//读取缓存的邀请内容
        super.onResume();
    }
}

/*
 * Shows a user profile screen whose content depends on login state, with profile header,
 * organization status, activity counters and option rows. Views are injected in onCreateView, then
 * init wires the share and login helpers, a local broadcast receiver and the rows. initOthers is
 * the central refresh: it reads the application's user data and redraws the header, the option
 * rows, the organization label and the counters. Login broadcasts, fetched user data and results
 * from launched screens all end in initOthers or setOrganizeMessage.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.NetLogActivity;
import com.jp.knowledge.activity.PayActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.download.ShareLogic;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.ActiveDataAdapter;
import com.jp.knowledge.my.adapter.MoreOptionAdapter;
import com.jp.knowledge.my.activity.ContactsActivity;
import com.jp.knowledge.my.activity.MyReeceActivity;
import com.jp.knowledge.my.activity.MyRoleActivity;
import com.jp.knowledge.my.activity.MyVieCoinActivity;
import com.jp.knowledge.my.activity.MyVipActivity;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.PcImportActivity;
import com.jp.knowledge.my.activity.QrCodeActivity;
import com.jp.knowledge.my.activity.SetActivity;
import com.jp.knowledge.my.activity.UserSettingActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.business.MyMenuDataSource;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.my.view.RoundRectView;
import com.jp.knowledge.my.view.ShareInvitePw;
import com.jp.knowledge.util.ImageLoader2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFragmentold extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, numbered upward from 273 (273 to 276);
     * EXIT_LOGIN_CODE is also the result code expected back from the settings screen.
     */
    public static final int EXIT_LOGIN_CODE = 273;
    public static final int LOGIN_CODE = EXIT_LOGIN_CODE + 1;
    public static final int SWITCH_ORGANIZE_CODE = LOGIN_CODE + 1;
    public static final int USER_DATA_SETTING = SWITCH_ORGANIZE_CODE + 1;

    private View mView;


    /**
     * Supplies the lists for all three option rows and the counter row, built from the current
     * user data.
     */
    private MyMenuDataSource mBusiness = new MyMenuDataSource();

    private LoginLogic personLogic;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private UserData userData;

    private ShareLogic shareLogic;

    @ViewInject(R.id.my_iv_message)
    private ImageView msgText;
    @ViewInject(R.id.my_tv_message)
    private TextView msg;
    @ViewInject(R.id.my_lly_header)
    private LinearLayout personInfo;
    @ViewInject(R.id.my_iv_header)
    private ImageView mHeaderIv;
    @ViewInject(R.id.my_tv_user)
    private TextView mUserTv;
    @ViewInject(R.id.my_tv_organize)
    private TextView mOrganizeTv;
    @ViewInject(R.id.my_tv_organize_state)
    private TextView mOrganizeTvState;
    @ViewInject(R.id.my_tv_organize_state_ll)
    private LinearLayout mOrganizeTvStateLl;
    @ViewInject(R.id.my_tv_franchise)
    private TextView mFranchiseTv;
    @ViewInject(R.id.my_iv_grade)
    private ImageView mGradeIv;
    @ViewInject(R.id.my_tv_grad)
    private TextView mGradeTv;
    @ViewInject(R.id.my_tv_role)
    private TextView mRoleTv;
    @ViewInject(R.id.my_round_v_message)
    private RoundRectView mMessageRoundV;
    @ViewInject(R.id.my_round_v_share)
    private RoundRectView mShareRoundV;
    @ViewInject(R.id.my_tv_share)
    private TextView mShareTv;
    @ViewInject(R.id.my_lly_set)
    private LinearLayout setLayout;


    @ViewInject(R.id.my_rv_data)
    private RecyclerView mDataRv;
    @ViewInject(R.id.my_rv_more)
    private RecyclerView mMoreRv;
    @ViewInject(R.id.my_rv_attestation)
    private RecyclerView mAttestationRv;
    @ViewInject(R.id.my_tv_achievement)
    private TextView aviment;
    @ViewInject(R.id.my_lly_role)
    private LinearLayout myRole;
    @ViewInject(R.id.my_lly_organize)
    private LinearLayout orignazation;
    @ViewInject(R.id.my_lly_help)
    private LinearLayout help;
    @ViewInject(R.id.my_lly_share)
    private LinearLayout share;
    /**
     * Holds the list shown in the attestation row; item clicks read class names from it by
     * position, so it must stay in step with that adapter's data.
     */
    private List<OptionSelectModel> attestationRvData;

    /**
     * Login flag used by the grade click and passed into the refresh methods; it is set by
     * initIsLogin, the login callback, the broadcast receiver and the exit-login result.
     */
    boolean isLogin = false;

    /**
     * Invite options: quote position 3 opens the QR screen with scan type 1, position 0 opens
     * contacts with type 0, and system position 0 opens PC import; any other position only toasts
     * its index.
     */
    ShareInvitePw.OnOptionSelectListener mOnInviteSelect = new ShareInvitePw.OnOptionSelectListener() {
        @Override
        public void quoteClick(int position) {
            switch (position) {

                case 3:
                    Intent intent = new Intent(mContext, QrCodeActivity.class);
                    intent.putExtra("transfer_integer_qr_scan_type", 1);
                    startActivity(intent);
                    break;

                case 0:
                    Intent intent2 = new Intent(mContext, ContactsActivity.class);
                    intent2.putExtra("transfer_integer_contacts_type", 0);
                    startActivity(intent2);
                    break;
                default:
                    ToasUtil.toast(mContext, "选中：" + position);
                    break;
            }
        }

        @Override
        public void systemClick(int position) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(mContext, PcImportActivity.class);
                    startActivity(intent);
                    break;
                default:
                    ToasUtil.toast(mContext, "选中：" + position);
                    break;
            }
        }
    };

    /**
     * Share options only toast the selected index for both option groups.
     */
    ShareInvitePw.OnOptionSelectListener mOnShareSelect = new ShareInvitePw.OnOptionSelectListener() {
        @Override
        public void quoteClick(int position) {
            ToasUtil.toast(mContext, "选中：" + position);
        }

        @Override
        public void systemClick(int position) {
            ToasUtil.toast(mContext, "选中：" + position);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must run before initHead and init, because every @ViewInject field is null
        // until it does.
        mView = inflater.inflate(R.layout.activity_my_main_old, null);
        x.view().inject(this, mView);
        initHead(mView);
        init();
        return mView;
    }

    /**
     * Order matters: personLogic must exist before initIsLogin, which may call fetchUserData on
     * it, and initOthers runs before initClickListener so the rows are filled before clicks are
     * wired.
     */
    protected void init() {
        shareLogic = new ShareLogic(mContext, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                // The copy-link entry only confirms with a toast; every other platform gets a
                // ShareAction built from the user's portrait URL as both target and image.
                if (platform.mShowWord.equals("share_copy_url")) {
                    ToasUtil.toast(mContext, "复制成功");
                } else {
                    try {
                        ShareAction shareAction = new ShareAction((Activity) mContext)
                                .withText("分享个人信息").withTitle("竞品说").withTargetUrl(
                                        userData.getPortrait())
                                .setPlatform(share_media)
                                .setCallback(shareLogic.shareListener);
                        // Sina shares without an attached image
                        if (!share_media.equals(SHARE_MEDIA.SINA)) {
                            shareAction.withMedia(new UMImage(mContext, userData.getPortrait()));
                        }
                        shareAction.share();
                    } catch (Exception e) {

                    }
                }
            }
        });

        // When fetched data arrives the flag is recomputed from isLogin == 1, but initOthers
        // re-reads the application's user data, so the redraw follows whatever the application now
        // holds.
        personLogic = new LoginLogic(mContext, new LoginLogic.LoginCallback() {
            @Override
            public void done(UserData data) {
                userData = data;

                if (userData != null && userData.getIsLogin() == 1) {
                    isLogin = true;
                    initOthers(true);
                } else {
                    isLogin = false;
                    initOthers(isLogin);
                }
            }
        });

        initBroadCast();
        initIsLogin();
        initTitle();
        initOthers(isLogin);
        initMoreRv(mBusiness.getMyMenuItems());
        initClickListener();
    }

    /**
     * Any receiver from an earlier call is unregistered before a new one replaces it, so a second
     * call does not leave two receivers listening.
     */
    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (localBroadCast != null) {
            localBroadcastManager.unregisterReceiver(localBroadCast);
        }
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context v, Intent intent) {
                // Only the login-info action sets the flag to true and redraws; the filter
                // registers just that one action.
                if (intent.getAction().equals("jp.info.get.login.info")) {
                    isLogin = true;
                    initOthers(isLogin);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void showNetLog() {
        Intent intent = new Intent(getContext(), NetLogActivity.class);
        startActivity(intent);

    }

    /**
     * Uses the title views from BaseFragment, which initHead must have set up before this runs;
     * the title, description and both icons are cleared.
     */
    private void initTitle() {
        topName.setText(R.string.my_tv_main);
        topName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        topDesc.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    private void initClickListener() {
        msgText.setOnClickListener(this);
        msg.setOnClickListener(this);
        mHeaderIv.setOnClickListener(this);
        mGradeIv.setOnClickListener(this);
        mGradeTv.setOnClickListener(this);
        aviment.setOnClickListener(this);
        mFranchiseTv.setOnClickListener(this);
        myRole.setOnClickListener(this);
        orignazation.setOnClickListener(this);
        help.setOnClickListener(this);
        share.setOnClickListener(this);
        setLayout.setOnClickListener(this);

    }

    /**
     * Builds the horizontal counter row from the given list; only tapping item 0 opens the coin
     * screen.
     */
    private void initDataRv(List<ActiveDataModel> activeDataModels) {
        mDataRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ActiveDataAdapter adapter = new ActiveDataAdapter(mContext, activeDataModels);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(mContext, MyVieCoinActivity.class);
                        startActivity(intent);

                        break;

                    default:
                        break;
                }
            }
        });
        mDataRv.setAdapter(adapter);
    }

    /**
     * Position 0 is gated on the application's login state (toast if logged in, login screen if
     * not), 1 and 2 open their screens, and 3 starts the scanner with request code 10001, handled
     * in onActivityResult.
     */
    private void initMoreRv(List<OptionSelectModel> moreOptionModels) {
        mMoreRv.setHasFixedSize(true);
        mMoreRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MoreOptionAdapter adapter = new MoreOptionAdapter(mContext, moreOptionModels);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                switch (position) {
                    case 0:

                        if (application.isLogin()) {

                            ToasUtil.toast(mContext, "功能调整中，请后续版本在试该功能");
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        break;

                    case 1:

                        startActivity(new Intent(mContext, MyReeceActivity.class));

                        break;
                    case 2:
                        startActivity(new Intent(mContext, UserSettingActivity.class));

                        break;

                    case 3:
                        startActivityForResult(new Intent(mContext, CaptureActivity.class), 10001);
                        break;

                    default:
                        break;
                }
            }
        });
        mMoreRv.setAdapter(adapter);
    }

    /**
     * A new adapter is made on each call and filled from the attestationRvData field, not from the
     * parameter; initOthers assigns the same list to both just before calling.
     */
    private void initAttestationRv(List<OptionSelectModel> optionSelectModels) {
        mAttestationRv.setHasFixedSize(true);
        mAttestationRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MoreOptionAdapter adapter = new MoreOptionAdapter(mContext, new ArrayList<OptionSelectModel>());
        adapter.setData(attestationRvData);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                try {
                    // The item's mValue is read as a fully qualified activity class name and
                    // started by reflection; if the lookup or start throws, nothing opens.
                    startActivity(new Intent(mContext, Class.forName(attestationRvData.get(position).mValue)));

                } catch (Exception e) {

                }
            }
        });
        mAttestationRv.setAdapter(adapter);
    }


    /**
     * The argument is overwritten at once: login is decided only by the application's user data,
     * with null data or isLogin != 1 counting as logged out. The field isLogin is not changed
     * here.
     */
    private void initOthers(boolean isLogin) {
        userData = application.getUserData();
        if (userData == null) {
            isLogin = false;
        } else {
            if (userData.getIsLogin() == 1) {
                isLogin = true;
            } else {
                isLogin = false;
            }
        }

        if (isLogin) {

            topName.setVisibility(View.VISIBLE);
            personInfo.setVisibility(View.VISIBLE);
            // A null userData cannot reach this branch, since null forces logged out, so the
            // fallbacks are not reached.
            mUserTv.setText(userData == null ? "未知" : userData.getUsername());
            mUserTv.setTextColor(Color.WHITE);
            mFranchiseTv.setVisibility(View.VISIBLE);
            ImageLoader2.loadCircleImage(mContext, userData == null ? "" : userData.getPortrait(), mHeaderIv);
            mGradeIv.setImageResource(R.mipmap.novice);
            mGradeTv.setText("初级管家");
            mRoleTv.setText("竞品说管家");
            topName.setVisibility(View.VISIBLE);
        } else {
            topName.setVisibility(View.GONE);
            personInfo.setVisibility(View.GONE);
            mGradeIv.setImageResource(R.mipmap.sign_in);
            mGradeTv.setText("登录");
            topName.setVisibility(View.GONE);
        }

        // The attestation adapter must be created here before setOrganizeMessage, which casts and
        // reuses it.
        attestationRvData = mBusiness.getMenuOptions(userData);
        initAttestationRv(attestationRvData);
        setOrganizeMessage(isLogin);
        initDataRv(mBusiness.getActiveData(getActiveIndex(isLogin), userData));
    }

    /**
     * Runs only with login, user data and a company name; otherwise it clears the name and hides
     * the row and the status label.
     */
    private void setOrganizeMessage(boolean isLogin) {
        if (isLogin && userData != null && userData.getCompanyName() != null) {
            String organizeName = userData.getCompanyName();
            mOrganizeTv.setText(organizeName);

            // The label is chosen from audit state, manage flag and company state, each 0 or 1
            // (state up to 2); e.g. audit 0, manage 1, state 1 hides the label, while audit 1,
            // manage 0, state 1 shows a gray label. A combination not listed leaves the label as
            // it was.
            if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 0) {
                mOrganizeTvState.setText("请认证企业");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.red));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 1) {
                mOrganizeTvState.setText("加入审核中");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.red));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 2) {
                mOrganizeTvState.setText("企业认证中");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.red));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 0) {
                mOrganizeTvState.setText("请认证企业");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.red));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 1) {
                mOrganizeTvStateLl.setVisibility(View.GONE);
            } else if (userData.getAuditStete() == 0 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 2) {
                mOrganizeTvState.setText("企业认证中");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.red));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 0) {
                mOrganizeTvStateLl.setVisibility(View.GONE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 1) {
                mOrganizeTvState.setText("认证企业");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 0 && userData.getCompanyState() == 2) {
                mOrganizeTvStateLl.setVisibility(View.GONE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 0) {
                mOrganizeTvStateLl.setVisibility(View.GONE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 1) {
                mOrganizeTvState.setText("认证企业");
                mOrganizeTvState.setTextColor(mContext.getResources().getColor(R.color.gray_deep));
                mOrganizeTvStateLl.setVisibility(View.VISIBLE);
            } else if (userData.getAuditStete() == 1 && userData.getCompanyManage() == 1 && userData.getCompanyState() == 2) {
                mOrganizeTvStateLl.setVisibility(View.GONE);
            }
            // The list is rebuilt and pushed into the existing adapter, which initAttestationRv
            // must have created or the cast fails.
            attestationRvData = mBusiness.getMenuOptions(userData);
            MoreOptionAdapter adapter = (MoreOptionAdapter) mAttestationRv.getAdapter();
            adapter.setData(attestationRvData);
            mAttestationRv.setVisibility(View.VISIBLE);
        } else {
            mOrganizeTv.setText("");
            mAttestationRv.setVisibility(View.GONE);
            mOrganizeTvStateLl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns nine counters in this fixed order (integral, browse, subscribe, follow, subject,
     * topic, advices, exp, share); when logged out or without data all nine are 0.
     */
    private List<Integer> getActiveIndex(boolean isLogin) {
        List<Integer> indexArray = new ArrayList<>();
        indexArray.add(isLogin && userData != null ? userData.getIntegralNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getBrowseNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getSubscribetNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getFollowNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getSubjectNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getTopicNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getAdvicesNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getExpNum() : 0);
        indexArray.add(isLogin && userData != null ? userData.getShareNum() : 0);

        return indexArray;
    }


    /**
     * With no stored user data the flag keeps its value and a fetch is started, whose callback
     * refreshes the screen later.
     */
    private void initIsLogin() {
        userData = application.getUserData();
        if (userData == null) {
            personLogic.fetchUserData();
        } else {
            if (userData.getIsLogin() == 1) {

                isLogin = true;
            } else {
                isLogin = false;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_iv_header:
            case R.id.my_tv_user:
                // Both header and name ids open user settings for USER_DATA_SETTING; a RESULT_OK
                // back refreshes the screen.
                startActivityForResult(new Intent(mContext, UserSettingActivity.class), USER_DATA_SETTING);
                break;
            case R.id.my_iv_message:
            case R.id.my_tv_message:
                startActivity(new Intent(mContext, PayActivity.class));
                break;
            case R.id.my_iv_grade:
            case R.id.my_tv_grad:

                // This gate uses the fragment's isLogin field, while the organization entry below
                // asks the application directly.
                if (isLogin) {
                    startActivity(new Intent(mContext, MyVipActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.my_lly_role:
                startActivity(new Intent(mContext, MyRoleActivity.class));
                break;
            case R.id.my_lly_organize:
                if (application.isLogin()) {
                    Intent intent = new Intent(mContext, OrganizeActivity.class);
                    startActivityForResult(intent, SWITCH_ORGANIZE_CODE);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.my_lly_help:
                showNetLog();
                break;
            case R.id.my_lly_share:
                shareLogic.share();
                break;
            case R.id.my_lly_set:
                // The settings screen closes with result EXIT_LOGIN_CODE when the user logs out,
                // which clears the header in onActivityResult.
                startActivityForResult(new Intent(mContext, SetActivity.class), EXIT_LOGIN_CODE);
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Most branches need both request and result code to match; the scanner branch expects
        // result 10001 and a non-null Intent carrying a "url" extra, which it toasts.
        if (requestCode == EXIT_LOGIN_CODE && resultCode == EXIT_LOGIN_CODE) {
            isLogin = false;
            initOthers(isLogin);
        } else if (requestCode == LOGIN_CODE) {

        } else if (requestCode == 10001 && resultCode == 10001) {
            String temp = data.getStringExtra("url");
            ToasUtil.toast(mContext, temp);
        } else if (requestCode == SWITCH_ORGANIZE_CODE && resultCode == Activity.RESULT_OK) {
            // Only the organization label and option row are redrawn after switching organization,
            // using the current login flag.
            setOrganizeMessage(isLogin);
        } else if (requestCode == USER_DATA_SETTING && resultCode == Activity.RESULT_OK) {
            initOthers(isLogin);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initBroadCast so it does not outlive the fragment.
        localBroadcastManager.unregisterReceiver(localBroadCast);
    }

}

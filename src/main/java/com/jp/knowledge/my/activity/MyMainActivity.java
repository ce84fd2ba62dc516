/*
 * Builds the personal hub screen. init sets the title bar and fills the header views for the
 * logged-in or guest state. It then loads a horizontal row of activity figures and a horizontal
 * menu row from MyMenuDataSource. Taps either start other activities or open a ShareInvitePw
 * popup. Each popup gets one of the two option listeners below, which start further screens or
 * show a toast with the chosen position.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.ActiveDataAdapter;
import com.jp.knowledge.my.adapter.MoreOptionAdapter;
import com.jp.knowledge.my.business.MyImageOptions;
import com.jp.knowledge.my.business.MyMenuDataSource;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.my.view.RoundRectView;
import com.jp.knowledge.my.view.ShareInvitePw;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyMainActivity extends SlidingActivity {

    // 业务管理
    private MyMenuDataSource mBusiness = new MyMenuDataSource();

    // 个人中心信息
    @ViewInject(R.id.my_iv_header)
    private ImageView mHeaderIv;
    @ViewInject(R.id.my_round_v_message)
    private RoundRectView mMessageRoundV;
    @ViewInject(R.id.my_round_v_share)
    private RoundRectView mShareRoundV;
    @ViewInject(R.id.my_tv_share)
    private TextView mShareTv;
    @ViewInject(R.id.my_tv_user)
    private TextView mUserTv;
    @ViewInject(R.id.my_tv_franchise)
    private TextView mFranchiseTv;
    @ViewInject(R.id.my_iv_grade)
    private ImageView mGradeIv;
    @ViewInject(R.id.my_tv_grad)
    private TextView mGradeTv;
    @ViewInject(R.id.my_tv_role)
    private TextView mRoleTv;
    @ViewInject(R.id.my_tv_organize)
    private TextView mOrganizeTv;
    // 数据信息
    @ViewInject(R.id.my_rv_data)
    private RecyclerView mDataRv;
    // 认证、加盟
    @ViewInject(R.id.my_rv_attestation)
    private RecyclerView mAttestationRv;
    // 更多菜单
    @ViewInject(R.id.my_rv_more)
    private RecyclerView mMoreRv;

    /**
     * Chooses the header state in initOthers and the figures in getActiveIndex; it starts true and
     * init reads it for both calls.
     */
    boolean isLogin = true;

    /**
     * Always returns six values. When logged in, each value is (int)(Math.random()*399), which
     * ranges from 0 to 398; for example 0.5 gives 199.5, truncated to 199. When not logged in, all
     * six are 0. The list is passed to getActiveData together with the user data.
     */
    private List<Integer> getActiveIndex(boolean isLogin) {
        List<Integer> temps = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            if (isLogin) {
                temps.add((int) (Math.random()*399));
            } else {
                temps.add(0);
            }
        }

        return temps;
    }

    /**
     * Lays the options out in one horizontal row and maps tapped positions: 0 opens
     * AuditJoinActivity, 1 opens ContactsActivity with contacts type 2, 2 opens the invite popup,
     * and 3 opens OrganizeFranchiseActivity. Any other position does nothing.
     */
    private void initAttestationRv(List<OptionSelectModel> data) {
        mAttestationRv.setHasFixedSize(true);
        mAttestationRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        MoreOptionAdapter adapter = new MoreOptionAdapter(this, data);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                switch (position) {
                    case 0: // 认证
                        startActivity(new Intent(MyMainActivity.this, AuditJoinActivity.class));
                        break;
                    case 1: // 推荐好友
                        Intent intent = new Intent(MyMainActivity.this, ContactsActivity.class);
                        intent.putExtra("transfer_integer_contacts_type", 2);
                        startActivity(intent);
                        break;
                    case 2: // 邀请好友
                        // Popup mode 1 is paired with mOnInviteSelect, and the popup is anchored
                        // below leftIcon.
                        ShareInvitePw pw = new ShareInvitePw(MyMainActivity.this, 1);
                        pw.addOnOptionSelectListener(mOnInviteSelect);
                        pw.showAsDropDown(leftIcon);
                        break;
                    case 3: // 加盟公司
                        startActivity(new Intent(MyMainActivity.this, OrganizeFranchiseActivity.class));
                        break;
                }
            }
        });
        mAttestationRv.setAdapter(adapter);
    }

    /**
     * Horizontal row with a divider decoration. Each addItemDecoration call adds another
     * decoration, so calling this method twice would stack dividers. Only position 0 reacts,
     * opening MyVieCoinActivity.
     */
    private void initDataRv(List<ActiveDataModel> data) {
        mDataRv.setHasFixedSize(true);
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataRv.addItemDecoration(new RecycleViewDiver(this, 1));

        ActiveDataAdapter adapter = new ActiveDataAdapter(this, data);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(MyMainActivity.this, MyVieCoinActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        mDataRv.setAdapter(adapter);
    }

    /**
     * Horizontal menu row. Only positions 3 (earnings screen) and 4 (file screen) start anything;
     * taps on other positions are ignored.
     */
    private void initMoreRv(List<OptionSelectModel> data) {
        mMoreRv.setHasFixedSize(true);
        mMoreRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        MoreOptionAdapter adapter = new MoreOptionAdapter(this, data);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                switch (position) {
                    case 3: // 我的收益
                        startActivity(new Intent(MyMainActivity.this, MyReeceActivity.class));
                        break;
                    case 4: // 我的文件
                        startActivity(new Intent(MyMainActivity.this, MyFileActivity.class));
                        break;
                }
            }
        });
        mMoreRv.setAdapter(adapter);
    }

    // 第三方分享
    ShareInvitePw.OnOptionSelectListener mOnShareSelect = new ShareInvitePw.OnOptionSelectListener() {
        @Override
        public void quoteClick(int position) {
            ToasUtil.toast(MyMainActivity.this, "选中：" + position);
        }

        @Override
        public void systemClick(int position) {
            ToasUtil.toast(MyMainActivity.this, "选中：" + position);
        }
    };

    // 邀请好友
    ShareInvitePw.OnOptionSelectListener mOnInviteSelect = new ShareInvitePw.OnOptionSelectListener() {
        @Override
        public void quoteClick(int position) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(MyMainActivity.this, ContactsActivity.class);
                    intent.putExtra("transfer_integer_contacts_type", 0);
                    startActivity(intent);
                    break;
                case 3:
                    // All cases of a switch share one scope, so the intent declared under case 0
                    // is visible here; it still has to be assigned before use.
                    intent = new Intent(MyMainActivity.this, QrCodeActivity.class);
                    intent.putExtra("transfer_integer_qr_scan_type", 1);
                    startActivity(intent);
                    break;
                default:
                    ToasUtil.toast(MyMainActivity.this, "选中：" + position);
            }
        }

        @Override
        public void systemClick(int position) {
            switch (position) {
                case 0:
                    startActivity(new Intent(MyMainActivity.this, PcImportActivity.class));
                    break;
                default:
                    ToasUtil.toast(MyMainActivity.this, "选中：" + position);
            }
        }
    };

    /**
     * xUtils binds this method as the click listener for the listed ids. The switch acts only on
     * the R.id constants it names, and any other id is ignored. The header image and the user name
     * both open the QR screen with scan type 0.
     */
    @Event(type = View.OnClickListener.class, value = {
            2131755439, 2131755440, 2131755436, 2131755442, 2131755443,
            2131755445, 2131755438, 2131755447, 2131755449, 2131755454, 2131755455, 2131755458
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_iv_header:
            case R.id.my_tv_user:
                Intent intent = new Intent(this, QrCodeActivity.class);
                intent.putExtra("transfer_integer_qr_scan_type", 0);
                startActivity(intent);
                break;
            case R.id.my_iv_grade:
            case R.id.my_tv_grad:
                startActivity(new Intent(this, MyVipActivity.class));
                break;
            case R.id.my_lly_role:
                startActivity(new Intent(this, MyRoleActivity.class));
                break;
            case R.id.my_lly_organize:
                // Reuses the intent variable declared under the first case, which is in the same
                // switch scope.
                intent = new Intent();
                intent.setClass(this, IdentifyActivity.class);
                intent.putExtra("transfer_integer_identify_type", 3);
                startActivity(intent);
                break;
            case R.id.my_lly_share:
                // Share popup in mode 0, handled by mOnShareSelect and anchored below leftIcon.
                ShareInvitePw pwHell = new ShareInvitePw(this, 0);
                pwHell.addOnOptionSelectListener(mOnShareSelect);
                pwHell.showAsDropDown(leftIcon);
                break;
            case R.id.my_lly_set:
                startActivity(new Intent(this, SetActivity.class));
                break;
        }
    }

    /**
     * Logged in: sets the name, a message badge of "8", the franchise label, a local avatar image
     * followed by an xUtils bind of the remote avatar, and the grade, role and organisation texts.
     * Guest: only the name text and colour change, and the badge and franchise label are hidden,
     * so the grade, role and organisation views keep whatever the layout gives them. The share
     * badge and text are set in both states.
     */
    private void initOthers(boolean isLogin) {
        if (isLogin) {
            mUserTv.setText("李明");
            mUserTv.setTextColor(Color.WHITE);

            mMessageRoundV.setText("8");
            mMessageRoundV.setVisibility(View.VISIBLE);

            mFranchiseTv.setVisibility(View.VISIBLE);

            mHeaderIv.setImageResource(R.mipmap.ic_my_header);
            x.image().bind(mHeaderIv
                    , "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3461331753,1116232261&fm=116&gp=0.jpg"
                    , MyImageOptions.avatarOptions);

            mGradeIv.setImageResource(R.mipmap.ic_my_message);

            mGradeTv.setText("初级管家");

            mRoleTv.setText("竞品说管家");
            mOrganizeTv.setText("示例科技有限公司（请认证公司）");
        } else {
            mUserTv.setText("登录");
            mUserTv.setTextColor(Color.YELLOW);

            mMessageRoundV.setVisibility(View.GONE);
            mFranchiseTv.setVisibility(View.GONE);
        }

        mShareRoundV.setVisibility(View.VISIBLE);
        mShareTv.setText("奖励分享");
    }

    /**
     * Hides the description and both icons, so this screen shows no back button.
     */
    private void initTitle() {
        topName.setText(R.string.my_tv_main);

        topDesc.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_main;
    }

    /**
     * The row built by initDataRv and the header both depend on isLogin, so they always show the
     * same state; initAttestationRv is not part of this sequence.
     */
    @Override
    protected void init() {
        initTitle();
        initOthers(isLogin);
        initDataRv(mBusiness.getActiveData(getActiveIndex(isLogin), application.getUserData()));
        initMoreRv(mBusiness.getMyMenuItems());
    }


}

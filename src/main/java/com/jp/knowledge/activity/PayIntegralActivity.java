/*
 * Lets the user tip a post with in-app coins instead of money. init reads the post, author and
 * display extras, loads the user's balance from the application, and keeps a "remaining" label
 * equal to the balance minus the selected amount. A local "jp.info.get.login.info" broadcast
 * refreshes the balance and labels. Commit checks the selection and the balance; when the balance
 * is short it offers a dialog that leads to the coin purchase page. Otherwise it sends the reward
 * request, lowers the local balance, broadcasts the refresh and finishes with RESULT_OK.
 */
package com.jp.knowledge.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.IntegralActivity;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.PayIntegralSelectView;
import com.jp.knowledge.view.PaySelectView;

import org.xutils.view.annotation.ViewInject;

/**
 * 积分支付
 */
public class PayIntegralActivity extends SlidingActivity implements View.OnClickListener {
    // 支付时是否跳转到充值页面的提示框
    private Dialog integralInsufficientDialog;
    /**
     * Only scoopId and userId reach the server; the name and icon are used only for display.
     */
    private String scoopId;
    private String userId;
    private String userName;
    private String userIcon;
    @ViewInject(R.id.pay_integral_head_icon)
    private ImageView toHeadIcon;
    @ViewInject(R.id.pay_integral_user_name)
    private TextView toUserName;
    @ViewInject(R.id.pay_integral_my_head)
    private ImageView myHeadIcon;
    @ViewInject(R.id.pay_my_integral)
    private TextView myIntegral;
    @ViewInject(R.id.pay_integral_commit)
    private TextView payCommit;

    @ViewInject(R.id.pay_integral_select)
    private PayIntegralSelectView integralSelectView;

    @ViewInject(R.id.pay_remain_integral)
    private TextView remainIntegral;

    private UserData userData;
    /**
     * The user's coin balance. It stays 0 when user data cannot be read.
     */
    private int userIntegral;

    @Override
    protected int getResourceId() {
        return R.layout.activity_pay_integral;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        scoopId = intent.getStringExtra("scoopId");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        userIcon = intent.getStringExtra("userIcon");
        // Any exception while reading user data becomes null. In that case the balance keeps its
        // default of 0 and the user's own avatar is not loaded.
        try {
            userData = application.getUserData();
        } catch (Exception e) {
            userData = null;
        }
        if (userData != null) {
            userIntegral = userData.getIntegralNum();
            ImageLoader2.loadCircleImage(mContext, userData.getPortrait(), myHeadIcon);
        }
        ImageLoader2.loadCircleImage(mContext, userIcon, toHeadIcon);
        if (userName != null) {
            toUserName.setText(userName);
        }
        initTitle();
        initBroadcase();
        initIntegralDialog();
        // With no valid selection (negative), the remaining label copies the full balance.
        // Otherwise it shows balance minus selection: 120 and 30 give "90币", and 20 and 30 give
        // "-10币".
        myIntegral.setText(userIntegral + "币");
        if (integralSelectView.getSelectIntegral() < 0) {
            remainIntegral.setText(myIntegral.getText());
        } else {
            remainIntegral.setText((userIntegral - integralSelectView.getSelectIntegral()) + "币");
        }
        payCommit.setOnClickListener(this);

        // Applies the same remaining-balance rule on every selection change.
        integralSelectView.setOnSelectedNumChangedListener(new PaySelectView.OnSelectedNumChangedListener() {
            @Override
            public void onSelectedNumChanged(int selectedNum) {
                if (selectedNum < 0) {
                    remainIntegral.setText(myIntegral.getText());
                } else {
                    remainIntegral.setText((userIntegral - selectedNum) + "币");
                }
            }
        });
    }

    /**
     * Registered in initBroadcase and unregistered in onDestroy.
     */
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 注册本地广播（接收更新用户信息广播）
     */
    private void initBroadcase() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Re-reads user data and redraws both labels. Because the redraw is in finally, it also
        // runs when the read fails; the previous balance is then kept.
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                if ("jp.info.get.login.info".equals(intent.getAction())) {
                    try {
                        userData = application.getUserData();
                    } catch (Exception e) {
                        userData = null;
                    } finally {
                        if (userData != null) {
                            userIntegral = userData.getIntegralNum();
                        }
                        myIntegral.setText(userIntegral + "币");
                        if (integralSelectView.getSelectIntegral() < 0) {
                            remainIntegral.setText(myIntegral.getText());
                        } else {
                            remainIntegral.setText((userIntegral - integralSelectView.getSelectIntegral()) + "币");
                        }
                    }
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.info.get.login.info");
        localBroadcastManager.registerReceiver(localBroadCast, filter);
    }

    /**
     * Built once and reused. Its buy button reports to this activity's onClick under
     * R.id.integral_buy.
     */
    private void initIntegralDialog() {
        integralInsufficientDialog = new Dialog(mContext, R.style.custom_idalgo);
        View integralView = View.inflate(mContext, R.layout.dialog_integral_insufficient, null);
        integralView.findViewById(R.id.integral_buy).setOnClickListener(this);
        integralInsufficientDialog.setContentView(integralView);
    }

    /**
     * The back icon and the right button report to onClick below.
     */
    private void initTitle() {
        rightBtn.setText("历史");
        topName.setText("打赏");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                // 0 is the value of RESULT_CANCELED, so the caller sees a cancelled tip.
                setResult(0);
                finish();
                break;
            case R.id.pay_integral_commit:
                // Declared final so the anonymous listener can use it on success.
                final int selectIntegral = integralSelectView.getSelectIntegral();
                if (selectIntegral < 0) {
                    ToasUtil.toast(mContext, "请选择有效的打赏知识币");
                    return;
                } else {
                    // The balance is checked before the minimum. With a balance of 5 and a
                    // selection of 8, the purchase dialog shows. With a balance of 50 and a
                    // selection of 8, the "at least 10" toast shows.
                    if (userIntegral < selectIntegral) {
                        integralInsufficientDialog.show();
                    } else if (selectIntegral < 10) {
                        ToasUtil.toast(mContext, "打赏不能低于10知识币");
                        return;
                    } else {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("userId", userId);
                        jsonObject.addProperty("scoopId", scoopId);
                        jsonObject.addProperty("integral", selectIntegral);
                        // Tag 1. The anonymous listener drives the loading indicator and handles
                        // the result.
                        ApiClient.getInstance(mContext).rewardScoopIntegral(jsonObject, 1, new ResponseHandler.ResponseListener() {
                            @Override
                            public void onStart(int tag) {
                                loading.show();
                            }

                            @Override
                            public void onCompleted(int tag) {
                                loading.cancel();
                            }

                            @Override
                            public void onError(int tag) {
                                // Only dismisses the loading indicator; no message is shown on a
                                // request failure.
                                onCompleted(tag);
                            }

                            @Override
                            public void onNext(IModel iModel, int tag) {
                                // A nonzero errcode shows the server's own message, and the screen
                                // stays open.
                                if (iModel.getErrcode() != 0) {
                                    ToasUtil.toast(mContext, iModel.getMessage());
                                } else {
                                    ToasUtil.toast(mContext, "打赏成功");
                                    // Lowers the cached balance by the tip (120 − 30 = 90), then
                                    // broadcasts so every registered receiver, this one included,
                                    // refreshes. The original intent is returned with RESULT_OK so
                                    // the caller gets its extras back.
                                    userData.setIntegralNum(userIntegral - selectIntegral);
                                    localBroadcastManager.sendBroadcast(new Intent("jp.info.get.login.info"));
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.integral_buy:
                // Opens the coin purchase page and closes the dialog; the balance updates later
                // through the refresh broadcast.
                mContext.startActivity(new Intent(mContext, IntegralBuyActivity.class));
                integralInsufficientDialog.cancel();
                break;
            case R.id.right_bn:
                // The right "history" button opens the coin record page.
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown; this pairs with initBroadcase.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }
}

/*
 * Shows a tip screen for a given post and author, and pays the tip through WeChat. gotoPay passes
 * the post id, user id, target type, name and avatar as extras, and init reads them back. Pressing
 * commit checks the input, then startPay places an order through ApiClient. onNext turns the
 * server's answer into a signed PayReq for the WeChat SDK. A local receiver waits for a
 * "wechatPay" broadcast; on a success code it broadcasts WECHAT_PAY_SUCCESS with the same tip
 * details and closes the screen.
 */
package com.jp.knowledge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.WeChatModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.PaySelectView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ViewInject;

/**
 * 微信支付
 */
public class PayActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Created at the end of init. onNext uses it to send the signed request, so it must exist
     * before any order response arrives.
     */
    private IWXAPI api;
    private String scoopId;
    private String userId;
    /**
     * Sent both in the order body and in the success broadcast. It is 16 when the launching intent
     * has no "toType" extra.
     */
    private int toType;
    private String userName;
    @ViewInject(R.id.pay_head_icon)
    private ImageView userHeadIv;
    @ViewInject(R.id.pay_user_name)
    private TextView userNameTv;
    @ViewInject(R.id.pay_wechat_select_cb)
    private CheckBox wechatSelectCb;
    @ViewInject(R.id.pay_money_select)
    private PaySelectView moneySelector;
    @ViewInject(R.id.pay_commit_pay)
    private TextView commitPayBtn;
    /**
     * Both are kept as fields so that onDestroy unregisters the same receiver instance that
     * initWeChatBroadcastReceiver registered.
     */
    private LocalBroadcastManager weChatLocalBroadcastManager;
    private BroadcastReceiver weChatBroadcaseReciver;
    private String userIcon;
    /**
     * Keys for the extras of the WECHAT_PAY_SUCCESS broadcast. WECHAT_PAY_ERR_CODE is also the key
     * read from incoming "wechatPay" broadcasts.
     */
    public static final String WECHAT_PAY_ERR_CODE = "wechatPayErrCode";
    public static final String WECHAT_PAY_SCOOP_ID = "wechatPayScoopId";
    public static final String WECHAT_PAY_USER_ID = "wechatPayUserId";
    public static final String WECHAT_PAY_TYPE = "wechatPayType";
    public static final String WECHAT_PAY_USER_NAME = "wechatPayUserName";
    public static final String WECHAT_PAY_USER_ICON = "wechatPayUserIcon";
    public static final String WECHAT_PAY_SUCCESS = "wechatPaySuccess";

    /**
     * The extra keys written here must match the ones init reads; a renamed key would leave that
     * field null in the new screen.
     */
    public static void gotoPay(Context cnt, String scoopId, String userId, int toType, String userName, String userIcon) {
        Intent intent = new Intent(cnt, PayActivity.class);
        intent.putExtra("scoopId", scoopId);
        intent.putExtra("userId", userId);
        intent.putExtra("toType", toType);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        cnt.startActivity(intent);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void init() {
        initTitle();
        initWeChatBroadcastReceiver();

        Intent intent = getIntent();
        scoopId = intent.getStringExtra("scoopId");
        userId = intent.getStringExtra("userId");
        toType = intent.getIntExtra("toType", 16);
        userName = intent.getStringExtra("userName");
        userIcon = intent.getStringExtra("userIcon");
        // The avatar is loaded only for a non-blank URL. A missing or blank name hides the name
        // view instead of showing empty text.
        if (userIcon != null && userIcon.trim().length() > 0) {
            ImageLoader2.loadCircleImage(this, userIcon, userHeadIv);
        }
        if (userName != null && userName.trim().length() > 0) {
            userNameTv.setText(userName);
        } else {
            userNameTv.setVisibility(View.GONE);
        }
        commitPayBtn.setOnClickListener(this);
        initIWXAPI();
    }

    /**
     * 注册微信支付回调广播接收器
     */
    private void initWeChatBroadcastReceiver() {
        weChatLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Only ERR_OK is handled. Any other code, including -1 when the extra is missing, is
        // ignored and the screen stays open so the user can retry.
        weChatBroadcaseReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == "wechatPay") {
                    int resp = intent.getIntExtra(WECHAT_PAY_ERR_CODE, -1);
                    switch (resp) {
                        case BaseResp.ErrCode.ERR_OK: // 成功
                            // Passes every tip detail on, so local listeners elsewhere can react
                            // to the payment without their own copy of the state.
                            weChatLocalBroadcastManager.sendBroadcast(new Intent(WECHAT_PAY_SUCCESS)
                                    .putExtra(WECHAT_PAY_ERR_CODE, resp)
                                    .putExtra(WECHAT_PAY_SCOOP_ID, scoopId)
                                    .putExtra(WECHAT_PAY_USER_ID, userId)
                                    .putExtra(WECHAT_PAY_TYPE, toType)
                                    .putExtra(WECHAT_PAY_USER_NAME, userName)
                                    .putExtra(WECHAT_PAY_USER_ICON, userIcon));
                            finish();
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechatPay");
        weChatLocalBroadcastManager.registerReceiver(weChatBroadcaseReciver, filter);
    }

    /**
     * 初始化微信支付API
     */
    private void initIWXAPI() {
        // The same identifier goes to createWXAPI and registerApp. The third argument, true, asks
        // the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The back icon and the right button both report to this activity's onClick.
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
                finish();
                break;
            case R.id.pay_commit_pay:
                // 检验选择的支付方式
                if (!wechatSelectCb.isChecked()) {
                    ToasUtil.toast(PayActivity.this, "请选择支付方式");
                } else {
                    if (scoopId == null || scoopId.trim().length() == 0 || userId == null || userId.trim().length() == 0) {
                        ToasUtil.toast(PayActivity.this, "抱歉，打赏信息有误");
                        return;
                    }
                    // 检验选择的金额
                    if (moneySelector.getSelectMoney() < 0) {
                        ToasUtil.toast(PayActivity.this, "请选择合理的打赏金额");
                        return;
                    }
                    if (moneySelector.getSelectMoney() < 0.01) {
                        ToasUtil.toast(PayActivity.this, "打赏金额最小为0.01元");
                        return;
                    }
                    startPay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启支付
     */
    private void startPay() {
        // The selected amount goes unchanged into total_fee. Method and pay type are fixed. Tag 1
        // and this activity as listener route the reply to onStart, onNext, onError and
        // onCompleted below.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("total_fee", moneySelector.getSelectMoney());
        jsonObject.addProperty("toId", scoopId);
        jsonObject.addProperty("toUserId", userId);
        jsonObject.addProperty("body", "团队圈打赏");
        jsonObject.addProperty("trade_type", "APP");
        jsonObject.addProperty("toType", toType);
        jsonObject.addProperty("payType", 1001);
        jsonObject.addProperty("payMethod", "WECHATPAY");
        ApiClient.getInstance(this).placeOrder(jsonObject, 1, this);
    }

    @Override
    public void onCompleted(int tag) {
        loading.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWeChatBroadcastReceiver; without it the receiver
        // would outlive the activity.
        weChatLocalBroadcastManager.unregisterReceiver(weChatBroadcaseReciver);
    }

    @Override
    public void onError(int tag) {
        ToasUtil.toast(PayActivity.this, "抱歉，打赏失败，请稍后重试");
        onCompleted(tag);
    }

    @Override
    public void onNext(IModel iModel, int tag) {
        // A nonzero errcode is treated as a failed order and goes to onError. Otherwise the prepay
        // fields from the server fill the WeChat request.
        if (iModel.getErrcode() != 0) {
            onError(tag);
        } else {
            WeChatModel weChatModel = iModel.getEntity(WeChatModel.class);
            PayReq payReq = new PayReq();
            payReq.appId = weChatModel.getAppid();
            payReq.nonceStr = weChatModel.getNonce_str();
            payReq.packageValue = "Sign=WXPay";
            payReq.partnerId = weChatModel.getMch_id();
            payReq.prepayId = weChatModel.getPrepay_id();
            // Seconds since the epoch, as text; for example, 12345678 ms becomes "12345".
            payReq.timeStamp = System.currentTimeMillis() / 1000 + "";

            // The sign string joins the request fields in alphabetical key order with "&", appends
            // the key parameter, and takes the uppercase MD5 hex. It must be built from the values
            // already set on payReq; changing a field after this would make the sign stale.
            StringBuffer sb = new StringBuffer();
            sb.append("appid=").append(payReq.appId);
            sb.append("&noncestr=").append(payReq.nonceStr);
            sb.append("&package=").append(payReq.packageValue);
            sb.append("&partnerid=").append(payReq.partnerId);
            sb.append("&prepayid=").append(payReq.prepayId);
            sb.append("&timestamp=").append(payReq.timeStamp);
            sb.append("&key=").append("YOUR_WECHAT_API_KEY");
            String signMD5Str = MD5.md5(sb.toString()).toUpperCase();
            payReq.sign = signMD5Str;
            // Hands the request to the WeChat app. The outcome is not returned here; the receiver
            // registered in init handles a later "wechatPay" broadcast carrying the result code.
            api.sendReq(payReq);
        }
    }

    @Override
    public void onStart(int tag) {
        // Shown when the order request starts; onCompleted cancels it.
        loading.show();
    }

    @Override
    public void finish() {
        moneySelector.hideKeyboard();
        super.finish();
    }
}

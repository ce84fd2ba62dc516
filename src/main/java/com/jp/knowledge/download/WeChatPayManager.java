/*
 * Starts an in-app WeChat Pay flow. placeOrder posts the order to the app server, and onNext turns
 * the returned prepay data into a signed PayReq that it hands to the WeChat SDK registered in the
 * constructor. A loading dialog is shown while the request runs and is closed on completion or
 * error.
 */
package com.jp.knowledge.download;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.WeChatModel;
import com.jp.knowledge.util.ResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.util.MD5;

public class WeChatPayManager implements ResponseHandler.ResponseListener {
    private LoadingDialog loadingDialog;
    private Context context;
    private IWXAPI wxApi;

    public WeChatPayManager(Context ctx) {
        this.context = ctx;
        loadingDialog = new LoadingDialog(context);
        registerWeChat();
    }

    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * attach is a JSON object turned into a string and nested inside the body; it carries the
     * goods package id and this device's id. trade_type and payMethod are fixed for app WeChat
     * Pay.
     */
    public void placeOrder(int total_fee, String toId, String toUserId, int toType, String body, int payType, String _goodsId) {
        JsonObject rb = new JsonObject();
        rb.addProperty("total_fee", total_fee);
        rb.addProperty("toId", toId);
        rb.addProperty("toUserId", toUserId);
        rb.addProperty("body", body);
        rb.addProperty("trade_type", "APP");
        rb.addProperty("toType", toType);
        rb.addProperty("payType", payType);
        rb.addProperty("payMethod", "WECHATPAY");
        JsonObject attach = new JsonObject();
        attach.addProperty("packageid", _goodsId);
        attach.addProperty("identity", ApiClient.getInstance(context).getDeviceId());
        rb.addProperty("attach", attach.toString());
        ApiClient.getInstance(context).placeOrder(rb, 1, this);

    }

    @Override
    public void onStart(int requestCode) {
        loadingDialog.show();
    }

    @Override
    public void onCompleted(int requestCode) {
        loadingDialog.cancel();
    }

    @Override
    public void onError(int requestCode) {
        // Errors close the dialog the same way completion does.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel data, int requestCode) {
        // A nonzero errcode closes the dialog and shows the server message without contacting
        // WeChat.
        if (data.getErrcode() != 0) {
            onError(requestCode);
            ToasUtil.toast(context, data.getMessage());
        } else {
            WeChatModel wxm = data.getEntity(WeChatModel.class);
            PayReq request = new PayReq();
            request.appId = wxm.getAppid();
            request.nonceStr = wxm.getNonce_str();
            request.packageValue = "Sign=WXPay";
            request.partnerId = wxm.getMch_id();
            request.prepayId = wxm.getPrepay_id();
            // The timestamp is in whole seconds; for example, 1234567 ms becomes "1234".
            request.timeStamp = (System.currentTimeMillis() / 1000) + "";
            // The sign string lists the six fields in ascending key order as key=value pairs
            // joined by &. The API key is then appended, and the upper-cased MD5 of the result
            // becomes sign. The values used here must be the ones set on request, or the signature
            // will not match the request.
            String stringA = "appid=" + request.appId +
                    "&noncestr=" + request.nonceStr +
                    "&package=" + request.packageValue +
                    "&partnerid=" + request.partnerId +
                    "&prepayid=" + request.prepayId +
                    "&timestamp=" + request.timeStamp;
            String stringSignTemp = stringA + "&key=YOUR_WECHAT_API_KEY";
            request.sign = MD5.md5(stringSignTemp).toUpperCase();


            wxApi.sendReq(request);
        }
    }
}

/*
 * Reuses the login code-entry screen to confirm a new phone number. Submitting sends the phone and
 * SMS code to the change-phone API instead of logging in. The reply is picked out by
 * PHONE_REBIND_CODE in onNext; on success it broadcasts the new number and closes the
 * application's activities.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.LoginSecondActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;

/**
 * 说明:绑定手机号和输入验证码
 */
public class BindPhoneCheckActivity extends LoginSecondActivity {
    /**
     * Request id used to tell the change-phone reply apart in onNext from replies the parent
     * screen handles.
     */
    private static final int PHONE_REBIND_CODE = 5;

    @Override
    protected void init() {
        super.init();
        topName.setText("重新绑定手机");
        findViewById(R.id.icon_img).setVisibility(View.GONE);
        findViewById(R.id.remind_text).setVisibility(View.VISIBLE);
    }

    @Override
    protected void login() {
        // Overrides the login submit so the phone and entered code go to changePhone with this
        // screen as the callback.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("verifyCode", smsCode.getVerifyCodeStr());
        ApiClient.getInstance(mContext).changePhone(jsonObject, PHONE_REBIND_CODE, this);
    }

    @Override
    public void onNext(IModel resp, int requestId) {
        switch (requestId) {
            case PHONE_REBIND_CODE:
                // A nonzero errcode shows the server message and closes the loading dialog.
                if (resp.getErrcode() != 0) {
                    ToasUtil.toast(mContext, resp.getMessage());
                    cancleLoading();
                } else {
                    // Success broadcasts "jp.my.phone_rebind" carrying the new number, then
                    // finishes the activities the application tracks.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.my.phone_rebind").putExtra("phone", phone));
                    application.finishActivities();
                }
                break;
            default:
                // All other request ids fall back to the parent login screen's handling.
                super.onNext(resp, requestId);
                break;
        }
    }
}

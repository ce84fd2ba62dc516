/*
 * Second login step: it takes the phone number passed in the "phone" extra, lets the user type the
 * received code, and logs in as soon as the code view reports the code complete. Resend requests
 * by SMS or voice and the login itself go through ApiClient with this activity as listener, and
 * onNext tells the replies apart by request flag. The 60-second countdown is kept in the
 * application object and shared with the first login screen, and this activity becomes its
 * listener on resume. A successful login stores the returned token and secuCode, fetches user
 * data, broadcasts success and then calls finishActivities on the application, which this screen
 * joined through addActivity in init.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.util.ToasUtil;
import com.jiayen.view.VerifyCodeView;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.ResponseHandler;

/**
 * 描述:输入验证码
 */
public class LoginSecondActivity extends SlidingActivity implements View.OnClickListener, JpApplication.TimerListener, ResponseHandler.ResponseListener {

    /**
     * Phone number from the launching intent, sent with every request this screen makes.
     */
    protected String phone;

    protected VerifyCodeView smsCode;
    private TextView tipCode;

    private LoginLogic personLogic;
    private TextView smsCodeBtn, voiceCodeBtn;

    private long preClickTime;
    private LocalBroadcastManager localManager;

    /**
     * Request flags passed to ApiClient and handed back to onStart, onNext, onCompleted and
     * onError so the four requests can be told apart.
     */
    private final int LOGIN_CODE = 1;
    private final int VERIFY_CODE = 2;
    private final int USER_DETAIL_CODE = 3;
    private final int VOICE_VERIFY_CODE = 4;

    @Override
    protected int getResourceId() {
        return R.layout.activity_login_second;
    }

    @Override
    protected void init() {
        localManager = LocalBroadcastManager.getInstance(mContext);
        application.addActivity(this);
        phone = getIntent().getStringExtra("phone");
        rightIcon.setVisibility(View.GONE);
        topDesc.setVisibility(View.GONE);
        topName.setText("登录");
        topName.setCompoundDrawables(null, null, null, null);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        smsCode = (VerifyCodeView) findViewById(R.id.phone_code);
        smsCodeBtn = (TextView) findViewById(R.id.sms_code);
        smsCodeBtn.setOnClickListener(this);

        voiceCodeBtn = (TextView) findViewById(R.id.voice_code);
        voiceCodeBtn.setOnClickListener(this);

        tipCode = (TextView) findViewById(R.id.code_tip);
        // Shows any countdown already running in the application, such as the 60 seconds set by
        // the first screen just before it opened this one.
        timerCallBack(application.getTimerCount());
        // Completing the code in the view calls login() directly.
        smsCode.setListener(new VerifyCodeView.CompleteListener() {
            @Override
            public void done() {
                login();
            }
        });
    }

    /**
     * 登录
     */
    protected void login() {
        // The body carries the phone and the code as currently typed, and the reply arrives in
        // onNext under LOGIN_CODE.
        JsonObject jo = new JsonObject();
        jo.addProperty("phone", phone);
        jo.addProperty("verifyCode", smsCode.getVerifyCodeStr());
        ApiClient.getInstance(mContext).login(jo, LOGIN_CODE, this);
    }

    @Override
    public void onClick(View v) {
        // A click less than 500 ms after the previous one is dropped, but the time is still
        // updated, so a run of taps each under 500 ms apart sends only the first: taps at 0, 300
        // and 600 ms make one request.
        long temp = System.currentTimeMillis();
        if (temp - preClickTime < 500L) {
            preClickTime = temp;
        } else {
            preClickTime = temp;
            // The SMS button is matched by id, while the voice and back buttons are matched by
            // reference; the voice request also carries the current ApiClient token.
            if (v.getId() == R.id.sms_code) {
                JsonObject jo = new JsonObject();
                jo.addProperty("phone", phone);
                ApiClient.getInstance(mContext).getVerifyCode(jo, VERIFY_CODE, this);
            } else if (v == voiceCodeBtn) {
                JsonObject jo = new JsonObject();
                jo.addProperty("token", ApiClient.token);
                jo.addProperty("phone", phone);
                ApiClient.getInstance(mContext).getVoiceVerifyCode(jo, VOICE_VERIFY_CODE, this);
            } else if (v == leftIcon) {
                finish();
            }
        }
    }

    @Override
    public void onCompleted(int flag) {
        cancleLoading();
    }

    @Override
    public void onError(int flag) {
        cancleLoading();
        ToasUtil.toast(mContext, "网络异常，请稍后再试");
    }

    /**
     * Dispatches on the flag of the finished request; errcode 0 means success, and any other value
     * shows the server message.
     */
    @Override
    public void onNext(IModel model, int flag) {
        int errcode = model.getErrcode();
        switch (flag) {
            case LOGIN_CODE:
                if (errcode == 0) {
                    // Success data is read as a map holding token and secuCode strings, which are
                    // kept in ApiClient's static fields for later requests and saved through
                    // PreferenceHelper.
                    LinkedTreeMap map = (LinkedTreeMap) model.getData();
                    ApiClient.token = (String) map.get("token");
                    ApiClient.secuCode = (String) map.get("secuCode");
                    PreferenceHelper.getInstance(mContext).saveLoginInfo(ApiClient.token, ApiClient.secuCode);
                    ToasUtil.toast(mContext, "登录成功");
                    JpApplication.debugMode = true;
                    getUserData();
                } else {
                    // A rejected code is cleared from the view so it can be retyped, and the
                    // server message is shown both inline and as a toast.
                    smsCode.clearVerifyCode();
                    tipCode.setVisibility(View.VISIBLE);
                    tipCode.setText(model.getMessage());
                    ToasUtil.toast(mContext, model.getMessage());
                }
                break;
            case VERIFY_CODE:
                // The 60-second lockout starts only when the code was sent.
                if (errcode == 0) {
                    startTimer();
                    ToasUtil.toast(mContext, "请1分钟后再试语言验证码");
                } else {
                    ToasUtil.toast(mContext, model.getMessage());
                }
                break;
            case USER_DETAIL_CODE:

                break;
            case VOICE_VERIFY_CODE:
                if (errcode == 0) {
                    startTimer();
                    ToasUtil.toast(mContext, "你马上将收到来电播放验证码");
                } else {
                    ToasUtil.toast(mContext, model.getMessage());
                }
                break;
        }

    }

    /**
     * Registers again as the timer listener each time the screen returns, because the first login
     * screen registers itself in its own onResume, then refreshes the button label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        application.setTimerListener(this);
        timerCallBack(application.getTimerCount());
    }

    @Override
    public void onStart(int flag) {
        showLoading();
    }

    /**
     * Called with the seconds left; above zero it only rewrites the SMS label, for example
     * 重新获取(42秒), while at zero or below it restores the theme colour and enables both buttons.
     */
    @Override
    public void timerCallBack(int interval) {
        if (interval > 0) {
            smsCodeBtn.setText("重新获取(" + interval + "秒)");
        } else {
            smsCodeBtn.setTextColor(getResources().getColor(R.color.theme_color));
            smsCodeBtn.setText("重新获取");
            smsCodeBtn.setEnabled(true);
            voiceCodeBtn.setTextColor(getResources().getColor(R.color.theme_color));
            voiceCodeBtn.setEnabled(true);
        }
    }

    /**
     * Disables and greys both resend buttons, hides the error tip, sets the shared count to 60,
     * and paints the label at once before calling resetTimer on the application.
     */
    private void startTimer() {
        voiceCodeBtn.setEnabled(false);
        voiceCodeBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
        smsCodeBtn.setEnabled(false);
        smsCodeBtn.setTextColor(getResources().getColor(R.color.gray));
        tipCode.setVisibility(View.GONE);
        application.setTimerCount(60);
        timerCallBack(application.getTimerCount());
        application.resetTimer();
    }

    /**
     * Sends a local broadcast with action jp.info.login.success and records in the loginMessage
     * preferences that a login has happened; the flag is written only the first time.
     */
    private void sendLoginSuccessBroad() {
        Intent intent = new Intent("jp.info.login.success");
        localManager.sendBroadcast(intent);
        SharedPreferences sp = getSharedPreferences("loginMessage", MODE_PRIVATE);
        if (!sp.getBoolean("hadLogin", false)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("hadLogin", true);
            edit.apply();
        }
    }

    /**
     * Shows the loading dialog and fetches the user profile through LoginLogic. Only a non-null
     * user leads to the success broadcast and finishActivities, so a null result leaves this
     * screen open.
     */
    private void getUserData() {
        loading.show();
        personLogic = new LoginLogic(mContext, new LoginLogic.LoginCallback() {
            @Override
            public void done(UserData user) {
                if (user != null) {
                    sendLoginSuccessBroad();
                    application.finishActivities();
                }
            }
        });
        personLogic.fetchUserData();
    }
}

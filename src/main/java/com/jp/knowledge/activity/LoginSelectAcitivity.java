/*
 * First login step: the user types a phone number and asks for an SMS code. On success the screen
 * starts the shared 60-second countdown in the application and opens LoginSecondActivity with that
 * number. The code button's enabled state and label are worked out again from the countdown and
 * the typed number on every text change, on resume and on each timer callback.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

public class LoginSelectAcitivity extends SlidingActivity implements View.OnClickListener,JpApplication.TimerListener,ResponseHandler.ResponseListener {

    private EditText phone;
    private TextView smsCode;

    /**
     * Time of the last accepted or dropped click, used to ignore clicks that come less than 500 ms
     * apart.
     */
    private long preClickTime;

    @Override
    protected int getResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        application.addActivity(this);
        rightIcon.setVisibility(View.GONE);
        topDesc.setVisibility(View.GONE);
        topName.setText("登录");
        topName.setCompoundDrawables(null,null,null,null);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.phone);

        smsCode = (TextView) findViewById(R.id.sms_code);
        smsCode.setOnClickListener(this);

        // Each edit runs timerCallBack again, so the button turns on exactly when the number
        // reaches 11 characters and no countdown is running.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                timerCallBack(application.getTimerCount());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click within 500 ms of the previous one only updates the time and returns; for
        // example, taps at 0 and 450 ms send a single request.
        long temp = System.currentTimeMillis();
        if (temp - preClickTime < 500L) {
            preClickTime = temp;
            return;
        }
        preClickTime = temp;
        if (v == smsCode) {
            JsonObject jo = new JsonObject();
            jo.addProperty("phone", phone.getText().toString());
            // Flag 1 is the only request this screen sends, so onNext does not check the flag.
            ApiClient.getInstance(mContext).getVerifyCode(jo, 1, this);
        }else if(v == leftIcon){
            finish();
        }
    }

    /**
     * Opens the code-entry screen, passing the number in the "phone" extra that
     * LoginSecondActivity reads in init.
     */
    protected void toCheckCode(String phone) {
        Intent intent = new Intent(mContext, LoginSecondActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    public void onStart(int flag) {
        loading.show();
    }

    @Override
    public void onCompleted(int flag) {
        loading.cancel();
    }

    /**
     * Shows a failure toast, then reuses onCompleted to close the loading dialog.
     */
    @Override
    public void onError(int flag) {
        ToasUtil.toast(mContext, "验证码发送失败，请稍后重试!");
        onCompleted(flag);
    }

    @Override
    public void onNext(IModel model, int flag) {
        // On success the 60-second count is set before the next screen opens, so that screen's
        // init already shows the countdown; the number is read from the field again at reply time.
        if (model.getErrcode() == 0) {
            application.setTimerCount(60);
            timerCallBack(application.getTimerCount());
            application.resetTimer();
            toCheckCode(phone.getText().toString());
        } else {
            ToasUtil.toast(mContext, model.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again as the timer listener, since LoginSecondActivity takes over that role
        // while it is shown.
        application.setTimerListener(this);
        timerCallBack(application.getTimerCount());
    }

    /**
     * While the count is above zero, the button is disabled and shows the seconds left. Once the
     * count ends, the button is enabled only for exactly 11 characters, so a 10-digit entry stays
     * grey and disabled.
     */
    @Override
    public void timerCallBack(int interval) {
        if (interval > 0) {
            smsCode.setEnabled(false);
            smsCode.setTextColor(getResources().getColor(R.color.gray_deep));
            smsCode.setText(String.format("获取验证码 (%d秒)", application.getTimerCount()));
        } else {
            if (phone != null && phone.getText().length() == 11) {
                smsCode.setEnabled(true);
                smsCode.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                smsCode.setEnabled(false);
                smsCode.setTextColor(getResources().getColor(R.color.gray_deep));
            }
            smsCode.setText("获取验证码");
        }
    }

}

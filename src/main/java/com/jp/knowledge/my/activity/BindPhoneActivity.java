/*
 * Reuses the login phone-entry screen to rebind the user's phone. It retitles the screen, hides
 * the icon, shows the reminder text, and sends the entered number to the code check screen.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.LoginSelectAcitivity;

/**
 * 说明:绑定手机号码 -> 重新绑定
 */
public class BindPhoneActivity extends LoginSelectAcitivity {

    @Override
    protected void init() {
        super.init();
        topName.setText("重新绑定手机");
        findViewById(R.id.icon_img).setVisibility(View.GONE);
        findViewById(R.id.remind_text).setVisibility(View.VISIBLE);
    }

    @Override
    protected void toCheckCode(String phone) {
        // Goes to the rebind code screen instead of the normal login code step, passing the number
        // as "phone".
        Intent intent = new Intent(mContext, BindPhoneCheckActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

}

package com.jp.knowledge.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jp.knowledge.activity.LoginActivity;

/**
 * Asks a logged-out user to log in and opens the login screen.
 */
public class LoginDialog extends CommonDialog {

    public LoginDialog(final Context context) {
        super(context);
        setContentText("此功能需要登录后使用，是否立即登录？");
        setLeftText("取消");
        setRightText("登录");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }
}

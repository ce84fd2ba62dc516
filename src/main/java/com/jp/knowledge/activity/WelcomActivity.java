/*
 * Splash screen that shows the welcome layout full screen, loads cached user data through
 * LoginLogic and starts CheckVersionService. After two seconds it opens JpMainActivity and
 * finishes.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.jp.knowledge.R;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.service.CheckVersionService;

public class WelcomActivity extends AppCompatActivity {
    private LoginLogic personLogic;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(WelcomActivity.this, JpMainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        //通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcom);
        //获取缓存中的用户信息
        personLogic = new LoginLogic(this);
        personLogic.fetchUserData();
        // The runnable only posts a message and handler does the navigation, so clearing handler
        // in onDestroy cancels both.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 2000L);//两秒后启动主界面
        //检测版本更新
        startService(new Intent(this, CheckVersionService.class));
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message stops a splash that was left early from opening the
        // main screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Shows a welcome view that closes about four seconds after show. The layout also holds a guide
 * with a pager and skip and enter buttons. onCreate hides the guide. The delayed task in show then
 * either dismisses the dialog, when the guide is hidden, or plays an exit animation on the welcome
 * view and hides it to reveal the guide.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.view.DotLayout;

/**
 * 文件作用：欢迎界面弹窗
 */

public class WelcomeDialog extends Dialog implements View.OnClickListener {
    private View welcomeView;
    private RelativeLayout guideView;
    private ViewPager guidePager;
    private TextView jumpOverButton, enterButton;
    private SharedPreferences prefs;
    private int versionCode;
    private DotLayout dotLayout;
    private View rootView;
    private Context context;
    private int[] guideImages = {R.mipmap.welcome_guide_2, R.mipmap.welcome_guide_3, R.mipmap.welcome_guide_4, R.mipmap.welcome_guide_5};

    public WelcomeDialog(Context context) {
        super(context, R.style.welcome_dialog);
    }

    private void hideGuide() {
        guideView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v == jumpOverButton || v == enterButton) {    //点击
            // apply writes the preference asynchronously, so dismiss is not held up by disk I/O.
            prefs.edit().putInt("VersionCode", versionCode).apply();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.welcome_dialog_anim);
        setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false), this blocks both back presses and
        // outside touches, so the dialog closes only through dismiss.
        setCancelable(false);
        context = getContext();
        rootView = getLayoutInflater().inflate(R.layout.activity_welcom, null);
        welcomeView = rootView.findViewById(R.id.welcome_view);
        guideView = (RelativeLayout) rootView.findViewById(R.id.guide_view);
        guidePager = (ViewPager) rootView.findViewById(R.id.guide_pages);
        jumpOverButton = (TextView) rootView.findViewById(R.id.guide_jump_over);
        enterButton = (TextView) rootView.findViewById(R.id.guide_enter);
        dotLayout = (DotLayout) rootView.findViewById(R.id.guide_doc);
        hideGuide();
        setContentView(rootView);
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time, so rootView and guideView exist by the time the
        // task is posted.
        super.show();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the guide still hidden from onCreate, the dialog simply closes after 4000
                // ms.
                if (guideView.getVisibility() == View.GONE) {     //引导页面隐藏时
                    dismiss();
                } else {    //引导页面出现时
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.welcome_dialog_anim_exit);
                    welcomeView.startAnimation(animation);
                    welcomeView.setVisibility(View.GONE);
                }
            }
        }, 4000);
    }
}

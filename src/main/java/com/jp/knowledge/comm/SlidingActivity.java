package com.jp.knowledge.comm;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.jp.knowledge.R;
import com.jp.knowledge.dialog.BgLoadingDialog;

/**
 * A screen with the common title bar (comm_head_layout at the top of its layout) and swipe-back.
 */
public abstract class SlidingActivity extends BaseActivity {
    protected View contentView;
    protected TextView topName;
    protected TextView topDesc;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected TextView rightBtn;
    protected BgLoadingDialog bgLoadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        super.setContentView(contentView);
        topName = (TextView) findViewById(R.id.module_name);
        topDesc = (TextView) findViewById(R.id.module_desc);
        leftIcon = (ImageView) findViewById(R.id.icon_left);
        rightIcon = (ImageView) findViewById(R.id.icon_serach);
        rightBtn = (TextView) findViewById(R.id.right_bn);
        bgLoadingDialog = new BgLoadingDialog(this);
        ParallaxHelper.enableParallaxBack(this);
    }

    public void showBgLoadingDialog() {
        bgLoadingDialog.show();
    }

    /**
     * Dismisses rather than cancels: cancelling the dialog finishes the screen.
     */
    public void cancleBgLoadingDialog() {
        bgLoadingDialog.dismiss();
    }
}

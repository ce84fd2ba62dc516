/*
 * Full-screen PopupWindow base that inflates the subclass layout in its constructor, dismisses
 * itself when the root view is tapped, and shows a dimmed translucent backdrop. getLayoutId is
 * called from this constructor before any subclass field initializers run, so implementations must
 * return a value that does not depend on subclass fields.
 */
package com.jp.knowledge.my.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow基本类
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View mView;

    public BasePopupWindow(Context context){
        super(context);
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Only taps that reach the root view dismiss the popup; child views that handle their own
        // clicks consume them.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // An alpha of 80 out of 255 over black gives a partly transparent dark overlay across the
        // screen.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(80,0,0,0)));
        // Uses the platform's dialog open and close animation.
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    //取得布局ID
    protected abstract int getLayoutId();

}

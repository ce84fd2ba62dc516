/*
 * Fourth bottom-bar tab, whose title and icons depend on login state. setLoginState picks the
 * title and icon pair. selectState and unselectState record which state is shown, so a later login
 * change redraws the right one. hasMessage toggles the dot.
 */
package com.jp.knowledge.view.maintab;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;

/**
 * “我的”tab
 */
public class MainTab4 extends MainTab1 {
    /**
     * These fields have no initializers, so the values setLoginState sets during init survive.
     * Init runs inside the super constructor, and an initializer here would reset them after it.
     */
    private int selectIconId, unselectIconId;
    private boolean isSelected;

    public MainTab4(Context context) {
        super(context);
    }

    public void hasMessage(boolean hasMessage) {
        tabRemindDot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        setLoginState(false);
    }

    @Override
    public void selectState() {
        isSelected = true;
        tabIcon.setImageResource(selectIconId);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.theme_color));

    }

    public void setLoginState(boolean login) {
        tabTitle.setText(login ? "我的" : "未登录");
        selectIconId = login ? R.mipmap.bottombar_my_blue : R.mipmap.bottombar_my_unlogin_blue;
        unselectIconId = login ? R.mipmap.bottombar_my : R.mipmap.bottombar_my_unlogin;

        // Reapplies the current state so the new icon shows at once, without waiting for a tab
        // click.
        if (isSelected) {
            selectState();
        } else {
            unselectState();
        }
    }

    @Override
    public void unselectState() {
        isSelected = false;
        tabIcon.setImageResource(unselectIconId);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.font_gray_deep));

    }
}

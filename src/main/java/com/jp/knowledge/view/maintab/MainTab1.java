/*
 * Builds the first bottom-bar tab item. It inflates item_main_tab, looks up the icon, title, count
 * badge and dot, and sets the title text. MainTabView calls selectState and unselectState to swap
 * the icon and the title colour. MainTab2, MainTab3 and MainTab4 extend it, reuse these views and
 * change only the title and icons.
 */
package com.jp.knowledge.view.maintab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;

/**
 * “首页”tab
 */
public class MainTab1 extends MainTabView.MainTabItemView {
    protected ImageView tabIcon;
    protected TextView tabTitle;
    protected TextView tabRemindCount;
    protected View tabRemindDot;


    public MainTab1(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // This runs inside the MainTabItemView constructor after the setTabView layout has been
        // added, so these lookups find children of item_main_tab.
        tabIcon = (ImageView) getView(R.id.tabIcon);
        tabTitle = (TextView) getView(R.id.tabTitle);
        tabRemindCount = (TextView) getView(R.id.tabRemindCount);
        tabRemindDot = (View) getView(R.id.tabRemindDot);
        tabTitle.setText("今日知识");
    }

    @Override
    public void selectState() {
        tabIcon.setImageResource(R.mipmap.bottombar_homepage_blue);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.theme_color));
    }

    @Override
    public View setTabView() {
        return View.inflate(getContext(), R.layout.item_main_tab, null);
    }

    @Override
    public void unselectState() {
        tabIcon.setImageResource(R.mipmap.bottombar_homepage);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.font_gray_deep));

    }
}

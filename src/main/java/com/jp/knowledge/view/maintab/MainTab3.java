/*
 * Third bottom-bar tab, built like MainTab1 with its own title and icons, plus a numeric badge
 * that setMessageCount shows or hides.
 */
package com.jp.knowledge.view.maintab;

import android.content.Context;
import android.view.View;

import com.jp.knowledge.R;

/**
 * 发现
 */
public class MainTab3 extends MainTab1 {

    public MainTab3(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        tabTitle.setText("发现");
    }

    @Override
    public void selectState() {
        tabIcon.setImageResource(R.mipmap.bottombar_discovery_blue);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.theme_color));

    }

    /**
     * A positive count shows the badge with the number, so 5 shows "5". Zero hides the badge, and
     * a negative count leaves it as it was.
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            tabRemindCount.setVisibility(View.VISIBLE);
            tabRemindCount.setText(count + "");
        } else if(count==0){
            tabRemindCount.setVisibility(View.GONE);
        }

    }

    @Override
    public void unselectState() {
        tabIcon.setImageResource(R.mipmap.bottombar_discovery);
        tabTitle.setTextColor(getContext().getResources().getColor(R.color.font_gray_deep));

    }
}

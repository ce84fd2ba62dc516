/*
 * Reuses PaySelectView's six preset buttons and custom input to choose a coin amount. init
 * relabels the presets as 10 to 1000 coins and stores each amount as an Integer tag.
 * getSelectIntegral then reads either that tag or the typed number, depending on which button is
 * selected.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 积分
 */

public class PayIntegralSelectView extends PaySelectView {

    public PayIntegralSelectView(Context context) {
        super(context);
    }

    public PayIntegralSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayIntegralSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getSelectIntegral() {
        // -1 means no usable choice: nothing selected, an empty custom field, or text that
        // parseInt rejects, such as a value above Integer.MAX_VALUE.
        int money = -1;
        if (preSelectIcon != null) {
            if (preSelectIcon == moneyBtnOther) {
                if (moneyInput.getText().toString().trim().length() > 0) {
                    try {
                        money = Integer.parseInt(moneyInput.getText().toString());
                    } catch (Exception e) {
                    }
                }
            } else {
                // Tags must be Integer, as set in init, or this cast throws.
                money = (Integer) preSelectIcon.getTag();
            }
        }
        return money;
    }

    @Override
    @Deprecated
    public int getSelectMoney() {
        // Kept so code calling the parent's method gets the coin amount instead.
        return getSelectIntegral();
    }

    @Override
    protected void init() {
        // Runs first so the parent's set-up is complete before the buttons are relabelled.
        super.init();
        ((TextView) moneyBtn1.getChildAt(0)).setText("10");
        ((TextView) moneyBtn1.getChildAt(1)).setText("币");
        ((TextView) moneyBtn5.getChildAt(0)).setText("50");
        ((TextView) moneyBtn5.getChildAt(1)).setText("币");
        ((TextView) moneyBtn8.getChildAt(0)).setText("80");
        ((TextView) moneyBtn8.getChildAt(1)).setText("币");
        ((TextView) moneyBtn10.getChildAt(0)).setText("100");
        ((TextView) moneyBtn10.getChildAt(1)).setText("币");
        ((TextView) moneyBtn50.getChildAt(0)).setText("500");
        ((TextView) moneyBtn50.getChildAt(1)).setText("币");
        ((TextView) moneyBtn99.getChildAt(0)).setText("1000");
        ((TextView) moneyBtn99.getChildAt(1)).setText("币");

        moneyInput.setHint("不能低于10币");
        // The numeric input type brings up a digits-only keyboard, which keeps most input
        // parseable by parseInt.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // These tags are what getSelectIntegral returns for a preset; for example, selecting
        // moneyBtn50 yields 500.
        moneyBtn1.setTag(10);
        moneyBtn5.setTag(50);
        moneyBtn8.setTag(80);
        moneyBtn10.setTag(100);
        moneyBtn50.setTag(500);
        moneyBtn99.setTag(1000);
        moneyBtnOther.setTag(0);
    }
}

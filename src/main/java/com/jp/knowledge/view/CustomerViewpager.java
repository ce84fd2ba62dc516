package com.jp.knowledge.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomerViewpager extends ViewPager {

    public CustomerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

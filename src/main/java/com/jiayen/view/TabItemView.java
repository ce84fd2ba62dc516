package com.jiayen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom-bar tab: an icon above its name.
 */
public class TabItemView extends LinearLayout {
    private ImageView icon;
    private TextView name;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        addView(icon);
        addView(name);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setname(String text) {
        name.setText(text);
    }

    public void setNameColor(int color) {
        name.setTextColor(color);
    }
}

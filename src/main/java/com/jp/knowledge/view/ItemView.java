/*
 * A tab-style item that inflates the top_item_view layout into itself and shows a text label with
 * an optional underline. The underline is shown only when the label is given the theme color
 * resource, so one call both colors the text and marks the item as selected.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;

/**
 * 类描述：自定义View
 */
public class ItemView extends LinearLayout {
    private android.view.View view;
    private TextView name;
    private View underLine;
    private Context mContext;
    /**
     * Index stored by the caller and handed back by getPostion; nothing in this class reads it.
     */
    private int postion;

    public ItemView(Context context) {
        this(context,null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    private void init() {
        // Inflated with a null parent and then added, so the layout_ attributes on the XML root
        // are not applied; addView uses default params instead.
        view=LayoutInflater.from(mContext).inflate(R.layout.top_item_view,null);
        addView(view);
        name= (TextView) view.findViewById(R.id.item);
        underLine=view.findViewById(R.id.under_line);
    }
    public String getName() {
        return name.getText().toString();
    }

    public TextView getNameView() {
        return name;
    }

    public void setName(String name) {
        this.name.setText(name);
    }
    /**
     * Takes a color resource id, not an ARGB value. Passing R.color.theme_color shows the
     * underline, and any other id hides it with GONE, so it takes up no space.
     */
    public void setNameColor(int color){
        this.name.setTextColor(getResources().getColor(color));
        if(color==R.color.theme_color){
            underLine.setVisibility(VISIBLE);
        }else {
            underLine.setVisibility(GONE);
        }
    }
    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }
}

/*
 * Binds FoundAppData entries into a RecyclerView grid: each row loads its icon from a url, shows
 * the name, and is coloured by its activation value. Items whose activation is not exactly 1.0 are
 * drawn disabled, with a grey rounded background and light text. Active items get a rounded
 * background in their own hex colour string and dark text. The constructor casts the context to
 * Activity, so the adapter must be built with an Activity.
 */
package com.jp.knowledge.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class FoundAppAdapter extends BaseRecyclerAdapter {

    public FoundAppAdapter(Context context, List data) {
        super(context, data);
        app = (JpApplication) ((Activity) context).getApplication();
    }

    @Override
    public int getLayoutId() {
        return R.layout.com_text_layout_found;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        ImageView iconView = (ImageView) holder.findView(R.id.icon);
        TextView nameView = (TextView) holder.findView(R.id.name);
        FoundAppData appData = (FoundAppData) items.get(position);
        ImageLoader2.loadImage(context, appData.getIcon(), iconView);
        nameView.setText(appData.getName());
        // Any activation other than 1.0, such as 0 or 0.5, counts as disabled.
        applyItemStyle(iconView, nameView, appData, appData.getActivation() != 1.0);
    }

    private void applyItemStyle(ImageView iconView, TextView nameView, FoundAppData appData, boolean isDisabled) {
        if (isDisabled) {
            iconView.setBackground(createRoundedBackground(context.getResources().getColor(R.color.font_gray_think)));
            nameView.setTextColor(context.getResources().getColor(R.color.font_gray_light));
        } else {
            iconView.setBackground(createBackgroundFromHex(appData.getColor()));
            nameView.setTextColor(context.getResources().getColor(R.color.font_black_think));
        }
    }

    /**
     * If Color.parseColor rejects the string, for example when it is null or malformed, this
     * returns null. setBackground(null) then leaves the icon with no background.
     */
    private GradientDrawable createBackgroundFromHex(String colorStr) {
        try {
            return createRoundedBackground(Color.parseColor(colorStr));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the shape with a 10-pixel corner radius and adds a 1-pixel stroke in the same colour,
     * so the edge does not stand out.
     */
    private GradientDrawable createRoundedBackground(int color) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(10);
            drawable.setStroke(1, color);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    private JpApplication app;
}

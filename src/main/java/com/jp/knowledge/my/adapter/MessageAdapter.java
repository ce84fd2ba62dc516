/*
 * Binds MessageModel entries to item_message rows: an icon loaded from a URL over a rounded
 * background tinted with the model's colour, an unread-count badge, the name, the message text and
 * the time as hours and minutes. createBackground builds the tint, and a null result from it
 * clears the icon background.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.MessageModel;
import com.jp.knowledge.util.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseHeaderFooterAdapter<MessageModel> {
    /** 时间格式 HH:mm */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public MessageAdapter(Context context, List<MessageModel> dataList) {
        super(context, dataList);
    }

    /**
     * Returns a filled rounded rectangle with a border of the same colour, or null when parseColor
     * throws, for example on a malformed colour string.
     */
    private GradientDrawable createBackground(String color) {
        GradientDrawable bg = null;
        try {
            bg = new GradientDrawable();
            bg.setColor(Color.parseColor(color));
            // Both the radius of 10 and the stroke width of 1 are in pixels, not
            // density-independent units.
            bg.setCornerRadius(10); //设置圆角
            bg.setStroke(1, Color.parseColor(color)); //设置边框
        } catch (Exception e) {
            bg = null;
        }

        return bg;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_message;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        MessageModel model = getItem(position);
        ImageView img = holder.getImageView(R.id.message_icon);
        ImageLoader2.loadImage(context, model.getIcon(), img);
        img.setBackground(createBackground(model.getColor()));

        // A count of zero hides the badge; any other value, including a negative one, is shown as
        // plain text.
        if (model.getCount() == 0) {
            holder.getView(R.id.message_count).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.message_count).setVisibility(View.VISIBLE);
            holder.setText4(R.id.message_count, "" + model.getCount());
        }

        holder.setText4(R.id.message_title, model.getName());
        holder.setText4(R.id.message_desc, model.getMessage());
        holder.setText4(R.id.message_time, timeFormat.format(model.getTime()));
    }
}

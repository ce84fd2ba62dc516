/*
 * List adapter for topics from other companies, built on BaseListAdapter. Each row shows the
 * company logo loaded by Glide and cropped to a circle, the company name, and the comment count
 * followed by the suffix "条讨论".
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jp.knowledge.R;
import com.jp.knowledge.model.OtherTopic;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class OtherTopicAdapter extends BaseListAdapter<OtherTopic> {

    public OtherTopicAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.topic_other_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, OtherTopic item, int position) {
        ImageView iconImageView = (ImageView) viewHolder.findView(R.id.icon);
        TextView nameTextView = (TextView) viewHolder.findView(R.id.item_name);
        TextView countTextView = (TextView) viewHolder.findView(R.id.talk_num);
        // Glide crops the logo to a circle using the shared bitmap pool, shows the app logo as a
        // placeholder while loading, and decodes the image at 40 by 40 pixels.
        Glide.with(getContext()).load(item.getCompanyIcon()).bitmapTransform(new CropCircleTransformation(Glide.get(getContext()).getBitmapPool())).fitCenter().placeholder(R.mipmap.cgsays_logo).override(40, 40).into(iconImageView);

        nameTextView.setText(item.getCompanyName());
        // The count is joined to the suffix as text, so 12 becomes "12条讨论".
        countTextView.setText(item.getCommentNum() + "条讨论");
    }
}

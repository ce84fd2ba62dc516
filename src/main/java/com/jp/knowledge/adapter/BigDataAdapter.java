/*
 * Binds headline items into item_big_data rows of a header-and-footer adapter, showing an icon,
 * the title and the source.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class BigDataAdapter extends BaseHeaderFooterAdapter<HeadLineData> {


    public BigDataAdapter(Context context, List<HeadLineData> data) {
        super(context,data);
    }

    /**
     * Hides the view for null or whitespace-only text and shows it otherwise, setting visibility
     * both ways because rows are recycled.
     */
    private void setTextOrHide(TextView textView, String text){
        if (text == null || text.trim().length() == 0){
            textView.setVisibility(View.GONE);
        }else{
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_big_data;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        HeadLineData item = getItem(position);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView descritption = (TextView) holder.getView(R.id.descritption);
        TextView time = (TextView) holder.getView(R.id.time);
        icon.setVisibility(View.VISIBLE);
        // An icon URL gets a rounded image with a fixed image-processing query appended; without
        // one, types 3, 8 and 4 get a bundled image and any other type hides the icon, which was
        // made visible above so a recycled row starts shown.
        if (item.getIcon()!= null && item.getIcon().length()>0) {
            ImageLoader2.loadRoundedImage(context, item.getIcon()+"?imageView2/2/w/100/interlace/1", icon, 20);
        } else if (item.getType() == 3){
            icon.setImageResource(R.mipmap.intelligent_analytics);
        } else if (item.getType() == 8){
            icon.setImageResource(R.mipmap.intelligent_analysis_products);
        } else if (item.getType() == 4){
            icon.setImageResource(R.mipmap.intelligent_analysis_character);
        }else {
            icon.setVisibility(View.GONE);
        }

        setTextOrHide(title,item.getTitle());
        setTextOrHide(descritption ,item.getSource());
        // The time is formatted and set, then hidden on the next line, so rows show no time.
        setTextOrHide(time, TimeFormatUtil.formatFriendlyDate(item.getCreatetime()));
        time.setVisibility(View.GONE);
    }

}

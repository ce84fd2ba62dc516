/*
 * Binds each experience entry to the tiyan_item row layout. Each row shows the entry's title, its
 * creation time in friendly form and a rounded icon image. BaseListAdapter supplies the holder and
 * calls convert once per row.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.ExpData;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class ExperienceAdapter extends BaseListAdapter<ExpData.SpecialDataBean> {

    public ExperienceAdapter(Context context, List<ExpData.SpecialDataBean> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayout(int type) {
        return R.layout.tiyan_item;
    }

    /**
     * Every bind rewrites the title, the time and the icon, so a recycled row shows only the
     * current entry's values.
     */
    @Override
    protected void convert(ViewHolder holder, ExpData.SpecialDataBean data, int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.icon);
        TextView tiltle = (TextView) holder.findView(R.id.tiltle);
        TextView time = (TextView) holder.findView(R.id.time);
        tiltle.setText(data.getTitle());
        time.setText(TimeFormatUtil.formatFriendlyDate(data.getCreatetime()));
        ImageLoader2.loadRoundedImage(getContext(), data.getIcon(), imageView, 0);
    }

}

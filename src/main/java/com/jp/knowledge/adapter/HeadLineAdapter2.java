/*
 * Uses HeadLineTimeAdapter's row binding with a two-digit month-and-day date format, then restyles
 * each row according to the item's layout value. Layout 5 gives a document style: a directory icon
 * to the left of the title, extra vertical padding, and the images, head icon, related views and
 * bottom bar hidden. Any other layout clears the icon and padding and shows the bottom bar again.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HeadLineAdapter2 extends HeadLineTimeAdapter {

    public HeadLineAdapter2(Context context, List items) {
        // The pattern gives a two-digit month and day with Chinese suffixes, formatted in the
        // device's default locale.
        super(context, items, new SimpleDateFormat("MM月dd日", Locale.getDefault()));
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object data, int position) {
        // The base binding runs first so the visibility and padding changes below override
        // whatever it set.
        super.bindItem(holder, data, position);
        //标题加载
        HeadLineData item = (HeadLineData) data;
        TextView descriptionView = (TextView) holder.findView(R.id.description);
        // Layout 5 marks a document entry; the title alone is shown with a directory icon.
        if (item.getLayout() == 5) {
            holder.findView(R.id.bottom_layout).setVisibility(View.GONE);
            holder.findView(R.id.desc_icon).setVisibility(View.GONE);
            //加载文档页面样式
            descriptionView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.documentdirectory, 0, 0, 0);
            // Padding sizes come from dimension resources and are cast to whole pixels.
            descriptionView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.space_min));
            int padding = (int) context.getResources().getDimension(R.dimen.space_big);
            descriptionView.setPadding(0, padding, 0, padding);

            holder.findView(R.id.relevant_view).setVisibility(View.GONE);
            holder.findView(R.id.head_icon).setVisibility(View.GONE);
            holder.findView(R.id.desc_icon).setVisibility(View.GONE);
            holder.findView(R.id.muilt_icon).setVisibility(View.GONE);
            holder.findView(R.id.bottom_layout).setVisibility(View.GONE);
            holder.findView(R.id.relevant_text).setVisibility(View.GONE);
        } else {
            // The drawable and padding are reset here because a recycled row may have been styled
            // as a document. Only bottom_layout is shown again; the other views hidden in the
            // document branch are left as the base binding set them.
            holder.findView(R.id.bottom_layout).setVisibility(View.VISIBLE);
            //加载其他页面样式
            descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            descriptionView.setCompoundDrawablePadding(0);
            descriptionView.setPadding(0, 0, 0, 0);
        }
    }
}

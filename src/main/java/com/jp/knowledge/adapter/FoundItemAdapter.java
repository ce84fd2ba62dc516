/*
 * Fills list rows from FoundItem entries, each holding a local drawable resource id and a name, so
 * no images are fetched.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.FoundItem;

import java.util.List;

public class FoundItemAdapter extends BaseListAdapter {

    public FoundItemAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_found;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        // The cast assumes the list holds only FoundItem. Any other element type throws
        // ClassCastException when it is bound.
        FoundItem foundItem = (FoundItem) item;
        ImageView icon = (ImageView) holder.findView(R.id.home_found_iv_item);
        icon.setImageResource(foundItem.getResId());
        holder.setText(R.id.home_found_tv_item,foundItem.getName());
    }
}

/*
 * Adapts a list of NewDataBean entries to a ListView, one com_text_layout row each with a rounded
 * icon and a title. getView gets a holder from ViewHolder.obtain, passing the recycled view, and
 * bindItem fills it from the entry at that position.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.ExpData;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class ExpDataAdapter extends BaseAdapter {

    private Context context;
    private List<ExpData.NewDataBean> data;

    public ExpDataAdapter(List<ExpData.NewDataBean> data, Context context) {
        this.context = context;
        this.data = data;
    }

    protected int getItemLayout() {
        return R.layout.com_text_layout;
    }

    protected void bindItem(ViewHolder vh, int position, ExpData.NewDataBean model) {
        ImageView img = (ImageView) vh.findView(R.id.icon);
        TextView tv = (TextView) vh.findView(R.id.name);
        ImageLoader2.loadRoundedImage(context, model.getIcon(), img, 15);
        tv.setText(model.getTitle());
    }

    /**
     * Replaces the list and redraws; a null list shows no rows.
     */
    public void setData(List<ExpData.NewDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(context, getItemLayout(),
                parent, convertView);
        ExpData.NewDataBean model = data.get(position);
        bindItem(vh, position, model);
        return vh.getView();
    }
}

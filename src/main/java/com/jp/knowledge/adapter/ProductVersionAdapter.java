/*
 * Shows one card per product version with its version and description. Tapping the card's button
 * opens the product interface screen for that version. Time, icon and name are filled in but then
 * hidden. Each button carries its row position as a tag, so one shared click listener can look the
 * version up again.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.model.ProductVersion;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class ProductVersionAdapter extends BaseRecyclerAdapter {
    private int action;

    public ProductVersionAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_detail_item;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void bindItem(ItemViewHolder h, int position) {
        ProductVersion el=(ProductVersion)getItem(position);
        TextView vesion= (TextView)h.findView(R.id.version);
        TextView time= (TextView)h.findView(R.id.time);
        ImageView icon= (ImageView)h.findView(R.id.icon);
        TextView productName= (TextView)h.findView(R.id.name);
        TextView desc= (TextView)h.findView(R.id.content);
        TextView btn_join= (TextView)h.findView(R.id.btn);

        vesion.setText(el.getVersion());
        time.setText(el.getCreatetime());
        ImageLoader2.loadRoundedImage(context,el.getIcon(),icon, 1);
        productName.setText(el.getName());
        desc.setText(el.getDesc());
        // The position tag is what the click listener uses to fetch this row's version.
        btn_join.setTag(position);
        btn_join.setOnClickListener(clickListener);

        //隐藏product部分无用的属性
        h.findView(R.id.time).setVisibility(View.GONE);
        h.findView(R.id.icon).setVisibility(View.GONE);
        h.findView(R.id.name).setVisibility(View.GONE);
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position stored in bindItem and fetches that version.
            int consulId= (Integer) v.getTag();
            ProductVersion signConsulInfo=(ProductVersion) getItem(consulId);
            // The version is passed as product_data, with the product flag set and action fixed at
            // 2.
            Intent i=new Intent(context,ProductInterfaceActivity.class);
            i.putExtra("product_data",signConsulInfo);
            i.putExtra("product",true);
            i.putExtra("action",2);
            context.startActivity(i);
        }
    };
}

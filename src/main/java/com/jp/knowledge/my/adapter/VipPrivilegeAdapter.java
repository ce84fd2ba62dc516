/*
 * Binds each privilege group as one horizontal row of cells inside a LinearLayout: the first child
 * shows the group's title, color and icon, and each further child shows one entry from the group's
 * list. Children are added or removed until there is one per entry plus one for the title, and a
 * cell width is derived from the screen width. Each cell's text view stores position*10+column in
 * its tag, and onClick splits that back into row and index for the PrivilegeClickListener.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.VipInfoModel;

import java.util.List;

/**
 * VIP特权类型
 */

public class VipPrivilegeAdapter extends BaseHeaderFooterAdapter<VipInfoModel.PrivilegeListBean> implements View.OnClickListener {
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_vip_info_list;
    }

    private PrivilegeClickListener listener;

    /**
     * 设置回调监听器
     */
    public void setItemSelectListener(PrivilegeClickListener l) {
        listener = l;
    }

    /**
     * This initializer runs right after super(), so it relies on the base constructor having set
     * context.
     */
    private int screenWidth =context.getResources().getDisplayMetrics().widthPixels;

    public VipPrivilegeAdapter(Context context, List<VipInfoModel.PrivilegeListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        LinearLayout layout =(LinearLayout) holder.getView(R.id.list_item);
        VipInfoModel.PrivilegeListBean model=getItem(position);
        int lcount=layout.getChildCount();
        // one child for the title plus one per privilege entry
        for(int i=lcount;i<model.getList().size()+1;i++){
            layout.addView(View.inflate(context, R.layout.item_vip_info,null));
        }
        // Surplus children are removed from the front; e.g. 5 children for 2 entries gives i = 3
        // and 4, so two removals leave three views to reuse.
        for(int i=model.getList().size()+1;i<lcount;i++){
            layout.removeViewAt(0);
        }
        int w;
        // Up to four cells share the width evenly, e.g. 1080px over 3 gives 360; more cells get
        // width/3.5 rounded, e.g. 1080/3.5 = 308.6 becomes 309, so five cells together are wider
        // than the screen.
        if(layout.getChildCount()<=4){
            w=(int)(screenWidth/layout.getChildCount());
        }else{
            w=(int)(screenWidth/3.5+0.5);
        }

        // Row and column are packed into one int, e.g. row 3, column 2 gives 32; the title cell is
        // column 0.
        setItemTag(layout.getChildAt(0), position * 10);
        bindItem(layout.getChildAt(0),w,false,model.getTitle(),model.getColor(),model.getIcon());
        for(int j=1;j<layout.getChildCount();j++){
            VipInfoModel.PrivilegeListBean.ListBean model1=model.getList().get(j-1);
            // A null entry is skipped, so that child keeps whatever it showed before.
            if(model1!=null){
                View convertView=layout.getChildAt(j);
                setItemTag(convertView, position * 10 + j);
                // Only entries whose isButtom is 1 are drawn as clickable buttons.
                bindItem(convertView,w,model1.getIsButtom()==1,model1.getInfo(),model1.getColor(),model1.getIcon());
            }
        }
    }


    /**
     * Set the itemTag
     */
    private void setItemTag(View itemView, int position) {
        ((TextView) itemView.findViewById(R.id.vip_info_tv)).setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Decodes the tag from setItemTag: 32 gives row 3 and index 2.
        int position = (Integer) v.getTag();
        if (listener != null) {
            listener.onBtnClick(position / 10, position%10);
        }
    }

    public interface PrivilegeClickListener {
        /**
         * 操作后得到的result
         * @param position
         * @param index
         */
        void onBtnClick(int position, int index);
    }

    /**
     * 绑定item
     * @param convertView
     * @param w 当前条目的宽度
     * @param select 点击选项
     * @param info 提示信息
     * @param color 文字颜色
     * @param icon 图标url
     */
    private void bindItem(View convertView,int w, boolean select, String info, String color, String icon) {
        TextView vip_info_tv=(TextView) convertView.findViewById(R.id.vip_info_tv);
        ImageView vip_info_iv=(ImageView) convertView.findViewById(R.id.vip_info_iv);
        // Button mode styles the text as a padded blue button with click handling, hides the icon
        // and ignores the color and icon arguments.
        if(select){
            vip_info_tv.setBackground(context.getResources().getDrawable(R.drawable.my_rbg_blue_press));
            vip_info_tv.setTextColor(context.getResources().getColor(R.color.white));
            vip_info_tv.setPadding((int)context.getResources().getDimension(R.dimen.space_middle),
                    (int)context.getResources().getDimension(R.dimen.space_min_super),
                    (int)context.getResources().getDimension(R.dimen.space_middle),
                    (int)context.getResources().getDimension(R.dimen.space_min_super));
            vip_info_tv.setText(info);
            vip_info_tv.setClickable(true);
            vip_info_tv.setOnClickListener(this);
            vip_info_tv.setVisibility(View.VISIBLE);
            vip_info_iv.setVisibility(View.GONE);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT));
        }else{
            // Plain mode clears padding, clickability and background that a reused cell may still
            // carry from button mode.
            vip_info_tv.setPadding(0,0,0,0);
            vip_info_tv.setClickable(false);
            vip_info_tv.setBackground(null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT));
            if(TextUtils.isEmpty(info)){
                vip_info_tv.setVisibility(View.GONE);

            }else{
                vip_info_tv.setVisibility(View.VISIBLE);
                vip_info_tv.setText(info);
                // Color.parseColor throws on a null or malformed color string, in which case the
                // grey font color is used instead.
                try{
                    vip_info_tv.setTextColor(Color.parseColor(color));
                }catch (Exception e){
                    vip_info_tv.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
            }
            if(TextUtils.isEmpty(icon)){
                vip_info_iv.setVisibility(View.GONE);
            }else{
                vip_info_iv.setVisibility(View.VISIBLE);
                com.jp.knowledge.util.ImageLoader2.loadImage(context,icon,vip_info_iv);
            }
        }
    }
}

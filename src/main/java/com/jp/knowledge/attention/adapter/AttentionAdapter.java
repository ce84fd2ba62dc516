/*
 * Binds each AttentionData item into the shared attention_item_view row: an icon (from the item's
 * URL, a built-in image chosen by type, or hidden), title, source, a new-item count coloured by
 * its sign, and a pin button whose label follows the item's top flag. The main area, pin button
 * and delete button each carry the row position as a tag and share this adapter as their click
 * handler. onClick reads the tag back and tells the registered OnAttentionActionListener which row
 * was hit, dropping the tap while no listener is set.
 */
package com.jp.knowledge.attention.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class AttentionAdapter extends BaseHeaderFooterAdapter<AttentionData> implements View.OnClickListener {


    /**
     * Callbacks for the three tappable parts of a row; each receives the row position that was
     * stored as a view tag at bind time.
     */
    public interface OnAttentionActionListener {

        void onItemClick(int position);

        /**
         * isStickTop is computed in onClick as getIsTop() == 0: true for an item not currently on
         * top, false for one that is.
         */
        void onStickTopClick(int position, boolean isStickTop);

        void onDeleteClick(int position);
    }

    /**
     * When true, the whole row background is tinted by the top flag on each bind; when false the
     * row background is not touched.
     */
    private boolean highlightTop;

    public AttentionAdapter(Context context, List<AttentionData> list) {
        this(context, list, false);
    }

    public AttentionAdapter(Context context, List<AttentionData> list, boolean highlightTop) {
        super(context, list);
        this.highlightTop = highlightTop;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.attention_item_view;
    }

    /**
     * Null until setItemSelectListener is called; onClick checks it before each callback.
     */
    private AttentionAdapter.OnAttentionActionListener listener;

    public void setItemSelectListener(AttentionAdapter.OnAttentionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        AttentionData item = getItem(position);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView descritption = (TextView) holder.getView(R.id.descritption);
        TextView new_num = (TextView) holder.getView(R.id.new_num);
        TextView new_text = (TextView) holder.getView(R.id.new_text);
        TextView company_name = (TextView) holder.getView(R.id.company_name);
        TextView city = (TextView) holder.getView(R.id.city);
        TextView count = (TextView) holder.getView(R.id.count);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView attetion_num = (TextView) holder.getView(R.id.attetion_num);
        TextView isCreate = (TextView) holder.getView(R.id.is_create);

        // a recycled view may still have the icon hidden from a previous item
        icon.setVisibility(View.VISIBLE);
        // A non-empty icon URL wins over the type fallbacks below; a fixed query string is
        // appended to it before loading.
        if (item.getIcon()!=null&&item.getIcon().length()>0) {
            ImageLoader2.loadRoundedImage(context, item.getIcon() + "?imageView2/2/w/100/interlace/1", icon,
                    20);
        } else {
            // Without a URL, only types 3, 8, 4 and 18 have a built-in image; any other type, e.g.
            // 5, hides the icon.
            if (item.getType() == 3) {
                icon.setImageResource(R.mipmap.intelligent_analytics);
            } else if (item.getType() == 8) {
                icon.setImageResource(R.mipmap.intelligent_analysis_products);
            } else if (item.getType() == 4) {
                icon.setImageResource(R.mipmap.intelligent_analysis_character);
            } else if (item.getType() == 18) {
                icon.setImageResource(R.mipmap.keyword);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        setTextOrHide(title, item.getTitle());
        setTextOrHide(descritption, item.getSource());
        new_num.setText(item.getNewNum() + "");
        // Zero and negative counts are both drawn in gray; only a count above zero turns orange.
        if (item.getNewNum() > 0) {
            new_num.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            new_num.setTextColor(context.getResources().getColor(R.color.font_gray_think));
        }
        new_text.setText(item.getCountNum() + "数据");

        setTextOrHide(company_name, item.getSource());
        setTextOrHide(city, item.getAddress());
        setTextOrHide(count, item.getCountNum() + "数据");
        setTextOrHide(time, TimeFormatUtil.formatFriendlyDate(item.getDataLatestTime()));
        setTextOrHide(attetion_num, item.getSubscribeNum() + "关注");

        company_name.setVisibility(View.GONE);
        city.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        attetion_num.setVisibility(View.GONE);
        isCreate.setVisibility(View.GONE);

        // The tag holds the position from this bind; onClick casts it back to Integer, so each
        // clickable view here needs one set.
        holder.getView(R.id.main_view).setTag(position);
        holder.getView(R.id.delete_btn).setTag(position);
        holder.getView(R.id.main_view).setOnClickListener(this);
        holder.getView(R.id.delete_btn).setOnClickListener(this);

        // Reset on every bind so a recycled row does not keep a background from a previous item.
        holder.getView(R.id.main_view).setBackground(context.getResources().getDrawable(R.drawable.normal_click_bg));

        // Any non-zero isTop counts as on top. Example: isTop 1 with highlightTop set gives the
        // alternate label and attention_top_bg_color.
        if (item.getIsTop() == 0) {
            holder.setText4(R.id.change_btn, "置顶");
            if (highlightTop) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            holder.setText4(R.id.change_btn, "取消置顶");
            if (highlightTop) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.attention_top_bg_color));
            }
        }

        holder.getView(R.id.change_btn).setTag(position);
        holder.getView(R.id.change_btn).setOnClickListener(this);
    }

    /**
     * Null, empty or whitespace-only text hides the view; otherwise the text is set and the view
     * made visible again, which undoes a hide left by an earlier bind of a recycled row.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (text == null || text.trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_view:
                if (listener != null) {
                    listener.onItemClick((Integer) view.getTag());
                }
                break;
            case R.id.change_btn:
                if (listener != null) {
                    // The top state is read from the item at tap time, not bind time, so a flag
                    // changed in the data since the last bind is reported as it is now.
                    listener.onStickTopClick((Integer) view.getTag(), getItem((Integer) view.getTag()).getIsTop() == 0);
                }
                break;
            case R.id.delete_btn:
                if (listener != null) {
                    listener.onDeleteClick((Integer) view.getTag());
                }
                break;
        }
    }
}

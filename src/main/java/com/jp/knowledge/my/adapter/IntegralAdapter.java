/*
 * Shows a coin-reward history as rows grouped under sticky date headers. Rows are bound as
 * ListBean items, while the StickyRecyclerHeadersAdapter methods use getShowTime as the header id,
 * so adjacent rows with equal show times share one integral_header view titled with that date.
 * Each row shows a title, reward info, a signed coin amount coloured by reward type, and an
 * optional related-item block.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.IntegralModel;
import com.jp.knowledge.util.ImageLoader2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class IntegralAdapter extends BaseHeaderFooterAdapter<IntegralModel.ListBean> implements StickyRecyclerHeadersAdapter {
    /**
     * Headers use the date only; timeFormat adds hours and minutes for the related-item time. Both
     * use the default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public IntegralAdapter(Context context, List<IntegralModel.ListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_integral;
    }

    /**
     * Inflates without attaching to parent, so the list adds the header view itself.
     */
    public CommonViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_header, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderView((CommonViewHolder) holder, position);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        IntegralModel.ListBean model = getItem(position);

        TextView tv1 = holder.getTextView(R.id.integralTitle);
        TextView tv2 = holder.getTextView(R.id.integralRewardInfo);
        TextView tv3 = holder.getTextView(R.id.integralRewardNum);

        tv1.setText(model.getTitle());
        tv1.setTextColor(context.getResources().getColor(R.color.font_black_think));
        tv2.setText(model.getRewardInfo());

        // Reward type 1 is a gain shown in blue with a plus sign; any other value is shown in red
        // with a minus sign. For example a reward number of 5 gives "+5币" for type 1 and "-5币"
        // otherwise.
        if (model.getRewardType() == 1) {
            tv3.setTextColor(context.getResources().getColor(R.color.blue));
            tv3.setText("+" + model.getRewardNum() + "币");
        } else {
            tv3.setTextColor(context.getResources().getColor(R.color.google_red));
            tv3.setText("-" + model.getRewardNum() + "币");
        }

        IntegralModel.RelationInfoBean moreInfoModel = model.getRelationInfo();

        // The related-item block is hidden when the relation info is null or its id is null, empty
        // or only whitespace; the short-circuit order keeps getId from being called on null.
        if (moreInfoModel == null || moreInfoModel.getId() == null || moreInfoModel.getId().trim().length() <= 0) {
            holder.getView(R.id.integralMoreInfo).setVisibility(View.GONE);
            holder.getView(R.id.integralMoreTime).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.integralMoreInfo).setVisibility(View.VISIBLE);
            holder.getView(R.id.integralMoreTime).setVisibility(View.VISIBLE);

            ImageLoader2.loadImage(context, moreInfoModel.getIcon(), holder.getImageView(R.id.integralMoreIcon));
            holder.setText4(R.id.integralMoreTitle, moreInfoModel.getTitle());

            // The description view is set in both directions, so a recycled row cannot keep a
            // description from an earlier bind.
            if (TextUtils.isEmpty(moreInfoModel.getDesc())) {
                holder.getView(R.id.integralMoreDesc).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.integralMoreDesc).setVisibility(View.VISIBLE);
                holder.setText4(R.id.integralMoreDesc, moreInfoModel.getDesc());
            }

            holder.setText4(R.id.integralMoreTime, timeFormat.format(model.getDateTime()));
        }
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).getShowTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    /**
     * Writes the formatted show time of the row at position into the header's integralTitle view.
     */
    public void bindHeaderView(CommonViewHolder holder, int position) {
        holder.setText4(R.id.integralTitle, dateFormat.format(getItem(position).getShowTime()));
    }
}

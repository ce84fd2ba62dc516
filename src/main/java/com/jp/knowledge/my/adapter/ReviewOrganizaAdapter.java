/*
 * Lists applicants waiting for review, with avatar, name, phone and apply time, plus a review
 * button per row. Rows with auditState 2 show an inert button with gray text and no background.
 * Every other row shows an active button whose tap reports the row position through
 * OnReviewBtnListener. Blank name, phone or time fields are hidden rather than shown empty.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.ColleagueAuditModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class ReviewOrganizaAdapter extends BaseHeaderFooterAdapter<ColleagueAuditModel> implements View.OnClickListener {
    private OnReviewBtnListener listener;

    public ReviewOrganizaAdapter(Context context, List<ColleagueAuditModel> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_review_organize;
    }

    public void setItemSelectListener(OnReviewBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        ColleagueAuditModel model = getItem(i);
        ImageLoader2.loadImageWithFallback(context, model.getUserIcon(), holder.getImageView(R.id.icon), R.mipmap.ic_my_header);
        setTextOrHide(holder.getTextView(R.id.name), model.getUserName());
        setTextOrHide(holder.getTextView(R.id.phone), model.getUserMobile());
        // The formatted time also goes through setTextOrHide, so a blank result hides the time
        // field.
        setTextOrHide(holder.getTextView(R.id.time), TimeFormatUtil.formatFriendlyDate(model.getApplyTime()));
        final TextView reviewBtn = (TextView) holder.getView(R.id.reviewBtn);
        // The position is set before branching so onClick can read it from any row.
        reviewBtn.setTag(i);
        if (model.getAuditState() == 2) {
            reviewBtn.setText("\u5df2\u62d2\u7edd");
            reviewBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
            // The inert state clears both the click listener and clickability. The active branch
            // restores both, which matters because holders are reused between rows in different
            // states.
            reviewBtn.setBackground(null);
            reviewBtn.setOnClickListener(null);
            reviewBtn.setClickable(false);
        } else {
            reviewBtn.setText("\u5ba1\u6838");
            reviewBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
            reviewBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));

            reviewBtn.setClickable(true);
            reviewBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (listener != null) {
            listener.onBtnClick(pos);
        }
    }

    /**
     * A null, empty or whitespace-only value sets GONE so the layout collapses. VISIBLE is set
     * explicitly because a recycled view may have been hidden by an earlier row.
     */
    private void setTextOrHide(TextView textView, String content) {
        if (content == null || content.trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    public interface OnReviewBtnListener {
        void onBtnClick(int pos);
    }
}

/*
 * Binds each colleague join request to a list row showing the name, the phone, a relative apply
 * time, an avatar and an action button whose look depends on the audit state. Only rows in state 0
 * get a clickable button. The row position is stored in that button's tag, so the one shared
 * onClick can pass it to the OnAuditClickListener given through setOnAuditClickListener.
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

/**
 * description：认证审核适配器
 */
public class ColleagueAuditAdapter extends BaseHeaderFooterAdapter<ColleagueAuditModel> implements View.OnClickListener {
    /**
     * Receives audit-button taps; while it is null, taps are ignored.
     */
    private OnAuditClickListener listener;

    public ColleagueAuditAdapter(Context context, List<ColleagueAuditModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_audit_join;
    }

    public void setOnAuditClickListener(OnAuditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        ColleagueAuditModel model = getItem(position);
        holder.setText4(R.id.item_audit_tv_name, model.getUserName());
        holder.setText4(R.id.item_audit_tv_phone, model.getUserMobile());
        // The apply time is turned into a string by concatenation before formatting; any exception
        // from formatting leaves the time field blank instead of failing the whole bind.
        try {
            holder.setText4(R.id.item_audit_tv_time, TimeFormatUtil.formatDurationText(model.getApplyTime() + ""));
        } catch (Exception e) {
            holder.setText4(R.id.item_audit_tv_time, "");
        }

        TextView btn = holder.getTextView(R.id.item_audit_btn);
        // The tag carries the adapter position that onClick reads back; it is set on every bind
        // because recycled rows reuse the same button.
        btn.setTag(position);
        int auditState = model.getAuditState();
        // Clears a listener left by an earlier binding of this recycled view, so only rows that
        // reach the state-0 branch become clickable again.
        btn.setOnClickListener(null);
        // State 0 offers the audit action and state 1 shows joined; every other value, negatives
        // included, falls to the gray rejected label.
        if (auditState == 0) {
            btn.setText("审核");
            btn.setBackgroundResource(R.drawable.my_rbtn_blue_press);
            btn.setTextColor(context.getResources().getColor(R.color.theme_color));
            btn.setOnClickListener(this);
        } else if (auditState == 1) {
            btn.setText("已加入");
            btn.setBackgroundResource(R.color.white);
            btn.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            btn.setText("已拒绝");
            btn.setBackgroundResource(R.color.white);
            btn.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        ImageLoader2.loadImageWithFallback(context, model.getUserIcon(),
                holder.getImageView(R.id.item_audit_iv_header), R.mipmap.ic_my_header);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick((Integer) view.getTag());
        }
    }


    /**
     * Callback that receives the adapter position of the row whose audit button was tapped.
     */
    public interface OnAuditClickListener {
        void onClick(int position);
    }
}

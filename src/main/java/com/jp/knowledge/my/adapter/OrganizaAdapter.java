/*
 * Renders the user's organizations with a status line and one action button per row, and routes
 * button taps and drag-handle touches back to the screen. Status text and color come from
 * companyState and, for state 1, auditState. The button is chosen from the same fields plus
 * editMode and companyLevel. Each button's tag packs position*10 plus an action code, which
 * onClick decodes into one of four OnOrganizeListener callbacks; -1 marks a button with no action.
 * In edit mode a sort handle appears whose touch starts a drag through the ItemTouchHelper given
 * to setItemSelectListener.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.List;

/**
 * 组织界面的 adapter
 */
public class OrganizaAdapter extends BaseHeaderFooterAdapter<OrganizaModel> implements View.OnClickListener, View.OnTouchListener {
    /**
     * This flag is read only during bind, so rows already on screen keep their old look until the
     * caller refreshes the list.
     */
    private boolean editMode = false;

    private OnOrganizeListener listener;
    /**
     * This field is optional; when it is null, touching the sort handle starts no drag.
     */
    private android.support.v7.widget.helper.ItemTouchHelper dragHelper;

    public OrganizaAdapter(Context cxt, List<OrganizaModel> data) {
        super(cxt, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_organize;
    }

    public void setItemSelectListener(android.support.v7.widget.helper.ItemTouchHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    public void setOnOrganizeListener(OnOrganizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        OrganizaModel model = getItem(i);
        String name = model.getCompanyFullName();
        // A null, empty or whitespace-only name is replaced by a fixed fallback text.
        if (name == null || name.trim().length() == 0)
            name = "\u672a\u77e5";
        holder.setText4(R.id.item_organize_name, name);

        int companyType = model.getCompanyType();
        int auditState = model.getAuditStete();
        model.getCompanyManage();
        int companyState = model.getCompanyState();

        String text = "";
        // The status defaults to empty text in red. A companyState outside 0 to 3, or state 1 with
        // an auditState outside 0 to 2, keeps that default.
        int color = context.getResources().getColor(R.color.google_red);
        TextView rightText = holder.getTextView(R.id.item_organize_state);
        // States 0 and 1 put the type label after the status word, while states 2 and 3 put it
        // before.
        if (companyState == 0) {
            text = "\u672a\u8ba4\u9886" + headerOffset(companyType);
            color = context.getResources().getColor(R.color.google_red);
        } else if (companyState == 1) {
            if (auditState == 0) {
                // 待审核
                text = "\u5df2\u8ba4\u9886" + headerOffset(companyType);
                color = context.getResources().getColor(R.color.font_gray_light);
            } else if (auditState == 1) {
                // 审核成功
                text = "\u5df2\u8ba4\u9886" + headerOffset(companyType);
                color = context.getResources().getColor(R.color.font_gray_light);
            } else if (auditState == 2) {
                // 审核失败
                text = "\u52a0\u5165\u5ba1\u6838\u672a\u901a\u8fc7\uff0c\u8bf7\u67e5\u770b\u539f\u56e0";
                color = context.getResources().getColor(R.color.google_red);
            }
        } else if (companyState == 2) {
            // 认领审核中
            text = headerOffset(companyType) + "\u8ba4\u9886\u5ba1\u6838\u4e2d";
            color = context.getResources().getColor(R.color.google_red);
        } else if (companyState == 3) {
            // 认领失败
            text = headerOffset(companyType) + "\u8ba4\u9886\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8ba4\u9886";
            color = context.getResources().getColor(R.color.google_red);
        }
        rightText.setText(text);
        rightText.setTextColor(color);

        if (editMode) {
            View sortImg = holder.getView(R.id.sort);
            sortImg.setVisibility(View.VISIBLE);
            // The handle's tag holds the holder so onTouch can pass it to startDrag.
            sortImg.setTag(holder);
            sortImg.setOnTouchListener(this);
        } else {
            holder.getView(R.id.sort).setVisibility(View.GONE);
        }

        // 按钮，操作
        View btnOperate = holder.getView(R.id.item_organize_operating_btn);
        bindOrganizeButton(btnOperate, i);
    }

    /**
     * Maps companyType 1 to 4 to a label. Any other type yields an empty string, so the status
     * reads without a type.
     */
    private String headerOffset(int companyType) {
        return companyType == 1 ? "\u4f01\u4e1a" :
                companyType == 2 ? "\u5b66\u6821" :
                        companyType == 3 ? "\u4f17\u521b\u7a7a\u95f4" :
                                companyType == 4 ? "\u7ec4\u7ec7" : "";
    }

    /**
     * Does not notify the adapter; call a refresh afterward for visible rows to change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 添加操作按钮，比如退出等
     */
    private void bindOrganizeButton(View btnOperate, int pos) {
        TextView rightText = (TextView) btnOperate;
        OrganizaModel model = getItem(pos);
        // The tag is set to -1 first, so rows whose branch sets no action code ignore taps. Those
        // rows are: pending audit, joined with a level, and claim under review. Without this, a
        // recycled button would keep the previous row's code.
        btnOperate.setTag(-1); // mark

        if (editMode) {
            // 编辑模式，指的是排序等操作的时候。此时显示「退出」
            rightText.setText("\u9000\u51fa\u7ec4\u7ec7");
            rightText.setTextColor(context.getResources().getColor(R.color.theme_color));
            rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_blue_press));
            // Edit mode overrides every state, so every row offers action 1.
            btnOperate.setTag(pos * 10 + 1);
        } else {
            // 正常模式
            if (model.getCompanyState() == 0) {
                // 认领
                rightText.setText("\u8ba4\u9886\u7ec4\u7ec7");
                rightText.setTextColor(context.getResources().getColor(R.color.google_red));
                rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_red));
                // For example, row 4 with companyState 0 gets tag 42, which onClick decodes to
                // organizeClaim(4).
                btnOperate.setTag(pos * 10 + 2);
            } else if (model.getCompanyState() == 1) {
                if (model.getAuditStete() == 0) {
                    // 待审核
                    rightText.setText("\u52a0\u5165\u5f85\u5ba1\u6838\u4e2d");
                    rightText.setTextColor(context.getResources().getColor(R.color.gray));
                    rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_gray));
                } else if (model.getAuditStete() == 1) {
                    // 审核成功之后
                    if (model.getCompanyLevel() == null || model.getCompanyLevel().trim().length() <= 0) {
                        // 普通企业会员
                        rightText.setText("\u8d2d\u4e70\u4f01\u4e1a\u4f1a\u5458");
                        rightText.setTextColor(context.getResources().getColor(R.color.theme_color));
                        rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_blue_press));
                        // Action 3 is offered only when the audit passed and companyLevel is
                        // blank. A nonblank level shows a passive label with tag -1.
                        btnOperate.setTag(pos * 10 + 3);
                    } else {
                        // 已有企业会员等级
                        rightText.setText("\u5df2\u52a0\u5165");
                        rightText.setTextColor(context.getResources().getColor(R.color.gray));
                        rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_gray));
                    }
                } else if (model.getAuditStete() == 2) {
                    // 审核失败，看详情
                    rightText.setText("\u5ba1\u6838\u8be6\u60c5");
                    rightText.setTextColor(context.getResources().getColor(R.color.google_red));
                    rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_red));
                    // Action 4 applies only to a failed audit (companyState 1, auditState 2).
                    btnOperate.setTag(pos * 10 + 4);
                }
            } else if (model.getCompanyState() == 2) {
                // 不显示任何选项
                rightText.setText("\u8ba4\u9886\u5ba1\u6838\u4e2d");
                rightText.setTextColor(context.getResources().getColor(R.color.gray));
                rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_gray));
            } else if (model.getCompanyState() == 3) {
                // 认领失败
                rightText.setText("\u8ba4\u9886\u5931\u8d25");
                rightText.setTextColor(context.getResources().getColor(R.color.google_red));
                rightText.setBackground(context.getResources().getDrawable(R.drawable.organiza_red));
                // State 3 reuses action 2, so a failed claim can be claimed again through
                // organizeClaim.
                btnOperate.setTag(pos * 10 + 2);
            }
        }

        // click
        btnOperate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every tap is ignored, even on tagged buttons.
        if (listener == null)
            return;

        int tag = (int) view.getTag();
        if (tag == -1)
            return;

        // The tag is split into position and action; for example, 113 gives position 11 and action
        // 3. An action outside 1 to 4 matches no case and does nothing.
        int pos = (int) view.getTag() / 10;
        int action = (int) view.getTag() % 10;

        switch (action) {
            case 1: // 退出组织
                listener.organizeExit(pos);
                break;
            case 2:// 认领组织
                listener.organizeClaim(pos);
                break;
            case 3:// 购买企业会员
                listener.organizeByVip(pos);
                break;
            case 4: // 审核详情
                listener.organizeReviewDetail(pos);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tag holds the holder set in bindItemViewHolder. Returning false leaves the touch
        // event unconsumed.
        if (dragHelper != null) {
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag();
            dragHelper.startDrag(vh);
            // start drag
        }
        return false;
    }

    /**
     * Each pos is the item position that bindItemViewHolder stored in the button tag.
     */
    public interface OnOrganizeListener {
        void organizeExit(int pos); // 退出组织

        void organizeClaim(int pos); // 认领组织

        void organizeByVip(int pos); // 购买企业会员

        void organizeReviewDetail(int pos); // 审核详情
    }
}

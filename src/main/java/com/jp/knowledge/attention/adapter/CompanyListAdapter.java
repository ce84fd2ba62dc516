/*
 * Binds CompanyListModel.ListBean rows into attention_company_item: a name line, a red dot for
 * updated entries, an orange notice line and a right-side image whose visibility follows the audit
 * state. The name text is built differently for type 2 entries, and an entry whose id is
 * "organizeGroup" gets its own notice text ahead of the audit check.
 */
package com.jp.knowledge.attention.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.attention.CompanyListModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class CompanyListAdapter extends BaseHeaderFooterAdapter<CompanyListModel.ListBean> {
    public CompanyListAdapter(Context context, List<CompanyListModel.ListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.attention_company_item;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // Type 2 builds the name from the department name, the class name in parentheses and then
        // the title on a new line; any other type shows just the title.
        if (((CompanyListModel.ListBean) getItem(position)).getType() != 2) {
            holder.setText4(R.id.name, ((CompanyListModel.ListBean) getItem(position)).getTitle());
        } else {
            StringBuilder sb = new StringBuilder();
            if (((CompanyListModel.ListBean) getItem(position)).getDepaName() != null && ((CompanyListModel.ListBean) getItem(position)).getDepaName().trim().length() > 0) {
                sb.append(((CompanyListModel.ListBean) getItem(position)).getDepaName());
            }
            if (((CompanyListModel.ListBean) getItem(position)).getClassName() != null && ((CompanyListModel.ListBean) getItem(position)).getClassName().trim().length() > 0) {
                sb.append("(").append(((CompanyListModel.ListBean) getItem(position)).getClassName()).append(")");
            }
            // The title is appended only after a non-blank prefix. Example: "D", "C", "T" gives
            // "D(C)\nT"; with department and class both blank the name is empty even when a title
            // is set.
            if (sb.toString().trim().length() > 0 && ((CompanyListModel.ListBean) getItem(position)).getTitle() != null && ((CompanyListModel.ListBean) getItem(position)).getTitle().trim().length() > 0) {
                sb.append("\n");
                sb.append(((CompanyListModel.ListBean) getItem(position)).getTitle());
            }
            holder.setText4(R.id.name, sb.toString());

        }
        // Only update == 1 shows the dot; any other value hides it.
        if (((CompanyListModel.ListBean) getItem(position)).getUpdate() == 1) {
            holder.getView(R.id.red_dot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.red_dot).setVisibility(View.GONE);
        }
        TextView textView = holder.getTextView(R.id.desc);
        // The organizeGroup check comes first, so that entry shows its notice whatever its audit
        // state.
        if ("organizeGroup".equals(((CompanyListModel.ListBean) getItem(position)).getId())) {
            textView.setText("单击加入你的组织");
            textView.setTextColor(context.getResources().getColor(R.color.orange));
            // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.min_font_12));
            textView.setVisibility(View.VISIBLE);
        } else if (((CompanyListModel.ListBean) getItem(position)).getAuditState() != 1) {
            textView.setText("加入审核中，暂时无法看");
            textView.setTextColor(context.getResources().getColor(R.color.orange));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.min_font_12));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Any auditState other than 1 hides the image, the organizeGroup entry included when its
        // state is not 1.
        if (((CompanyListModel.ListBean) getItem(position)).getAuditState() != 1) {
            holder.getView(R.id.right_img).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
        }


    }
}

/*
 * Lists a user's organizations by full name, with a description line that flags whether
 * department, position or both still lack a real value. When both are present the line is blank,
 * and companies of type 2 always get a blank line.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.List;

public class CompanyDepartmentAdapter extends BaseHeaderFooterAdapter<OrganizaModel> {

    public CompanyDepartmentAdapter(Context context, List<OrganizaModel> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_usersetting_company;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int i) {
        OrganizaModel organizaModel = getItem(i);
        holder.setText4(R.id.name, organizaModel.getCompanyFullName());

        String department = organizaModel.getDepartment();
        String position = organizaModel.getPosition();

        // Type 2 returns early, so its department and position are never checked.
        if (organizaModel.getCompanyType() == 2) {
            holder.setText4(R.id.desc, "");
            return;
        }

        // A value counts as missing when it is null, empty or equal to a fixed placeholder string.
        // Each of the four missing/present combinations picks one description text.
        if (department == null || department.equals("") || department.equals("\u672a\u77e5\u90e8\u95e8")) {
            if (position == null || position.equals("") || position.equals("\u672a\u77e5\u804c\u4f4d")) {
                // 都需要补充
                holder.setText4(R.id.desc, "(\u9700\u8865\u5145\u804c\u4f4d\u548c\u90e8\u95e8)");

            } else {
                holder.setText4(R.id.desc, "(\u9700\u8865\u5145\u90e8\u95e8)");
            }
        } else {
            // 有部门
            if (position == null || position.equals("") || position.equals("\u672a\u77e5\u804c\u4f4d")) {
                holder.setText4(R.id.desc, "(\u9700\u8865\u5145\u804c\u4f4d)");
            } else {
                holder.setText4(R.id.desc, "");
            }
        }
    }
}

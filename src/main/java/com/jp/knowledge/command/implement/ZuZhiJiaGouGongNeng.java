/*
 * Opens DepartmentManagerActivity with an OrganizaModel under "company", built from companyId with
 * company type 1, or with null when companyId is null.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.DepartmentManagerActivity;
import com.jp.knowledge.my.model.OrganizaModel;

/**
 * 文件作用：组织架构功能
 */

public class ZuZhiJiaGouGongNeng extends Command {

    public ZuZhiJiaGouGongNeng(CommandReceiver commandReceiver) {
        super(commandReceiver);
    }

    @Override
    public void execute() {
        Intent intent = createIntent(DepartmentManagerActivity.class);
        OrganizaModel model = null;
        if (companyId != null) {
            model = new OrganizaModel();
            model.setCompanyType(1);
            model.setCompanyId(companyId);
        }
        // With no companyId the extra is stored as null, so the receiving screen gets no model
        // under "company".
        intent.putExtra("company", model);
        startActivity(intent);
    }
}

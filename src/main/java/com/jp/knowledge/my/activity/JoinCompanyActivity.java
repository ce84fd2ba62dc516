/*
 * Handles the rows of the company join form. Each row opens a picker activity for result, using
 * the row index as the request code. The base class's onActivityResult then writes the answer back
 * into that row.
 */
package com.jp.knowledge.my.activity;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.ids.ViewIds;

/**
 * 加入公司的Activity，点击某个条目之后，跳转到其他的activity
 */

public class JoinCompanyActivity extends JoinOrganizeCommActivity{

    @Override
    protected void itemClick(int position) {
        // Request-code extra 0 marks the company form to the picker screens.
        intent.putExtra("requestCode", 0);
        switch (position){
            case 0: //点击加入公司/事业单位
                intent.setClass(this, SearchListActivity.class);
                intent.putExtra("title", getString(ViewIds.secondIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 1: //点击部门选择
                // The department row is refused until row 0 holds a company name.
                if (itemDetails.get(0).getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, R.string.toast_choose_company_first);
                    return;
                }
                intent.setClass(this, DepartmentActivity.class);
                intent.putExtra("title", getString(ViewIds.secondIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 2: //职位
                intent.setClass(this, PositionActivity.class);
                // Passes the current position text so the picker can show it.
                intent.putExtra("position", itemDetails.get(2).getText().toString());
                startActivityForResult(intent, position, null);
                break;
        }
    }
}

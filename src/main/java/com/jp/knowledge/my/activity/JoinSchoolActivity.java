/*
 * Handles the four rows of the school join form: school, department, class and enrollment time.
 * The department row needs a school, and the class row needs a department. Each picker is started
 * with its row index as the request code, so the base class writes the result back into that row
 * and may open the next row's picker.
 */
package com.jp.knowledge.my.activity;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.ids.ViewIds;

/**
 * 加入学校的Activity，点击某个条目之后，跳转到其他的activity
 */

public class JoinSchoolActivity extends JoinOrganizeCommActivity {

    @Override
    protected void itemClick(int position) {
        // Request-code extra 1 marks the school form to the pickers.
        intent.putExtra("requestCode", 1);
        switch (position) {
            case 0: //点击学校
                intent.setClass(this, SearchListActivity.class);
                intent.putExtra("title", getString(ViewIds.thirdIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 1: //点击院系
                if (itemDetails.get(0).getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, R.string.toast_choose_school_first);
                    return;
                }
                intent.setClass(this, DepartmentActivity.class);
                intent.putExtra("title", getString(ViewIds.thirdIds[1]));
                startActivityForResult(intent, position, null);
                break;
            case 2: //点击科系
                // The class row is refused until row 1 holds a department.
                if (itemDetails.get(1).getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, R.string.toast_choose_college_first);
                    return;
                }
                intent.setClass(this, ClassActivity.class);
                // depaId is the value the last picker returned, and the class list is chosen under
                // it.
                intent.putExtra("depaId", depaId);
                intent.putExtra("title", getString(ViewIds.thirdIds[2]));
                startActivityForResult(intent, position, null);
                break;
            case 3: //入学时间
                // The enrollment-time row has no prerequisite.
                intent.setClass(this, OptionSchoolTimeActivity.class);
                intent.putExtra("title", getString(ViewIds.thirdIds[position]));
                startActivityForResult(intent, position, null);
                break;
        }
    }
}

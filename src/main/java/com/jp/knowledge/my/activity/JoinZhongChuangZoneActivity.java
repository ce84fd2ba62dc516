/*
 * Handles the rows of the join form for a maker space: the space itself, then a department that
 * needs the space chosen first, then a post. Each picker is started for result with the row index
 * as the request code, and the base class fills the row from its answer.
 */
package com.jp.knowledge.my.activity;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.ids.ViewIds;

/**
 * 加入众创空间的Activity，点击某个条目之后，跳转到其他的activity
 */

public class JoinZhongChuangZoneActivity extends JoinOrganizeCommActivity {

    @Override
    protected void itemClick(int position) {
        // Request-code extra 2 marks this organization kind to the pickers.
        intent.putExtra("requestCode", 2);
        // Sends the organization id from the latest pick with every picker launch.
        intent.putExtra("id", id);
        switch (position) {
            case 0: //点击众创空间
                intent.setClass(this, SearchListActivity.class);
                intent.putExtra("title", getString(ViewIds.fourthIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 1: //点击部门选择
                // The department row is refused until row 0 holds a space name.
                if (itemDetails.get(0).getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, R.string.toast_choose_zhongchuangzone_first);
                    return;
                }
                intent.setClass(this, DepartmentActivity.class);
                intent.putExtra("title", getString(ViewIds.fourthIds[1]));
                startActivityForResult(intent, position, null);
                break;
            case 2: //职位
                intent.setClass(this, PositionActivity.class);
                intent.putExtra("position", itemDetails.get(2).getText().toString());
                startActivityForResult(intent, position, null);
                break;
        }
    }
}

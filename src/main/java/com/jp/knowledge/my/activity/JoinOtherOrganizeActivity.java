/*
 * Handles the rows of the join form for other organizations. Row 0 searches for the organization,
 * row 1 picks its nature and needs row 0 filled first, and row 2 picks the post. Each picker's
 * result returns to the base class keyed by the row index.
 */
package com.jp.knowledge.my.activity;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.ids.ViewIds;

/**
 * 加入其他组织，点击之后进入相应的页面。
 */

public class JoinOtherOrganizeActivity extends JoinOrganizeCommActivity {
    @Override
    protected void itemClick(int position) {
        // Request-code extra 3 marks this organization kind to the pickers.
        intent.putExtra("requestCode", 3);
        switch (position) {
            case 0: //点击组织名字
                intent.setClass(this, SearchListActivity.class);
                intent.putExtra("title", getString(ViewIds.fifthIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 1: //点击性质
                if (itemDetails.get(0).getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, R.string.toast_choose_organize_first);
                    return;
                }
                intent.setClass(this, DepartmentActivity.class);
                intent.putExtra("title", getString(ViewIds.fifthIds[position]));
                startActivityForResult(intent, position, null);
                break;
            case 2: //点击职务
                intent.setClass(this, PositionActivity.class);
                // Passes the current post text so the picker can show it.
                intent.putExtra("position", itemDetails.get(2).getText().toString());
                startActivityForResult(intent, position, null);
                break;
        }
    }
}

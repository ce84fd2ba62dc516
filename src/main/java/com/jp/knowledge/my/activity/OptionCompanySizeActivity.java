/*
 * Shows company sizes from a string array and returns the chosen row as a 1-based level.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;

import com.jp.knowledge.R;

/**
 * Activity:选择公司规模类
 */
public class OptionCompanySizeActivity extends OptionActivity {

    public static final String COMPANY_LEVEL = "companyLevel";

    @Override
    protected void init() {
        super.init();
        adapter.replaceData(getResources().getStringArray(R.array.company_size));
    }

    @Override
    public Intent putMessageToIntent(Intent intent, int position) {
        // Positions start at 0, so the first row is sent as level 1 and the third as 3.
        intent.putExtra(COMPANY_LEVEL, position + 1);
        return intent;
    }
}

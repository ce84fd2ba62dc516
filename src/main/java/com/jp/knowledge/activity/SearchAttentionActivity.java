/*
 * Narrows the search screen to product, company and person tabs, plus a keyword tab when a groupId
 * extra is present, hides the tab strip, and gives groupId to each attention fragment.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.fragment.SearchAttentionFragment;

public class SearchAttentionActivity extends SearchActivity {

    @Override
    protected int setSearchBgViewType() {
        return 348;
    }

    @Override
    protected void init() {
        String groupId = getIntent().getStringExtra("groupId");
        // The arrays must be replaced before super.init, which builds headers and fragments from
        // them; types 8, 3 and 4 get SearchAttentionFragment, while 18 gets SearchDetailFragment.
        if (groupId != null) {
            itemNames = new String[]{"产品", "公司", "人物", "关键字"};
            types = new int[]{8, 3, 4, 18};
        } else {
            itemNames = new String[]{"产品", "公司", "人物"};
            types = new int[]{8, 3, 4};
        }
        recycleView.setVisibility(View.GONE);
        super.init();
        searchEdit.setHint("请输入产品名、公司名、姓名");
        int len = fragments.size();
        for (int i = 0; i < len; i++) {
            if (fragments.get(i) instanceof SearchAttentionFragment) {
                ((SearchAttentionFragment) fragments.get(i)).setGroupId(groupId);
            }
        }
    }
}

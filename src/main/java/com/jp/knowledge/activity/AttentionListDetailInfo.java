/*
 * Reuses the group detail screen for a single item: it drops the name-list page, keeps the right
 * icon always visible, and chooses that icon and its target by type. Types 3, 4 and 8 open a web
 * detail page; any other type opens search, as the parent does.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.view.View;

import com.jp.knowledge.R;

public class AttentionListDetailInfo extends AttentionGroupDetailInfo {

    @Override
    protected void init() {
        super.init();
        // The parent has already built three pages, so removing the last one drops the name-list
        // page and leaves dynamic and statistics.
        int listIndex = pageFragments.size() - 1;
        pageFragments.remove(listIndex);
        viewPager.getAdapter().notifyDataSetChanged();

        // The tab texts are set again because the tab layout rebuilds its tabs from the adapter
        // after the data change.
        tabLayout.getTabAt(0).setText("动态");
        tabLayout.getTabAt(1).setText("统计");
        // With the listener removed, the right icon is no longer hidden when pages change.
        viewPager.setOnPageChangeListener(null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // right icon: change information
        rightIcon.setVisibility(View.VISIBLE);
        if (type == 3) { // company
            rightIcon.setImageResource(R.mipmap.attention_companyanalysis_leida);
        } else if (type == 4) { // person
            rightIcon.setImageResource(R.mipmap.attention_characteranalysis_leida);
        } else if (type == 8) { // product
            rightIcon.setImageResource(R.mipmap.attention_chanpin_leida);
        } else {
            rightIcon.setImageResource(R.mipmap.attention_productdetails);
        }
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_serach) {
            // page jump
            if (type == 3) { // company
                // For example, type 3 with id "7" opens details/companyDetails?id=7&type=3.
                JpApplicationWebActivity.gotoWebActivity(this,
                        "details/companyDetails?id=" + id + "&type=" + type);
            } else if (type == 4) { // person
                JpApplicationWebActivity.gotoWebActivity(this,
                        "details/figureDetails?id=" + id + "&type=" + type);
            } else if (type == 8) { // product
                JpApplicationWebActivity.gotoWebActivity(this,
                        "details/productDetails?id=" + id + "&type=" + type);
            } else {
                // to search
                startActivity(new Intent(mContext, SearchAttentionActivity.class)
                        .putExtra("groupId", id));
            }
        } else {
            // Other clicks, such as the back arrow, are handled by the parent.
            super.onClick(v);
        }
    }
}

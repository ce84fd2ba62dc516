/*
 * Reuses the product evaluation screen with five recommendation fragments, one per tab. It sets a
 * title from the "name" extra and shows a right-hand icon whose clicks are ignored.
 */
package com.jp.knowledge.activity;

import android.view.View;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.fragment.ProductEvluationRecommendFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 推荐作品
 */
public class RecommendActivity extends ProductEvaluationActivity {
    @Override
    protected void initFragment() {
        // Fragment i is built with i as its first argument; list order follows the five labels in
        // initTabLayout.
        fragments.add(ProductEvluationRecommendFragment.newInstance(0, 0));
        fragments.add(ProductEvluationRecommendFragment.newInstance(1, 0));
        fragments.add(ProductEvluationRecommendFragment.newInstance(2, 0));
        fragments.add(ProductEvluationRecommendFragment.newInstance(3, 0));
        fragments.add(ProductEvluationRecommendFragment.newInstance(4, 0));
    }


    @Override
    protected void initTabLayout() {
        tabView.setTabItems(new String[]{"推荐", "最新", "最热", "官方", "我的"});
        tabView.setupWithViewPager(viewPager);
    }

    @ViewInject(R.id.icon_right)
    private ImageView createBtn;


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topName.setText(getIntent().getStringExtra("name"));
        createBtn.setVisibility(View.VISIBLE);
        createBtn.setImageResource(R.mipmap.guanzhutianjia);
        // Routed to this activity's onClick, which ignores clicks from this button.
        createBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view except createBtn is handled by the parent's click logic.
        if (v != createBtn) {
            super.onClick(v);
        }
    }

}

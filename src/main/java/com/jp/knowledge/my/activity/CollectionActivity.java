/*
 * Shows saved items as swipeable tabs. Tab names and type ids come from two parallel resource
 * arrays. Each type id picks a fragment class, and the instance returned by that class's
 * newInstance, given the id, becomes one page. The adapter reads pages from pagerFragments on
 * demand, so the list is filled after setAdapter and then notifyDataSetChanged is called.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.CollectionNewsFragment;
import com.jp.knowledge.fragment.CollectionNewsUiFragment;
import com.jp.knowledge.fragment.CollectionRecommendFragment;
import com.jp.knowledge.my.fragment.CollectionAlbumFragment;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Activity
 */
public class CollectionActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * Backing list for the pager adapter, in the same order as the type id array.
     */
    private List<Fragment> pagerFragments;

    private void initTitle() {
        topName.setText("收藏");
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        // The right icon is hidden, so only the back action in onClick is reachable from the title
        // bar.
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void init() {
        initTitle();
        String[] strings = getResources().getStringArray(R.array.collection_head_line_typeName);
        // The entry at index i in the name array labels the page built from the id at index i.
        int[] ids = getResources().getIntArray(R.array.collection_head_line_typeId);
        pagerFragments = new ArrayList<>();
        TabView tabView = (TabView) findViewById(R.id.tab_view);
        ViewPager newsViewPager = (ViewPager) findViewById(R.id.collection_viewpager);
        newsViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagerFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pagerFragments.get(position);
            }
        });
        for (int i = 0; i < ids.length; i++) {
            CollectionNewsFragment fragment;
            // Ids 11, 17 and 21 use the recommend list, 26 the album list and 15 the UI list; any
            // other id uses the plain news list.
            switch (ids[i]) {
                case 11:
                case 17:
                case 21:
                    fragment = new CollectionRecommendFragment();
                    break;
                case 26:
                    fragment = new CollectionAlbumFragment();
                    break;
                case 15:
                    fragment = new CollectionNewsUiFragment();
                    break;
                default:
                    fragment = new CollectionNewsFragment();
                    break;
            }
            // The list keeps what newInstance returns, not the fragment created above.
            pagerFragments.add(fragment.newInstance(ids[i]));
        }
        // Tells the pager about the pages added after setAdapter, before the tab view is bound to
        // it and labelled.
        newsViewPager.getAdapter().notifyDataSetChanged();
        tabView.setupWithViewPager(newsViewPager);
        tabView.setTabItems(strings);
    }

    @Override
    public void onClick(View view) {
        if (view == leftIcon) {
            finish();
        } else if (view == rightIcon) {
            startActivity(new Intent(CollectionActivity.this, SearchActivity.class));
        }
    }

}

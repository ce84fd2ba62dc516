/*
 * Serves a caller-owned list of fragments to a ViewPager; the list is kept by reference, so the
 * caller edits it and then calls notifyDataSetChanged.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // A fragment still in the list reports its current index, so a moved fragment's page shows
        // at its new position.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE; //刷新时移除列表中已不存在的页面
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

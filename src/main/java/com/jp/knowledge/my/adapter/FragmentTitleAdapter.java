/*
 * Pages a fixed list of fragments with titles through a FragmentStatePagerAdapter.
 * notifyDataSetChanged arms a countdown equal to the page count, and getItemPosition answers
 * POSITION_NONE for that many calls, so the pager drops and recreates its pages instead of keeping
 * the ones it has.
 */
package com.jp.knowledge.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jp.knowledge.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitleAdapter extends FragmentStatePagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private int mChildCount=0;

    public FragmentTitleAdapter(FragmentManager fm, List<BaseFragment> baseFragments, List<String> listTitle) {
        super(fm);
        // Both lists are copied, so later changes to the caller's lists are not seen here.
        titles.addAll(listTitle);
        fragments.addAll(baseFragments);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int itemPosition;
        if (mChildCount > 0) {
            mChildCount--;
            itemPosition = POSITION_NONE;
        } else {
            itemPosition = super.getItemPosition(object);
        }
        return itemPosition;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range when there are fewer titles than fragments, e.g. 2
        // titles at position 3 gives the second title; an empty title list throws
        // ArithmeticException.
        return titles.get(position%titles.size());
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, so the getItemPosition calls that super triggers see the
        // countdown.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}

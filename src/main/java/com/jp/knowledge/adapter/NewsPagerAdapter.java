/*
 * ViewPager adapter over a supplied list of fragments, with an optional HeadLine list matched to
 * it by index. updateData swaps both lists. Because getItemPosition always returns POSITION_NONE,
 * every page is dropped and rebuilt after a notify. instantiateItem passes the matching headline's
 * typeId to pages that are CommNewsFragment.
 */
package com.jp.knowledge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jp.knowledge.fragment.CommNewsFragment;
import com.jp.knowledge.model.HeadLine;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private List<HeadLine> headLines;

    public NewsPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    public void updateData(List<Fragment> fragments, List<HeadLine> headLines) {
        this.fragments = fragments;
        this.headLines = headLines;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof CommNewsFragment) {
            // headLines is indexed by pager position, so when it is non-empty it must be at least
            // as long as fragments.
            if (headLines != null && headLines.size() > 0) {
                ((CommNewsFragment) fragment).newInstance(headLines.get(position).getTypeId());
            }
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // With a null list this returns null, but getCount is 0 then, so the pager never asks for
        // an item.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
        // ones.
        return POSITION_NONE;
    }
}

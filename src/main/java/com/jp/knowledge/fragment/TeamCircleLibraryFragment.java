/*
 * Inflates a layout that holds a tab strip and a view pager, and keeps references to both. Nothing
 * here connects the pager to an adapter or to the tabs, and each onCreateView call inflates a new
 * view rather than reusing an earlier one.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;

public class TeamCircleLibraryFragment extends BaseFragment {
    private Context mContext;
    private View contentView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContext = getContext();
        this.contentView = View.inflate(mContext, R.layout.fragment_team_circle_library, null);
        this.tabLayout = (TabLayout) contentView.findViewById(R.id.team_circle_library_tablayout);
        this.viewPager = (ViewPager) contentView.findViewById(R.id.team_circle_library_viewpager);
        return contentView;
    }
}

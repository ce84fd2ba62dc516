/*
 * Hosts two child fragments in one container and switches between them with a selector placed in
 * the title bar. onCreateView either reuses the children the child fragment manager already holds
 * or adds new ones, and it always starts with the team circle child shown. Choosing an item in the
 * selector hides one child, shows the other and swaps the right-hand button icon. Clicks on that
 * button reach the team circle child only while the first item is selected.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.view.TeamCircleTopView;

public class TeamCircleMainFragment extends BaseFragment implements View.OnClickListener {

  private Context mContext;
  private View contentView;
  private TeamCircleTopView topView;

  /**
   * Tags let onCreateView find the children again in the child fragment manager, so after a
   * recreation they are reused rather than added a second time.
   */
  private static final String TAG_TEAM_CIRCLE = "teamCircle";
  private static final String TAG_TEAM_CIRCLE_LIBRARY = "teamCircleLibrary";

  private FragmentManager fragmentManager;
  private TeamCircleFragment teamCircleFragment;
  private TeamCircleLibraryFragment teamCircleLibraryFragment;
  private ImageView topRightBtn;

  private void initTitleBar() {
    View topbar = contentView.findViewById(R.id.top_bar);
    topbar.findViewById(R.id.module_name).setVisibility(View.GONE);
    // The selector view replaces the hidden module name and sits in the centre of the bar.
    topView = new TeamCircleTopView(mContext);

    topRightBtn = (ImageView) topbar.findViewById(R.id.icon_right);
    topRightBtn.setVisibility(View.VISIBLE);
    topRightBtn.setImageResource(R.mipmap.edit);
    topRightBtn.setOnClickListener(this);
    topbar.findViewById(R.id.icon_serach).setVisibility(View.GONE);

    ((RelativeLayout) topbar.findViewById(R.id.top_bar_main_view)).addView(topView);
    ((RelativeLayout.LayoutParams) topView.getLayoutParams())
        .addRule(RelativeLayout.CENTER_IN_PARENT);

    topView.setOnItemSelectedListener(new TeamCircleTopView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        // Index 0 is the team circle child; any other index shows the library child.
        if (index == 0) {
          topRightBtn.setImageResource(R.mipmap.edit);
          fragmentManager.beginTransaction()
              .hide(teamCircleLibraryFragment).show(teamCircleFragment).commit();
        } else {
          topRightBtn.setImageResource(R.mipmap.guanzhutianjia);
          fragmentManager.beginTransaction()
              .hide(teamCircleFragment).show(teamCircleLibraryFragment).commit();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v == topRightBtn) {
      // The button is forwarded to the team circle child only while the selector is on index 0.
      if (topView.getSelectedItemIndex() == 0) {
        teamCircleFragment.onClick(v);
      } else if (topView.getSelectedItemIndex() == 1) {
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mContext = getContext();
    contentView = View.inflate(mContext, R.layout.fragment_team_circle_main, null);

    // Children belong to this fragment's child manager, so they are kept and restored together
    // with this fragment.
    fragmentManager = getChildFragmentManager();
    teamCircleFragment = (TeamCircleFragment) fragmentManager.findFragmentByTag(TAG_TEAM_CIRCLE);
    teamCircleLibraryFragment =
        (TeamCircleLibraryFragment) fragmentManager.findFragmentByTag(TAG_TEAM_CIRCLE_LIBRARY);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (teamCircleFragment == null) {
      teamCircleFragment = new TeamCircleFragment();
      transaction.add(R.id.team_circle_content, teamCircleFragment, TAG_TEAM_CIRCLE);
    }
    if (teamCircleLibraryFragment == null) {
      teamCircleLibraryFragment = new TeamCircleLibraryFragment();
      transaction.add(R.id.team_circle_content, teamCircleLibraryFragment, TAG_TEAM_CIRCLE_LIBRARY);
    }
    // Both children share one container, so the library child is hidden and the team circle child
    // starts visible, matching the edit icon set in initTitleBar.
    transaction
        .hide(teamCircleLibraryFragment)
        .show(teamCircleFragment)
        .commit();
    // This runs after the children are assigned, because the selector listener hides and shows
    // them.
    initTitleBar();
    return contentView;
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // The team circle child's own title bar is hidden because this fragment's bar stands in for
    // it.
    teamCircleFragment.setTitleBarVisibility(false);
  }

}

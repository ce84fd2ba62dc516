/*
 * Category page used as a picker: tapping a sub-category returns its names and ids to the calling
 * activity as a result and leaves the screen.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jp.knowledge.model.PositionKnowlegeMode;

public class AdjustSortTypeDetailFragment extends JobKnowledgeDataFragment {
    public static AdjustSortTypeDetailFragment newInstance(PositionKnowlegeMode mode) {
        AdjustSortTypeDetailFragment fragment = new AdjustSortTypeDetailFragment();
        Bundle args = new Bundle();
        // The mode travels in the fragment arguments under the key "data".
        args.putSerializable("data", mode);
        fragment.setArguments(args);
        return fragment;
    }

    // Hands the chosen category back to the calling activity and closes
    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        Intent intent = new Intent();
        // The group position picks the main category and the child position the sub-category
        // inside it; navtype comes from the whole mode and navtype2 is the child's id.
        intent.putExtra("mainName", data.getList().get(groupPosition).getName());
        intent.putExtra("subName", data.getList().get(groupPosition).getList().get(childPosition).getName());
        intent.putExtra("navtype", data.getNavType());
        intent.putExtra("navtype2", data.getList().get(groupPosition).getList().get(childPosition).getId());
        Activity act = getActivity();
        act.setResult(Activity.RESULT_OK, intent);
        act.onBackPressed();
    }
}

/*
 * A tab page for position tools that reuses the job knowledge page, with its model passed as the
 * "data" argument. On a sub item click it opens the tools detail screen for that item.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.jp.knowledge.activity.PositionToolsDetailActivity;
import com.jp.knowledge.model.PositionKnowlegeMode;

public class PositonToolsDataFragment extends JobKnowledgeDataFragment {


    public static PositonToolsDataFragment newInstance(PositionKnowlegeMode mode) {
        PositonToolsDataFragment fragment = new PositonToolsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",mode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onItemClick(int mainPosition, int subPositon) {
        // Looks up the clicked item in data, the base class's model, by main index and then sub
        // index, and passes that item's name and id on.
        startActivity(new Intent(mContext,PositionToolsDetailActivity.class).putExtra("name",data.getList().get(mainPosition).getList().get(subPositon).getName())
                .putExtra("id",data.getList().get(mainPosition).getList().get(subPositon).getId()));
    }
}

/*
 * Reuses the knowledge category screen as a category picker: each page is an
 * AdjustSortTypeDetailFragment, the sort and search buttons are hidden, and a left back arrow
 * closes the screen.
 */
package com.jp.knowledge.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;

import java.util.List;

public class AdjustSortTypeFragment extends JobknowledgeFragment {

    @Override
    protected JobKnowledgeDataFragment createFragment(PositionKnowlegeMode mode) {
        return AdjustSortTypeDetailFragment.newInstance(mode);
    }

    @Override
    protected void init() {
        super.init();
        contentView.findViewById(R.id.sort_btn).setVisibility(View.GONE);
        titleName.setText("所属分类");
        searchBtn.setVisibility(View.GONE);
        ImageView back = (ImageView) contentView.findViewById(R.id.icon_left);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.arrow_white_left);
        // The fragment handles this click itself; onClick sends the back arrow to back navigation
        // and passes every other view to the superclass.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_left) {
            getActivity().onBackPressed();
        } else super.onClick(v);
    }

    @Override
    protected void updateView(List<PositionKnowlegeMode> list) {
        super.updateView(list);
        // Hidden again after the superclass update, so the button stays gone whatever that update
        // sets.
        searchBtn.setVisibility(View.GONE);
    }
}

/*
 * Renders each DailyKnowledgePackageModel as a titled group whose items sit in a nested
 * JpRecycleView. The group's direction picks the inner layout: 3 gives a four-column grid with
 * KnowledgeGridAdapter, any other value a vertical list with dividers and KnowledgeListAdapter,
 * which takes the same value as its image side. Layout manager and adapter are reused across binds
 * and replaced only when missing or of the wrong kind for the current direction.
 */
package com.jp.knowledge.daily.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.view.JpDiver;
import com.jp.knowledge.view.JpRecycleView;

import java.util.List;

public class DailyKnowledgeAdapter extends BaseHeaderFooterAdapter<DailyKnowledgePackageModel> {

    public DailyKnowledgeAdapter(Context context, List<DailyKnowledgePackageModel> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_daily_knowledge_group;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The separator is hidden above the first group only.
        holder.getView(R.id.split_space).setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        DailyKnowledgePackageModel data = getItem(position);
        holder.setText4(R.id.item_daily_title, data.getTitle());
        holder.setText4(R.id.item_daily_desc, data.getTip());
        JpRecycleView recyclerView = (JpRecycleView) holder.getView(R.id.item_daily_content_rv);
        if (!recyclerView.hasFixedSize()) {
            recyclerView.setHasFixedSize(true);
        }

        int orientation = data.getDirection();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A recycled row may hold a manager from a group of the other kind, so it is swapped only
        // when absent or not matching direction 3 versus the rest.
        if (layoutManager == null ||
                (orientation == 3 && !(layoutManager instanceof GridLayoutManager)) ||
                (orientation != 3 && layoutManager instanceof GridLayoutManager)) {

            // Walking from the last index down keeps the indices still to be checked valid after
            // each removal; clearing old JpDiver instances stops dividers piling up and keeps them
            // off the grid.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof JpDiver) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            if (orientation == 3) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.addItemDecoration(new JpDiver(context));
            }
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Example: a recycled row holding KnowledgeListAdapter, bound to a direction-3 group, gets
        // a new KnowledgeGridAdapter; a matching adapter is kept and only given the new list.
        if (adapter == null ||
                (orientation == 3 && !(adapter instanceof KnowledgeGridAdapter)) ||
                (orientation != 3 && !(adapter instanceof KnowledgeListAdapter))) {
            recyclerView.setAdapter(orientation == 3 ? new KnowledgeGridAdapter(context, data.getList()) : new KnowledgeListAdapter(context, data.getList(), orientation));
        } else {
            if (adapter instanceof KnowledgeGridAdapter) {
                ((KnowledgeGridAdapter) adapter).setData(data.getList());
            }
            if (adapter instanceof KnowledgeListAdapter) {
                ((KnowledgeListAdapter) adapter).headerOffset(orientation);
                ((KnowledgeListAdapter) adapter).setData(data.getList());
            }
        }
    }
}

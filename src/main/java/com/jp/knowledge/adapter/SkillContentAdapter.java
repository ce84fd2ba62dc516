/*
 * Lists skill groups; each row holds a title and a nested three-column grid of that group's items.
 * The grid uses the skill package's SkillContentAdapter, with this adapter registered as its
 * listener. A selection in any grid arrives at onSkillSelect with group and item positions and is
 * forwarded to the ItemClickListener set by the host.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

/**
 * 技能
 */
public class SkillContentAdapter extends BaseHeaderFooterAdapter<PositionKnowlegeMode.ListBeanX> implements com.jp.knowledge.adapter.skill.SkillContentAdapter.SkillSelectListener {

    public interface  ItemClickListener{
        public void onItemClick(int groupPosition,int itemPosition);
    }
    /**
     * May stay null; selections are then dropped.
     */
    private ItemClickListener listener;
    public SkillContentAdapter(Context context, List<PositionKnowlegeMode.ListBeanX> list) {
        super(context, list);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.skill_content_view;
    }

    @Override
    public void onSkillSelect(int groupPosition, int itemPosition) {
        if(listener !=null)listener.onItemClick(groupPosition, itemPosition);
    }

    public void  setItemClickListener(ItemClickListener listener){
        this.listener =listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        PositionKnowlegeMode.ListBeanX data = getItem(position);
        holder.setText4(R.id.skill_content_title,data.getName());
        RecyclerView mView = (RecyclerView) holder.getView(R.id.skill_content_view);


        mView.setHasFixedSize(true);
        // The grid layout manager is created only when missing or of another type, so a recycled
        // row keeps its own.
        if (mView.getLayoutManager() == null || !(mView.getLayoutManager() instanceof GridLayoutManager)) {
            mView.setLayoutManager(new GridLayoutManager(context,3));
        }
        RecyclerView.Adapter adapter = mView.getAdapter();
        // A recycled row keeps its nested adapter and only gets the new group's list.
        if (adapter != null && adapter instanceof com.jp.knowledge.adapter.skill.SkillContentAdapter) {
            ((com.jp.knowledge.adapter.skill.SkillContentAdapter) adapter).setData(data.getList());
        } else {
            adapter = new com.jp.knowledge.adapter.skill.SkillContentAdapter(context,data.getList());
            mView.setAdapter(adapter);
        }

        // The group position is written to the grid's tag and handed to the nested adapter on
        // every bind, since a recycled row may now show another group.
        mView.setTag(position);
        ((com.jp.knowledge.adapter.skill.SkillContentAdapter) adapter).headerOffset(position);
        ((com.jp.knowledge.adapter.skill.SkillContentAdapter) adapter).setListener(this);

        // The divider line is hidden above the first group only.
        holder.getView(R.id.line).setVisibility(position == 0?View.GONE:View.VISIBLE);

    }
}

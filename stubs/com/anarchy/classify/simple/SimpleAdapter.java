// Stand-in for ClassifyView (com.anarchy.classify): a PrimitiveSimpleAdapter over a list of groups,
// each a list of items. Merging appends the dragged group to the target and drops it; moving
// reorders the groups; an item taken out of a group becomes a group of its own right after it.
package com.anarchy.classify.simple;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleAdapter<T, VH extends SimpleAdapter.ViewHolder> extends PrimitiveSimpleAdapter<List<T>, VH> {

    protected List<List<T>> mData;

    public SimpleAdapter(List<List<T>> data) {
        mData = data;
    }

    public static class ViewHolder extends PrimitiveSimpleAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getItemCount() {
        return mData.size();
    }

    @Override
    public int getSubItemCount(int parentPosition) {
        return mData.get(parentPosition).size();
    }

    @Override
    protected List<T> getSubSource(int parentPosition) {
        return mData.get(parentPosition);
    }

    // Declared again for this adapter's holder type, so that subclasses may bind either type.
    @Override
    protected void onBindMainViewHolder(VH holder, int position) {
    }

    @Override
    protected void onBindSubViewHolder(VH holder, int mainPosition, int subPosition) {
    }

    @Override
    protected void onMerged(int selectedPosition, int targetPosition) {
        mData.get(targetPosition).addAll(mData.remove(selectedPosition));
    }

    @Override
    protected void onMove(int selectedPosition, int targetPosition) {
        mData.add(targetPosition, mData.remove(selectedPosition));
    }

    @Override
    protected int onLeaveSubRegion(int parentPosition, List<T> subs, int subPosition) {
        List<T> single = new ArrayList<>();
        single.add(subs.remove(subPosition));
        mData.add(parentPosition + 1, single);
        if (!subs.isEmpty()) return parentPosition + 1;
        mData.remove(parentPosition);
        return parentPosition;
    }
}

// Stand-in for ClassifyView (com.anarchy.classify): a BaseSimpleAdapter over groups of type Sub. Its
// RecyclerView adapters make holders with onCreateMainViewHolder / onCreateSubViewHolder, fill each
// holder's InsertAbleGridView (if its layout has one) with getView() for the items shown, then call
// onBind...; the user's clicks, drags, merges and moves out of a group reach the on... hooks.
package com.anarchy.classify.simple;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.anarchy.classify.simple.widget.InsertAbleGridView;

public abstract class PrimitiveSimpleAdapter<Sub, VH extends PrimitiveSimpleAdapter.ViewHolder> extends BaseSimpleAdapter {

    private int mSubParent = -1;

    private final RecyclerView.Adapter<VH> mMainAdapter = new RecyclerView.Adapter<VH>() {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateMainViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (holder.mGrid != null) {
                holder.mGrid.removeAllViews();
                for (int i = 0; i < getSubItemCount(position); i++) {
                    holder.mGrid.addView(getView(holder.mGrid, null, position, i));
                }
            }
            onBindMainViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return PrimitiveSimpleAdapter.this.getItemCount();
        }
    };

    private final RecyclerView.Adapter<VH> mSubAdapter = new RecyclerView.Adapter<VH>() {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateSubViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (holder.mGrid != null) {
                holder.mGrid.removeAllViews();
                holder.mGrid.addView(getView(holder.mGrid, null, mSubParent, position));
            }
            onBindSubViewHolder(holder, mSubParent, position);
        }

        @Override
        public int getItemCount() {
            return mSubParent >= 0 && mSubParent < PrimitiveSimpleAdapter.this.getItemCount()
                    ? getSubItemCount(mSubParent) : 0;
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final InsertAbleGridView mGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            mGrid = findGrid(itemView);
        }

        private static InsertAbleGridView findGrid(View view) {
            if (view instanceof InsertAbleGridView) return (InsertAbleGridView) view;
            if (!(view instanceof ViewGroup)) return null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                InsertAbleGridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
            return null;
        }
    }

    protected abstract int getItemCount();

    protected abstract Sub getSubSource(int parentPosition);

    protected abstract VH onCreateMainViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateSubViewHolder(ViewGroup parent, int viewType);

    protected void onBindMainViewHolder(VH holder, int position) {
    }

    protected void onBindSubViewHolder(VH holder, int mainPosition, int subPosition) {
    }

    /** The view of one item inside a group's cell. */
    public abstract View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition);

    protected void onItemClick(VH holder, int parentIndex, int index) {
    }

    protected boolean canDragOnLongPress(int parentIndex, int index) {
        return true;
    }

    protected void onDragStart(VH holder, int parentIndex, int index) {
    }

    protected void onSubDialogShow(Dialog dialog, int parentPosition) {
    }

    protected abstract void onMerged(int selectedPosition, int targetPosition);

    protected abstract void onMove(int selectedPosition, int targetPosition);

    /** Takes the item out of its group into a group of its own; returns that group's position. */
    protected abstract int onLeaveSubRegion(int parentPosition, Sub subs, int subPosition);

    @Override
    public RecyclerView.Adapter getMainAdapter() {
        return mMainAdapter;
    }

    @Override
    public RecyclerView.Adapter getSubAdapter() {
        return mSubAdapter;
    }

    public void notifyDataSetChanged() {
        mMainAdapter.notifyDataSetChanged();
        mSubAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        mMainAdapter.notifyItemChanged(position);
        if (position == mSubParent) mSubAdapter.notifyDataSetChanged();
    }

    public void notifyItemInserted(int position) {
        mMainAdapter.notifyItemInserted(position);
    }

    @Override
    public void dispatchSubDialogShow(Dialog dialog, int parentPosition) {
        mSubParent = parentPosition;
        onSubDialogShow(dialog, parentPosition);
        mSubAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dispatchItemClick(RecyclerView.ViewHolder holder, int parentPosition, int subPosition) {
        onItemClick((VH) holder, parentPosition, subPosition);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean dispatchDragStart(RecyclerView.ViewHolder holder, int parentPosition, int subPosition) {
        if (!canDragOnLongPress(parentPosition, subPosition)) return false;
        onDragStart((VH) holder, parentPosition, subPosition);
        return true;
    }

    @Override
    public void dispatchDrop(int selectedPosition, int targetPosition, boolean merge) {
        if (merge) onMerged(selectedPosition, targetPosition);
        else onMove(selectedPosition, targetPosition);
        notifyDataSetChanged();
    }

    @Override
    public int dispatchLeave(int parentPosition, int subPosition) {
        int position = onLeaveSubRegion(parentPosition, getSubSource(parentPosition), subPosition);
        mSubParent = -1;
        notifyDataSetChanged();
        return position;
    }
}

// Stand-in for ClassifyView (com.anarchy.classify): the adapter a ClassifyView takes. It serves the
// main grid (one cell per group) and the sub grid (the items of one group), and is told what the
// user does with them; a sub position of -1 stands for a main-grid cell.
package com.anarchy.classify.simple;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

public abstract class BaseSimpleAdapter {

    public abstract RecyclerView.Adapter getMainAdapter();

    public abstract RecyclerView.Adapter getSubAdapter();

    public abstract int getSubItemCount(int parentPosition);

    public abstract void dispatchSubDialogShow(Dialog dialog, int parentPosition);

    public abstract void dispatchItemClick(RecyclerView.ViewHolder holder, int parentPosition, int subPosition);

    /** Returns false when the item may not be dragged. */
    public abstract boolean dispatchDragStart(RecyclerView.ViewHolder holder, int parentPosition, int subPosition);

    /** A main-grid cell was dropped on another: merged into it, or else moved to its place. */
    public abstract void dispatchDrop(int selectedPosition, int targetPosition, boolean merge);

    /** A sub item was dropped outside the sub grid; returns its new main position. */
    public abstract int dispatchLeave(int parentPosition, int subPosition);
}

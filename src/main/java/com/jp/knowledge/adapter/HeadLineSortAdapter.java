/*
 * RecyclerView adapter for reordering headline categories by drag. Rows are bound from headLines.
 * When an ItemTouchHelper has been set, touching a row starts a drag, and the DragCallback calls
 * onItemMove for each step, which moves the entry in headLines and forwards the positions to the
 * DragStateListener. onDragFinished forwards the end of the drag. A click reports the row position
 * stored as the view tag during binding, while tagMode and editMode choose the layout and the
 * colours.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.drag.DragCallback;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.view.DragView;

import java.util.List;

public class HeadLineSortAdapter extends RecyclerView.Adapter implements View.OnClickListener, DragCallback.DragListener {
    private boolean editMode;
    private boolean tagMode;
    /**
     * A message sent to this Handler redraws every row on the looper of the thread that built the
     * adapter.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };
    private Context context;
    private List<HeadLine> headLines;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private OnItemClickListener sortListener;
    private DragCallback dragCallback;
    /**
     * Overwritten on every bind, so it only holds the most recently bound entry.
     */
    private HeadLine currentHeadLine;
    private DragView.DragStateListener dragStateListener;

    public HeadLineSortAdapter(Context context, List<HeadLine> headLines) {
        this.context = context;
        this.headLines = headLines;
    }

    public void setItemTouchHelper(android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setSortListener(OnItemClickListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * The layout is chosen when a holder is inflated: tag_item in tagMode, otherwise the sort row
     * layout.
     */
    protected int getItemLayoutId() {
        if (tagMode) {
            return R.layout.tag_item;
        } else {
            return R.layout.activity_sort_head_item;
        }
    }

    public HeadLineViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        HeadLineViewHolder holder = new HeadLineViewHolder(itemView);
        // One listener, this adapter, serves every row. onClick tells rows apart by the position
        // tag set in bindHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void bindHolder(HeadLineViewHolder holder, final int position) {
        currentHeadLine = headLines.get(position);
        // onClick reads this Integer back as the clicked position.
        holder.itemView.setTag(position);
        holder.nameView.setText(currentHeadLine.getTypeName());

        if (tagMode) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.font_black_think));
            holder.nameView.setBackgroundResource(R.drawable.btn_rbg_gray_fill);
        }

        // In edit mode the check state decides the colours, and it is applied after any tagMode
        // styling so it takes precedence.
        if (editMode) {
            if (currentHeadLine.isCheck()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.nameView.setBackgroundResource(R.drawable.btn_blue);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_deep));
                holder.nameView.setBackgroundResource(R.drawable.btn_rbg_gray);
            }
        }
        attachTouchListener(holder);
    }

    private void attachTouchListener(final HeadLineViewHolder holder) {
        // The touch listener is attached only if setItemTouchHelper was called before the row was
        // bound.
        if (itemTouchHelper != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    long t = System.currentTimeMillis();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            t = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.e("=====dragView===", "排序完成");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.e("=====dragView===", "移动完成");
                            break;
                    }
                    // Hand the touched item to the touch helper for dragging
                    itemTouchHelper.startDrag(holder);
                    // Returning false lets the view's own touch handling, including clicks, still
                    // run after the drag has been started.
                    return false;
                }
            });
        }
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void setDragStateListener(DragView.DragStateListener listener) {
        dragStateListener = listener;
    }

    public void setHeadLines(List<HeadLine> headLines) {
        this.headLines = headLines;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        // The list is updated by removal then insertion. For example, moving 0 to 2 in [A, B, C]
        // gives [B, C] and then [B, C, A], which matches the moved-row animation.
        notifyItemMoved(fromPos, toPos);
        HeadLine m = headLines.remove(fromPos);
        headLines.add(toPos, m);
        if (dragStateListener != null) {
            dragStateListener.drag(fromPos, toPos);
        }
        // Returning true tells the callback that the move was accepted.
        return true;
    }

    @Override
    public void onDragFinished() {
        if (dragStateListener != null) {
            dragStateListener.dragFinish();
        }
    }

    public List<HeadLine> getHeadLines() {
        return headLines;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an error.
        return headLines == null ? 0 : headLines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HeadLineViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (sortListener != null) {
            // The tag is the Integer set in bindHolder.
            sortListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class HeadLineViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public HeadLineViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}

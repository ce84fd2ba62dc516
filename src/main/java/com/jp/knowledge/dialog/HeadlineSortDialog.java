/*
 * A centered dialog for reordering a three-column grid of position items by drag and for picking
 * one of three levels. Long-press drag is off, so an ItemTouchHelper starts a drag only when the
 * SortHeadAdapter reports a touch on an item. Each move is reported through DragListener and then
 * announced to the adapter. Level buttons update their own highlight and report the choice through
 * LevelListener. showWithLevel loads the items, highlights the level and shows the dialog in one
 * call.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.SortHeadAdapter;
import com.jp.knowledge.model.PositionKnowlegeMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class HeadlineSortDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView primaryView, intermediateView, advancedView;
    private RecyclerView recyclerView;
    private TextView sureButton;

    private List<PositionKnowlegeMode> items;
    private SortHeadAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private LevelListener levelListener;
    private DragListener dragListener;

    public HeadlineSortDialog(Context context) {
        super(context, R.style.custom_idalgo);
        this.context = context;
        rootView = getLayoutInflater().inflate(R.layout.drag_headline_sort, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is 92% of the screen width, truncated: on a 1080-pixel screen, 1080 * 0.92 = 993.6
        // becomes 993.
        lp.width = (int) (DensityUtil.getScreenWidth() * 0.92);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initViews();
    }

    private void initViews() {

        // Starts empty so the adapter has a list before setItems supplies the real one.
        items = new ArrayList<>();

        sureButton = (TextView) findViewById(R.id.sure);
        recyclerView = (RecyclerView) findViewById(R.id.activity_sort_head);

        primaryView = (TextView) findViewById(R.id.level_primary);
        intermediateView = (TextView) findViewById(R.id.level_intermediate);
        advancedView = (TextView) findViewById(R.id.level_advanced);
        // The tags carry the level number that onClick reads back and casts to int, so they must
        // stay Integers in the 1-3 range that updateLevelButtons handles.
        primaryView.setTag(1);
        intermediateView.setTag(2);
        advancedView.setTag(3);

        sureButton.setOnClickListener(this);
        primaryView.setOnClickListener(this);
        intermediateView.setOnClickListener(this);
        advancedView.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new SortHeadAdapter(context, items);
        recyclerView.setAdapter(adapter);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions, and swiping is disabled (swipe flags
                // 0).
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // This callback only reports the move and animates it; it does not swap entries in
                // items itself. The listener hears the move before the adapter is notified.
                if (dragListener != null) {
                    dragListener.onMove(fromPosition, toPosition);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Called once the dragged item's interaction ends, so onDragFinish follows that
                // drag's onMove calls.
                if (dragListener != null) {
                    dragListener.onDragFinish();
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setItemSelectListener(new SortHeadAdapter.OnSortHeadTouchListener() {
            @Override
            public boolean onItemTouch(View v, MotionEvent event, RecyclerView.ViewHolder holder) {
                // Any touch the adapter forwards starts a drag of that holder.
                itemTouchHelper.startDrag(holder);
                return false;
            }
        });
    }

    /**
     * Resets all three buttons to gray, then highlights the one for level. A level outside 1-3
     * leaves all three gray.
     */
    private void updateLevelButtons(int level) {
        primaryView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        primaryView.setTextColor(context.getResources().getColor(R.color.gray_deep));
        intermediateView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        intermediateView.setTextColor(context.getResources().getColor(R.color.gray_deep));
        advancedView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        advancedView.setTextColor(context.getResources().getColor(R.color.gray_deep));


        TextView textView = null;
        if (level == 1) {
            textView = primaryView;
        } else if (level == 2) {
            textView = intermediateView;
        } else if (level == 3) {
            textView = advancedView;
        }
        if (textView != null) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.btn_blue));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setLevelListener(LevelListener levelListener) {
        this.levelListener = levelListener;
    }

    public void setItems(List<PositionKnowlegeMode> items) {
        // Replaces the list reference and passes the new list to the adapter.
        this.items = items;
        adapter.setData(this.items);
    }

    public void showWithLevel(List<PositionKnowlegeMode> items, int level) {
        setItems(items);
        updateLevelButtons(level);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.level_primary:
            case R.id.level_intermediate:
            case R.id.level_advanced:
                // The button highlight is updated before the listener hears the new level.
                updateLevelButtons((int) v.getTag());
                if (levelListener != null) {
                    levelListener.onLevelSelected((int) v.getTag());
                }
                break;
            case R.id.sure:
                // Confirm only closes the dialog; order changes have already been reported through
                // DragListener.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface LevelListener {
        void onLevelSelected(int level);
    }

    public interface DragListener {
        void onDragFinish();

        void onMove(int fromPosition, int toPosition);
    }
}

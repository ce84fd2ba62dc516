/*
 * Full-width popup for reordering headline categories in a four-column grid by dragging. The
 * constructor starts an asynchronous DbHelper query for saved HeadLine rows and builds the grid
 * when a non-empty list arrives; if none is loaded yet, showAt builds it from the caller's list.
 * The adapter receives sortListener and dragListener only when the grid is built, so both setters
 * must be called before then to take effect. showAt toggles the popup: it shows it at offset 0,0
 * over the parent's window, or dismisses it if it is already showing.
 */
package com.jp.knowledge.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.drag.DragCallback;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.view.DragView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SortPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private RecyclerView sortRecycler;
    private TextView sureButton;
    private HeadLineSortAdapter sortAdapter;
    private OnItemClickListener sortListener;
    private DragListener dragListener;
    /**
     * Null or empty until a list is loaded; showAt checks this to decide whether to build the grid
     * from its argument.
     */
    private List<HeadLine> headLines;
    /**
     * Kept so that a rebuilt grid can detach the previous helper from the RecyclerView.
     */
    private ItemTouchHelper touchHelper;

    /**
     * 拖拽变化结束的监听
     */
    public interface DragListener extends DragView.DragStateListener {
        void drag(int from, int to);

        void dragFinish();
    }

    public SortPopupWindow(Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.toutiao_fragment_sort, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        bindViews();
    }

    private void bindViews() {
        sureButton = (TextView) contentView.findViewById(R.id.sure);
        sortRecycler = (RecyclerView) contentView.findViewById(R.id.activity_sort_head);

        sureButton.setOnClickListener(this);
        // The callback arrives on the main thread. A null list, which queryAll emits on a database
        // error, is stored too, and leaves showAt to build the grid.
        DbHelper.getInstance().queryAll(HeadLine.class, new Subscriber<List<HeadLine>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToasUtil.toast(context, "获取数据失败");
            }

            @Override
            public void onNext(List<HeadLine> headLines) {
                SortPopupWindow.this.headLines = headLines;
                // If showAt already built the grid from its argument, a non-empty database result
                // builds it again and replaces that list.
                if (null != headLines && headLines.size() > 0)
                    setupRecycler();
            }
        });
    }

    private void setupRecycler() {
        sortAdapter = new HeadLineSortAdapter(context, headLines);
        sortAdapter.setSortListener(sortListener);
        sortAdapter.setDragStateListener(dragListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        sortRecycler.setLayoutManager(gridLayoutManager);
        sortRecycler.setItemAnimator(new DefaultItemAnimator());
        sortRecycler.setAdapter(sortAdapter);
        setupDragHelper();

    }

    private void setupDragHelper() {
        // DragCallback drives the ItemTouchHelper; the adapter reports drag state to dragListener.
        DragCallback dragCallback = new DragCallback(sortAdapter);
        // Without detaching, a second setupRecycler would leave two helpers handling drags on the
        // same RecyclerView.
        if (touchHelper != null)
            touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(sortRecycler);
        sortAdapter.setItemTouchHelper(touchHelper);
        sortAdapter.setDragCallback(dragCallback);
    }


    public void showAt(View parent, List<HeadLine> headLines) {
        if (this.headLines == null || this.headLines.size() == 0) {
            // Copied, so this list and the caller's list are separate objects.
            this.headLines = new ArrayList<>(headLines);
            setupRecycler();
        }
        if (!this.isShowing()) {
            contentView.setBackgroundResource(R.color.white);
            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0,
                    0);
        } else {
            this.dismiss();
        }
    }

    public void setSortListener(OnItemClickListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onClick(View v) {
        // The sure button only dismisses; the new order is not written here.
        dismiss();
    }
}

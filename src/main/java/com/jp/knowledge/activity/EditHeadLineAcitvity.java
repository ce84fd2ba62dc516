/*
 * Lets the user pick a new headline category for one news item. init loads all HeadLine rows from
 * the local database and, when any exist, shows them in a four-column grid. Tapping an item marks
 * it checked and records its type id. The confirm button sends the item id from the infoId extra
 * and the chosen navType to the server. A zero errcode broadcasts "jp.comm.headnav.correcting"
 * locally and closes the screen. The ResponseHandler callbacks show and hide the loading dialog
 * around the request.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.SortPopupWindow;
import com.jp.knowledge.drag.DragCallback;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

import rx.Subscriber;

public class EditHeadLineAcitvity extends SlidingActivity implements View.OnClickListener,ResponseHandler.ResponseListener {
    private RecyclerView sortView;
    private List<HeadLine> list;
    private HeadLineSortAdapter adapter;
    private TextView sureBtn;
    private Context mContext;
    private String navType;
    private String infoId;
    private SortPopupWindow.DragListener dragItemHelper;
    private int lastPostion;
    /**
     * Single-choice selection: it unchecks the item at lastPostion, checks the tapped one and
     * refreshes the grid. lastPostion starts at 0, so after tapping 2 and then 5, item 0 is
     * unchecked, then 2, and only 5 ends up checked.
     */
    private OnItemClickListener onItemListerner = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
         // navType stays null until the first tap, which makes correcting refuse to send.
         navType = list.get(position).getTypeId();
         list.get(lastPostion).setCheck(false);
         list.get(position).setCheck(true);
         adapter.notifyDataSetChanged();
         lastPostion = position;
        }
    };
    private LocalBroadcastManager localManager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_edit_head_line_acitvity;
    }

    @Override
    protected void init() {
        mContext = this;
        localManager = LocalBroadcastManager.getInstance(mContext);
        infoId = getIntent().getStringExtra("infoId");
        setHeadTitle();
        sureBtn = (TextView) findViewById(R.id.sure);
        sortView = (RecyclerView) findViewById(R.id.activity_sort_head);
        sureBtn.setOnClickListener(this);
        DbHelper.getInstance().queryAll(HeadLine.class, new Subscriber<List<HeadLine>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToasUtil.toast(mContext, "获取数据失败");
            }

            @Override
            public void onNext(List<HeadLine> headLines) {
                list = headLines;
                // When the query yields no rows, no adapter is created and the grid stays empty.
                if ( list != null && list.size()>0){
                    bindViewData();
                }
            }
        });

    }

    private void bindViewData() {
        adapter = new HeadLineSortAdapter(mContext, list);
        adapter.setEditMode(true);
        adapter.setSortListener(onItemListerner);
        // Four columns, scrolling vertically, in normal order.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        sortView.setLayoutManager(manager);
        sortView.setItemAnimator(new DefaultItemAnimator());
        sortView.setAdapter(adapter);
    }

    private void initItemDrag() {
        DragCallback dragCallback = new DragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(sortView);
        adapter.setItemTouchHelper(touchHelper);
        adapter.setDragCallback(dragCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.sure:
                correcting();
                break;
            default:
                break;
        }
    }

    private void correcting() {
        // Both ids are required; the toast covers a missing infoId extra and the case where no
        // category has been tapped.
        if (infoId == null||navType==null){
            ToasUtil.toast(mContext,"资讯id或者分类id为空");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",infoId);
        jsonObject.addProperty("navType",navType);
        // Action code 1 comes back through onStart, onCompleted, onError and onNext, which here do
        // not look at it.
        ApiClient.getInstance(mContext).correctHeadlineNavType(jsonObject,1,this);
    }

    @Override
    public void onStart(int action) {
        // The loading dialog stays up until onCompleted or onError cancels it.
        loading.show();
    }

    @Override
    public void onCompleted(int action) {
        loading.cancel();
    }

    @Override
    public void onError(int action) {
        loading.cancel();
        ToasUtil.toast(mContext, "校正失败!");
    }

    @Override
    public void onNext(IModel iModel, int action) {
        // errcode 0 marks success; any other value keeps the screen open with a failure toast.
        if (iModel.getErrcode()==0){
         ToasUtil.toast(mContext,"校正成功!");
            // Sent through LocalBroadcastManager, so only receivers registered in this app process
            // for this action hear about the change.
            Intent intent = new Intent("jp.comm.headnav.correcting");
            localManager.sendBroadcast(intent);
            finish();
        }else {
            ToasUtil.toast(mContext,"校正失败!");
        }
    }



    public List<HeadLine> getHeadLine() {
        return  adapter.getHeadLines();
    }

    /**
     * Callback for moving an item from oldPostion to newPostion.
     */
    public interface DragItemHelper {
        void drag(int oldPostion, int newPostion);
    }

    public List<HeadLine> getList() {
        return list;
    }

    public void updateData() {
        adapter.notifyDataSetChanged();
    }

    private void setHeadTitle() {
        topName.setText("分类校正");
        topDesc.setVisibility(View.GONE);
        // Removes any compound drawables from the title text so only the plain "分类校正" label shows.
        topName.setCompoundDrawables(null, null, null, null);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(this);
    }
}

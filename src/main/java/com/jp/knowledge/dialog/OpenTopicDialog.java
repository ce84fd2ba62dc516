/*
 * A bottom dialog that lets the user tick headline types and submit them for a topic. onCreate
 * builds the views and then loads all stored HeadLine rows from DbHelper. A non-empty result
 * builds a four-column grid in edit mode, where each tap flips one entry's check flag. The open
 * button posts the topic id and the checked types through ApiClient, using the callback given to
 * setCallback. The dialog also implements ResponseListener itself: it shows a loading dialog on
 * start, hides it on completion or error, and replaces the list from a successful response.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

import rx.Subscriber;

public class OpenTopicDialog extends Dialog implements View.OnClickListener, ResponseHandler.ResponseListener {

    private View rootView;
    private Context context;

    private RecyclerView recyclerView;
    private TextView openButton;

    private HeadLineSortAdapter adapter;

    private LoadingDialog loadingDialog;
    private List<HeadLine> headLines;

    private ResponseHandler.ResponseListener uploadCallback;
    private String topicId;


    public OpenTopicDialog(Context context) {
        super(context, R.style.custom_idalgo);
        this.context = context;
        // Created in the constructor so onStart, onCompleted and onError can show and cancel it.
        loadingDialog = new LoadingDialog(context);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.head_view);
        recyclerView.setHasFixedSize(true);
        openButton = (TextView) findViewById(R.id.open_btn);
        // The query result arrives in onNext as a raw Object and is cast to a HeadLine list.
        DbHelper.getInstance().queryAll(HeadLine.class, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToasUtil.toast(context, "onError");
            }

            @Override
            public void onNext(Object o) {
                loadHeadLines((List<HeadLine>) o);
            }

            private void loadHeadLines(List<HeadLine> list) {
                headLines = list;
                // A null or empty result leaves the grid without an adapter and the open button
                // without a click listener.
                if (headLines != null && headLines.size() > 0) {
                    setupRecycler();
                }
            }

        });
    }

    private void setupRecycler() {
        adapter = new HeadLineSortAdapter(context, headLines);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setEditMode(true);
        adapter.setSortListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggleType(position);
            }
        });

        // The open button is wired only here, so it stays inert until some non-empty list has
        // loaded.
        openButton.setOnClickListener(this);
    }


    /**
     * Uses the topicId and callback set beforehand. The number 4369 is passed unchanged to
     * addTopic together with uploadCallback.
     */
    private void submit() {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("infoId", topicId);
        paramObject.add("types", getSelectedTypes());
        ApiClient.getInstance(context).addTopic(paramObject, 4369, uploadCallback);
    }

    /**
     * Builds one {id, name} object per checked headline, in list order. With nothing checked it
     * returns an empty array.
     */
    public JsonArray getSelectedTypes() {
        JsonArray types = new JsonArray();
        for (HeadLine headLine : headLines) {
            if (headLine.isCheck()) {
                JsonObject type = new JsonObject();
                type.addProperty("id", headLine.getTypeId());
                type.addProperty("name", headLine.getTypeName());
                types.add(type);
            }
        }
        return types;
    }


    /**
     * Flips the check flag in place and hands the same list back to the adapter so it redraws.
     */
    public void toggleType(int position) {
        if (headLines != null) {
            HeadLine headLine = headLines.get(position);
            headLine.setCheck(!headLine.isCheck());
            adapter.setHeadLines(headLines);
        }
    }

    public void setCallback(ResponseHandler.ResponseListener callback) {
        this.uploadCallback = callback;
    }


    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_btn:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted(int x) {
        loadingDialog.cancel();

    }

    @Override
    public void onError(int x) {
        loadingDialog.cancel();
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public void onNext(IModel model, int x) {
        if (model.getErrcode() == 0) {//ok
            // A successful response replaces headLines from the data list and rebuilds the grid,
            // so checks made on the earlier list are dropped.
            this.headLines = JsonUtils.getInstance().mapListToObjects((ArrayList) model.getData(), HeadLine.class);
            if (headLines != null && headLines.size() > 0) {
                setupRecycler();
            }
        } else {
            ToasUtil.toast(context, "获取数据失败");
        }
    }

    @Override
    public void onStart(int x) {
        loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.open_topic_dialog_layout, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is two fifths of the screen, with integer division applied first: 1920 / 5 = 384,
        // and 384 * 2 = 768 pixels.
        lp.height = DensityUtil.getScreenHeight() / 5 * 2;
        window.setAttributes(lp);
        // initViews must run after setContentView, because it looks up views in the inflated
        // layout.
        initViews();
    }
}

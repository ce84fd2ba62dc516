/*
 * Shows the user's message list in a pull-to-refresh RecyclerView, first from a per-user cache
 * file and then from the server. init builds the cache path and adapter, then readCache loads the
 * cached list on an io thread and ends by calling autoRefresh. That call leads to onRefresh and
 * getData(1), and the replies come back through the ResponseListener callbacks, keyed by request
 * code. A refresh replaces the list and a load-more appends to it. onDestroy writes the current
 * list back to the cache file on a new thread.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.MessageAdapter;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.MessageModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息主模块
 */
public class MessageActivity extends SlidingActivity implements View.OnClickListener,
        CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener,
        ResponseHandler.ResponseListener {
    /**
     * Request codes: getData sends REFRESH for page 1 and LOAD_MORE otherwise, and the callbacks
     * use the code to stop the matching indicator.
     */
    private static final int REFRESH_MESSAGE_LIST = 1;
    private static final int LOAD_MORE_MESSAGE_LIST = 2;
    /**
     * Last page requested, 1-based; onLoadMore raises it before the request and onError lowers it
     * again after a failed load-more.
     */
    private int page;
    @ViewInject(R.id.message_edit_search)
    private EditText searchEdit;
    @ViewInject(R.id.message_iv_clear)
    private ImageView searchClear;
    @ViewInject(R.id.can_content_view)
    private RecyclerView contentRv;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;
    private List<MessageModel> messageModels;
    private FileCacheManager cacheManager;
    private String cachePath;

    @Override
    protected int getResourceId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        topName.setText("消息");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        contentRv.setHasFixedSize(true);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        contentRv.addItemDecoration(new JpDiver(mContext));
        // Gives e.g. cacheDir + "/message_" + uuid + ".dat", or "/message.dat" with no user data,
        // so each user reads and writes a separate file.
        cachePath = mContext.getCacheDir() + "/message";
        if (application.getUserData() != null)
            cachePath += "_" + application.getUserData().getUuid();
        cachePath += ".dat";
        cacheManager = new FileCacheManager();
        page = 1;
        messageModels = new ArrayList<>();
        messageAdapter = new MessageAdapter(mContext, messageModels);
        contentRv.setAdapter(messageAdapter);

        messageAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // Reads messageModels at click time, so the position indexes whichever list
                // readCache may have swapped in.
                startActivity(new Intent(mContext, MessageDetailActivity.class)
                        .putExtra("id", messageModels.get(position).getId())
                        .putExtra("type", messageModels.get(position).getType()));
                // Zeroes the item's count locally and redraws only that row; the detail screen is
                // opened with its id and type.
                messageModels.get(position).setCount(0);
                messageAdapter.notifyItemChanged(position);
            }
        });

        // readCache ends with autoRefresh, so the network load always follows the cache read.
        readCache();
    }

    private void readCache() {
        rx.Observable.create(new rx.Observable.OnSubscribe<List<MessageModel>>() {
            @Override
            public void call(Subscriber<? super List<MessageModel>> subscriber) {
                // Unchecked cast of the stored object; a null result is skipped in onNext.
                subscriber.onNext((List<MessageModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MessageModel>>() {
            @Override
            public void onCompleted() {
                // Reached on success and also through onError, so a failed cache read still starts
                // the network refresh.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<MessageModel> o) {
                if (o != null) {
                    // Replaces the list the adapter was built with, hence setData; later refreshes
                    // clear and fill this cached list.
                    messageModels = o;
                    messageAdapter.setData(messageModels);
                }
            }
        });
    }

    private void getData(int page) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);

        // Example: onLoadMore from page 1 sends page 2 with LOAD_MORE, while onRefresh sends page
        // 1 with REFRESH.
        ApiClient.getInstance(mContext).listMessages(params, page == 1 ? REFRESH_MESSAGE_LIST : LOAD_MORE_MESSAGE_LIST, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.message_iv_clear:
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void onStart(int id) {

    }

    @Override
    public void onCompleted(int id) {
        if (id == REFRESH_MESSAGE_LIST)
            refreshLayout.refreshComplete();
        else if (id == LOAD_MORE_MESSAGE_LIST)
            refreshLayout.loadMoreComplete();
    }

    @Override
    public void onError(int id) {
        // Undoes the increment from onLoadMore: a failed load of page 3 sets page back to 2, so
        // the next load-more asks for 3 again.
        if (id == LOAD_MORE_MESSAGE_LIST)
            page--;
        onCompleted(id);
    }

    @Override
    public void onNext(IModel data, int id) {
        // A non-zero errcode is handled like a failed request: toast, page rollback and stopping
        // the indicator.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            onError(id);
        } else if (id == REFRESH_MESSAGE_LIST || id == LOAD_MORE_MESSAGE_LIST) {
            // Refresh clears before adding and load-more only appends; a null or empty page leaves
            // the list as it is, but setData still runs.
            if (id == REFRESH_MESSAGE_LIST)
                messageModels.clear();

            List<MessageModel> list = data.getList(MessageModel.class);
            if (list != null && list.size() > 0)
                messageModels.addAll(list);
            messageAdapter.setData(messageModels);
        }
    }

    @Override
    public void finish() {
        InputMethodUtils.hideKeyboardFromView(this, searchEdit);
        // The real finish runs 300 ms after the keyboard hide is requested.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageActivity.super.finish();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        getData(++page);
    }

    @Override
    protected void onDestroy() {
        // Saves the list as it stands at destroy time, off the main thread; super.onDestroy does
        // not wait for the write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(messageModels, cachePath);
            }
        }).start();
        super.onDestroy();
    }
}

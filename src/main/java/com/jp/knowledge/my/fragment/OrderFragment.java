/*
 * Lists the orders of one status page by page and lets the user cancel an order or confirm
 * receipt. The view first shows a file cache kept per status and per user, then triggers a refresh
 * that loads page 1 from the server; load-more requests later pages. List requests are tagged 1 or
 * 2, while order actions use position * 10 + action code, which the callbacks decode with % 10 and
 * / 10. onDestroy writes the current list back to the cache file on a background thread.
 */
package com.jp.knowledge.my.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.OrderAdapter;
import com.jp.knowledge.my.model.OrderModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单中心
 */
public class OrderFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    /**
     * Tags 1 and 2 are compared whole, while action codes 3 and 4 are compared against tag % 10. A
     * list tag therefore never matches an action check.
     */
    private static final int REFRESH_ORDER_LIST_CODE = 0x01;
    private static final int LOAD_MODE_ORDER_LIST_CODE = 0x02;
    private static final int ORDER_CANCEL = 0x03;
    private static final int ORDER_RECEIPT = 0x04;
    /**
     * Request code compared in onActivityResult to accept an updated order for one row.
     */
    private static final int ORDER_DETAIL_CODE = 0x05;
    private View contentView;
    private CanRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Context mContext;
    private List<OrderModel> orderModels;
    private OrderAdapter adapter;
    /**
     * Sent as the server filter, and also part of the cache file name so each status has its own
     * cache.
     */
    private int orderStatus;
    private FileCacheManager cacheManager;
    private String cachePath;
    /**
     * One-based page number. Refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more decrements it again.
     */
    private int page;
    private CommonDialog orderCancelDialog;

    public static OrderFragment newInstance(int orderStatus) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        orderStatus = getArguments().getInt("orderStatus");
        page = 1;
        // For status 2 this gives "<cacheDir>/order_2_<uuid>.dat" when a user is logged in, or
        // "<cacheDir>/order_2.dat" when there is none. Separate users therefore never read each
        // other's cached orders.
        cachePath = mContext.getCacheDir() + "/order_" + orderStatus;
        if (application.getUserData() != null) {
            cachePath = cachePath + "_" + application.getUserData().getUuid();
        }
        cachePath = cachePath + ".dat";
        cacheManager = new FileCacheManager();

        // The dialog's tag holds the row position to cancel. onOrderCancel sets it before showing
        // the dialog, and the confirm button reads it back.
        orderCancelDialog = new CommonDialog(mContext);
        orderCancelDialog.setContentText("是否取消订单");
        orderCancelDialog.setTag(0);
        orderCancelDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is stored as a boxed Integer, and this cast unboxes it.
                int position = (int) orderCancelDialog.getTag();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", orderModels.get(position).getOrderId());
                // For the row at position 4, the tag is 4 * 10 + 3 = 43. The callbacks read 43 %
                // 10 = 3 as a cancel and 43 / 10 = 4 as the row.
                ApiClient.getInstance(mContext).cancelOrder(jsonObject, position * 10 + ORDER_CANCEL, OrderFragment.this);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            orderModels = new ArrayList<>();
            adapter = new OrderAdapter(mContext, orderModels);
            recyclerView.setAdapter(adapter);

            // Pay and refund actions do nothing. Cancel asks for confirmation through the dialog,
            // while receipt is sent immediately.
            adapter.setItemSelectListener(new OrderAdapter.OnOrderActionListener() {
                @Override
                public void onOrderPay(int position) {
                    //支付
                }

                @Override
                public void onOrderCancel(int position) {
                    //取消订单
                    orderCancelDialog.setTag(position);
                    orderCancelDialog.show();
                }

                @Override
                public void onOrderReceipt(int position) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", orderModels.get(position).getOrderId());
                    // For the row at position 2, the tag is 24, decoded as a receipt for row 2.
                    ApiClient.getInstance(mContext).completeOrder(jsonObject, position * 10 + ORDER_RECEIPT, OrderFragment.this);
                }

                @Override
                public void onOrderRefunds(int position) {
                }
            });

            // Shows the cached list first; the network refresh follows once the cache read
            // completes.
            readCache();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {

        // The write runs off the main thread so onDestroy is not held up by file I/O. It writes
        // whatever list the field holds at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(orderModels, cachePath);
            }
        }).start();

        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Pre-increment, so the field already holds the requested page. onError rolls it back if
        // the request fails.
        getData(++page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    private void getData(int page) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderStatus", orderStatus);
        jsonObject.addProperty("page", page);
        // The tag depends on the page number, since REFRESH_ORDER_LIST_CODE is 1. Page 1 gets tag
        // 1, whose response clears the list first; page 3 gets tag 2, whose response is appended.
        ApiClient.getInstance(mContext).listOrders(jsonObject, page == REFRESH_ORDER_LIST_CODE ? REFRESH_ORDER_LIST_CODE : LOAD_MODE_ORDER_LIST_CODE, this);
    }

    @Override
    public void onStart(int tag) {
        // The blocking loading dialog is only for cancel and receipt; list loads use the refresh
        // layout's own indicators.
        if (tag % 10 == ORDER_CANCEL || tag % 10 == ORDER_RECEIPT) {
            loadingDialog.show();
        }
    }

    @Override
    public void onCompleted(int tag) {
        // Exact list tags are checked before the % 10 action checks. Each kind of request ends its
        // own indicator: refresh, load-more or the loading dialog.
        if (tag == REFRESH_ORDER_LIST_CODE) {
            refreshLayout.refreshComplete();
        } else if (tag == LOAD_MODE_ORDER_LIST_CODE) {
            refreshLayout.loadMoreComplete();
        } else if (tag % 10 == ORDER_CANCEL || tag % 10 == ORDER_RECEIPT) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onError(int tag) {
        // Only a failed load-more rolls the page back, so the next load-more asks for the same
        // page again. For example, 2 becomes 3 and then goes back to 2 on failure.
        if (tag == LOAD_MODE_ORDER_LIST_CODE) {
            page--;
        }
        onCompleted(tag);
    }

    @Override
    public void onNext(IModel model, int tag) {
        // A non-zero errcode is treated as a failure: the indicators are ended and the page is
        // rolled back before the message is toasted.
        if (model.getErrcode() != 0) {
            onError(tag);
            ToasUtil.toast(mContext, model.getMessage());
        } else if (tag == REFRESH_ORDER_LIST_CODE || tag == LOAD_MODE_ORDER_LIST_CODE) {
            // A refresh replaces the list and a load-more appends to it. A null or empty page adds
            // nothing, but the adapter is still handed the list.
            if (tag == REFRESH_ORDER_LIST_CODE) {
                orderModels.clear();
            }
            List<OrderModel> tempModel = model.getList(OrderModel.class);
            if (tempModel != null && tempModel.size() > 0) {
                orderModels.addAll(tempModel);
            }
            adapter.setData(orderModels);
        } else if (tag % 10 == ORDER_CANCEL || tag % 10 == ORDER_RECEIPT) {
            // the tag carries the item position in its tens
            int position = tag / 10;
            // Writes the state code that this class pairs with each action, 3 after a cancel and 5
            // after a receipt, then redraws only that row.
            orderModels.get(position).setOrderState(tag % 10 == ORDER_CANCEL ? 3 : 5);
            adapter.notifyItemChanged(position);
        }
    }

    private void readCache() {
        // The source emits once and then completes, and onError calls onCompleted by hand, so
        // the follow-up step runs whether or not the read fails.
        Observable.create(new Observable.OnSubscribe<List<OrderModel>>() {

            @Override
            public void call(Subscriber<? super List<OrderModel>> subscriber) {
                // Runs on the io scheduler. The cast is unchecked, and a null result leaves the
                // current list in place (see onNext).
                List<OrderModel> temp = (List<OrderModel>) cacheManager.readObject(cachePath);
                subscriber.onNext(temp);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OrderModel>>() {

            @Override
            public void onCompleted() {
                // Runs on the main thread after the cached data is shown, so server data replaces
                // the cache.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<OrderModel> tempModels) {
                if (tempModels != null) {
                    // From here on the field points to the cached list object. Later clear, addAll
                    // and the onDestroy write all act on it.
                    orderModels = tempModels;
                    adapter.setData(orderModels);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass; a missing "position" extra defaults to -1 and is ignored.
        if (requestCode == ORDER_DETAIL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            OrderModel tempModel = (OrderModel) data.getSerializableExtra("data");
            if (position != -1 && tempModel != null) {
                // Removing and then inserting at the same index swaps in the returned order. The
                // list size and the positions of the other rows stay the same.
                orderModels.remove(position);
                orderModels.add(position, tempModel);
                adapter.notifyItemChanged(position);
            }
        }
    }
}

/*
 * Fetches the progress entries of one order from the server by its id and lists them.
 * Pull-to-refresh is enabled and load-more is disabled. onRefresh sends the request tagged
 * GET_ORDER_SCHEDULE_LIST_CODE, and ApiClient reports back through the ResponseListener methods
 * with that tag. A successful onNext replaces the adapter's data. onCompleted and onError both end
 * the refresh indicator, and a non-zero errcode is routed through onError.
 */
package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.OrderScheduleAdapter;
import com.jp.knowledge.my.model.OrderDetailScheduleModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情进度
 */
public class OrderDetailScheduleFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {
    /**
     * Tag sent with the request and compared in the callbacks to recognise its responses.
     */
    private static int GET_ORDER_SCHEDULE_LIST_CODE = 0x01;

    private View contentView;
    private CanRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Context mContext;
    private List<OrderDetailScheduleModel> orderDetailScheduleModels;
    private OrderScheduleAdapter adapter;
    /**
     * Id of the order whose progress is fetched; onRefresh sends it as the request's "orderId"
     * property.
     */
    private String orderId;

    public static OrderDetailScheduleFragment newInstance(String orderId) {
        OrderDetailScheduleFragment fragment = new OrderDetailScheduleFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        orderId = getArguments().getString("orderId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view and adapter are built only once; later calls reuse the cached view without
        // starting another automatic refresh.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            refreshLayout.setLoadMoreEnabled(false);
            refreshLayout.setOnRefreshListener(this);
            // Keeps the existing left and right padding and sets top and bottom to the space_big
            // dimension. getDimension returns float pixels, and the int cast truncates them.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), (int) mContext.getResources().getDimension(R.dimen.space_big), recyclerView.getPaddingRight(), (int) mContext.getResources().getDimension(R.dimen.space_big));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Starts with an empty list so the adapter has data to bind before the first response
            // arrives.
            orderDetailScheduleModels = new ArrayList<>();
            adapter = new OrderScheduleAdapter(mContext, orderDetailScheduleModels);
            recyclerView.setAdapter(adapter);
            // Starts the first load on creation; no other code path in this class requests the
            // data.
            refreshLayout.autoRefresh();
        }
        return contentView;
    }

    @Override
    public void onRefresh() {
        // The request body is a single property, {"orderId": orderId}. The matching response comes
        // back through onNext and onCompleted or onError with the same tag.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        ApiClient.getInstance(mContext).listOrderSchedules(jsonObject, GET_ORDER_SCHEDULE_LIST_CODE, this);
    }

    /**
     * Nothing is shown when a request starts, because the refresh layout already shows its own
     * indicator.
     */
    @Override
    public void onStart(int tag) {

    }

    @Override
    public void onCompleted(int tag) {
        // Only this fragment's tag ends the refresh, so callbacks carrying any other tag leave the
        // indicator alone.
        if (tag == GET_ORDER_SCHEDULE_LIST_CODE) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onError(int tag) {
        // A failed request ends the refresh the same way a finished one does, so the indicator
        // does not keep spinning.
        onCompleted(tag);
    }

    @Override
    public void onNext(IModel model, int tag) {
        // A non-zero errcode means the server rejected the request. The message is toasted and the
        // failure handling in onError runs.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(tag);
        } else if (tag == GET_ORDER_SCHEDULE_LIST_CODE) {
            // Replaces the whole field with the server's list instead of appending, so each
            // refresh shows exactly the latest response.
            orderDetailScheduleModels = model.getList(OrderDetailScheduleModel.class);
            adapter.setData(orderDetailScheduleModels);
        }
    }
}

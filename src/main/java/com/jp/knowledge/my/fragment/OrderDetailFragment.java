/*
 * Shows a list of orders, passed in through the fragment arguments, in a vertical RecyclerView.
 * Pull-to-refresh and load-more are both switched off. The fragment can redraw the single row
 * whose index was passed in with the list.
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
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.my.adapter.OrderDetailAdapter;
import com.jp.knowledge.my.model.OrderModel;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailFragment extends BaseFragment {
    /**
     * Built once in onCreateView and kept, so later onCreateView calls return the same view with
     * its adapter and list already in place.
     */
    private View contentView;
    private CanRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Context mContext;
    private List<OrderModel> orderModels;
    private OrderDetailAdapter adapter;
    /**
     * Index of the row that updateItemView redraws; it comes from the "position" argument.
     */
    private int position;

    /**
     * The list is stored with putSerializable, so the cast only succeeds when the list's runtime
     * class is Serializable (for example ArrayList). Otherwise it throws ClassCastException here.
     */
    public static OrderDetailFragment newInstance(List<OrderModel> orderModels, int position) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) orderModels);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Unchecked cast of whatever newInstance stored under "data". onCreate must run before
        // onCreateView, because the adapter is built from this field.
        orderModels = (List<OrderModel>) getArguments().getSerializable("data");
        position = getArguments().getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation and setup happen only on the first call. After that the cached view is
        // returned unchanged.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
            contentView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new OrderDetailAdapter(mContext, orderModels);
            recyclerView.setAdapter(adapter);
            // With both gestures disabled, the refresh layout only hosts the list and never
            // triggers loading.
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadMoreEnabled(false);
        }
        return contentView;
    }


    /**
     * adapter is created only in onCreateView, so this must not be called before the view exists.
     */
    public void updateItemView() {
        adapter.notifyItemChanged(position);
    }

}

/*
 * A RecyclerView whose adapter always reports one item, and that item is a HomePageView created in
 * init. The holder wraps that same instance, so the list only adds vertical scrolling around the
 * header. getHomePageView gives the host access to it for wiring callbacks and forwarding touch
 * events.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 只包含一个首页头布局（HomePageView）的RecyclerView
 */

public class HomePagerHeaderRecycerView extends RecyclerView {
    private HomePageView homePageView;

    public HomePagerHeaderRecycerView(Context context) {
        super(context);
        init(context);
    }

    public HomePagerHeaderRecycerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePagerHeaderRecycerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        homePageView = new HomePageView(context);

        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setHasFixedSize(true);
        setLayoutManager(layoutManager);

        RecyclerView.Adapter<ViewHolder> adapte = new Adapter<ViewHolder>() {

            @Override
            public int getItemCount() {
                // The count is fixed at 1, so the header is the whole content of the list.
                return 1;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The holder wraps the view built in init rather than inflating a new one, so the
                // instance from getHomePageView is the one on screen.
                return new RecyclerView.ViewHolder(homePageView) {};
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int position) {

            }
        };
        setAdapter(adapte);
    }


    public HomePageView getHomePageView() {
        return homePageView;
    }
}

/*
 * Shows every app from the groups passed in the foundAppDatas intent extra as one flat four-column
 * grid, leaving out apps whose indexSort is 10. Tapping an app opens its code value as a URL in
 * JpApplicationWebActivity, or shows a toast when that value is empty. The title bar's left icon
 * closes the screen.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jiayen.util.DisplayUtil;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.FoundAppAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.model.FundAppHome;
import com.jp.knowledge.view.FoundGridItem;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 发现所有页面
 */

public class FoundAllActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private LinearLayout mainLayout;
    @ViewInject(R.id.app_view)
    private RecyclerView appView;

    private List<FundAppHome> foundAppDatas;
    private FoundAppAdapter adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_found_all;
    }

    @Override
    protected void init() {
        initTitle();

        foundAppDatas = (List<FundAppHome>) getIntent().getSerializableExtra("foundAppDatas");
        // With a missing or empty extra, only the title is set up and no adapter is attached to
        // the grid.
        if (foundAppDatas == null || foundAppDatas.size() == 0) return;

        List<FoundAppData> data = new ArrayList<>();
        for (FundAppHome fundAppHome : foundAppDatas) {
            List<FoundAppData> datas = fundAppHome.getGropuApps();
            // Groups with a null or empty app list add nothing.
            if (datas == null || datas.size() == 0) continue;

            for (FoundAppData foundAppData : datas) {
                // For example, a group whose apps have indexSort 1, 10 and 3 adds only the first
                // and the last.
                if (foundAppData.getIndexSort() ==10) continue;
                data.add(foundAppData);
            }
        }

        appView.setHasFixedSize(true);
        // Keeps the grid out of nested scrolling with any scrolling parent.
        appView.setNestedScrollingEnabled(false);
        appView.setLayoutManager(new GridLayoutManager(mContext, 4));
        appView.addItemDecoration(new JpDiver(mContext));
        adapter = new FoundAppAdapter(mContext, data);
        appView.setAdapter(adapter);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Reads the item back from the adapter and casts it to FoundAppData; its code
                // field holds the address to open.
                String url = ((FoundAppData) adapter.getItems().get(position)).getCode();
                if (!TextUtils.isEmpty(url)) {
                    JpApplicationWebActivity.gotoWebActivity(mContext,url);
                } else {
                    ToasUtil.toast(mContext, "抱歉，路径为空");
                }
            }
        });

    }


    private void initTitle() {
        topName.setText("发现");
        topDesc.setText("为你连接一切");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setOnClickListener(this);
    }

    private void setAppData(List<FundAppHome> foundAppDatas) {
        // Clears the layout first, so a rebuild replaces earlier rows, and a null list leaves the
        // layout empty.
        mainLayout.removeAllViews();
        if (foundAppDatas == null) return;

        int size = foundAppDatas.size();
        for (int i = 0; i < size; i++) {
            FoundGridItem foundAppView = new FoundGridItem(mContext);
            foundAppView.setHomeData(foundAppDatas.get(i));
            mainLayout.addView(foundAppView);

            //添加一根横线
            if (i<size-1)
                mainLayout.addView(getLineView());
        }
    }

    /**
     * 添加填充线
     * @return
     */
    private View getLineView() {
        View view = new View(mContext);
        // Full-width divider that is 10dp tall, converted to pixels for the current screen
        // density.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,10)));
        view.setBackgroundResource(R.color.found_item_line);

        return view;
    }

    @Override
    public void onClick(View v) {
        // icon_serach is the rightIcon; initTitle hides it but still gives it this listener.
        if (v.getId() == R.id.icon_serach) {
            //跳转搜索页面
            startActivity(new Intent(mContext, SearchActivity.class));
        } else if (v.getId() == R.id.icon_left) {
            finish();
        }
    }
}

/*
 * Base screen for picking one entry from a single-column list and handing it back to the caller.
 * init sets the title from the 'title' extra and attaches an empty adapter, so a subclass must
 * call super.init() first and then fill the adapter. When a row is tapped, itemSelect writes the
 * row's text into the incoming intent and lets the subclass add its own extra through
 * putMessageToIntent. It then returns that intent with RESULT_OK and closes.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.SearchDataAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.view.RecycleViewDiver;

import org.xutils.view.annotation.ViewInject;

/**
 * Activity:选项Activity类
 */
public abstract class OptionActivity extends SlidingActivity
        implements BaseHeaderFooterAdapter.OnItemSelectListener {

    @ViewInject(R.id.department_show_rv)private RecyclerView searchList;

    /**
     * Created empty in init; subclasses replace its data, and row positions index into whatever
     * they load.
     */
    protected SearchDataAdapter adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_department;
    }

    @Override
    protected void init() {
        initTitle(getIntent().getStringExtra("title"));//初始化标题
        // The layout's create button is not used by option lists, so it is hidden.
        findViewById(R.id.department_btn_create).setVisibility(View.GONE);
        adapter = new SearchDataAdapter(this,new String[]{});
        adapter.setItemSelectListener(this);
        searchList.setHasFixedSize(true);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.addItemDecoration(new RecycleViewDiver(this, 0));
        searchList.setAdapter(adapter);

        /**
         * 返回
         */
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle(String title){
        topName.setText(title);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void itemSelect(int position) {//默认返回Intent的做法，子类可以这样覆写
        Intent intent = getIntent();
        String content = adapter.getItem(position);
        intent.putExtra("responseResult", content);

        // The incoming intent is reused, so the caller gets back its own extras plus
        // responseResult and whatever the subclass adds.
        setResult(RESULT_OK, putMessageToIntent(intent, position));
        finish();
    }

    public abstract Intent putMessageToIntent(Intent intent,int position);
}

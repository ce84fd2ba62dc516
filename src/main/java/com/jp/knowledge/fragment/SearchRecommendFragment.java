/*
 * Specializes the inherited search result list. It swaps in a SearchRecommendAdapter, fills that
 * adapter with the inherited list after each response, and opens a web page for the id of the
 * tapped item.
 */
package com.jp.knowledge.fragment;

import com.jp.knowledge.adapter.SearchRecommendAdapter;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

import java.util.ArrayList;

/**
 * 此fragment是行研观点fragment
 *
 */
public class SearchRecommendFragment extends SearchDetailFragment {
    private SearchRecommendAdapter searchRecommentAdapter;
    /*
    * 维护搜索类型
    * */
    private int searchType;

    /**
     * The path carries the id of the item at this position in the inherited list; for example, an
     * id of 7 gives "details/industryObserversDetail?id=7".
     */
    private void onItemClick(int position) {
        // 打开行研观点webview
         JpApplicationWebActivity.gotoWebActivity(mContext,"details/industryObserversDetail?id="+list.get(position).getId());
    }

    @Override
    public void done(IModel iModel) {
        super.done(iModel);
        searchRecommentAdapter.setData(list);
    }

    @Override
    protected void initData() {
        super.initData();
        searchRecommentAdapter = new SearchRecommendAdapter(mContext, new ArrayList());
        // searchType must be set through setSearchType before initData runs; otherwise the adapter
        // receives the default value 0.
        searchRecommentAdapter.headerOffset(searchType);
        recyclerView.setAdapter(searchRecommentAdapter);
        searchRecommentAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                onItemClick(position);
            }
        });
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}

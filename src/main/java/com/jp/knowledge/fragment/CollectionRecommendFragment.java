/*
 * Lists saved recommended items through SearchRecommendAdapter, and a tap opens the web detail
 * page for that item. Loading, paging and caching come from the parent, and a row is removed as
 * soon as the adapter reports a completed unsave.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jp.knowledge.adapter.SearchRecommendAdapter;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

import java.util.List;

/**
 * 功能：数据收藏页
 */
public class CollectionRecommendFragment extends CollectionNewsFragment{

    @Override
    protected RecyclerView.Adapter initAdapter(List list){
        SearchRecommendAdapter adapter = new SearchRecommendAdapter(mContext, list);
        // The header offset is passed the label value.
        adapter.headerOffset(label);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                CollectionRecommendFragment.this.onItemClick(position);
            }
        });

        adapter.setCollectionListener(new SearchRecommendAdapter.OnCollectionListener() {
            @Override
            public void onCollection(int position, String id, boolean isCollection, boolean isSet) {
                // A row is removed only when the change has been applied (isSet) and left the item
                // unsaved.
                if(isSet && !isCollection){
                    CollectionRecommendFragment.this.itemDelete(position);
                }
            }
        });

        return adapter;
    }

    @Override
    protected void onBroadCastReceive(String action,Intent intent){
        // The font-size action is ignored here; all other actions go to the parent's handling.
        if ("jp.comm.font.size.change".equals(action)) {//字体变化
        }else{
            super.onBroadCastReceive(action,intent);
        }
    }

    @Override
    protected void onItemClick(int position){
        // The relative address carries the item id, so id "abc" gives
        // "details/recommendDetail?id=abc&source=kengPo".
        String url = "details/recommendDetail?id=" + ((HeadLineData) datas.get(position)).getId() + "&source=kengPo";
        JpApplicationWebActivity.gotoWebActivity(mContext,url);
    }
}

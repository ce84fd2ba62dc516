/*
 * Shows saved product UI images in a two-column staggered grid while reusing the parent's loading,
 * paging, caching and broadcast handling. The subclass swaps in ProductCollectionAdapter,
 * ProductUIModel parsing and id matching. Taps open an image viewer over the whole list.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.ImageActivity;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.my.adapter.CollectionUiAdapter;
import com.jp.knowledge.my.adapter.ProductCollectionAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

import java.util.List;

/**
 * 功能：数据收藏页
 */
public class CollectionNewsUiFragment extends CollectionNewsFragment implements CollectionUiAdapter.CollectionListener{

    @Override
    protected RecyclerView.Adapter initAdapter(List list){
        ProductCollectionAdapter adapter = new ProductCollectionAdapter(mContext,list);
        return adapter;
    }

    @Override
    protected Class getDatasType(){
        return ProductUIModel.class;
    }

    @Override
    protected RecyclerView.LayoutManager initLinearLayoutManager(){
        // This runs from the parent's initData after the adapter field has been set, which allows
        // the adapter casts and listener wiring below.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((ProductCollectionAdapter)adapter).setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                CollectionNewsUiFragment.this.onItemClick(position);
            }
        });
        ((ProductCollectionAdapter)adapter).setCollectionListener(this);
        return staggeredGridLayoutManager;
    }

    @Override
    public void collectionOperateSuccess(int position) {
        // The adapter reports a finished unsave, and the row at that position is dropped from the
        // grid.
        datas.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void collectionOperateError(int position) {
    }

    @Override
    protected void onBroadCastReceive(String action,Intent intent){
        // The font-size action is ignored because this adapter has no refresh of that kind. Every
        // other action goes to the parent.
        if ("jp.comm.font.size.change".equals(action)) {//字体变化
        }else{
            super.onBroadCastReceive(action,intent);
        }
    }

    @Override
    protected void initView(){
        super.initView();
        contentView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ((StaggeredGridLayoutManager)layoutManager).invalidateSpanAssignments();
            }
        });

    }

    @Override
    protected boolean isSameItem(Object data,String id){
        return id != null && data != null &&
                id.equals(((ProductUIModel)data).getId());
    }

    @Override
    protected void onItemClick(int position){
        // The full list and the tapped position are passed so the viewer can page across all saved
        // images.
        ImageActivity.startActivity(mContext,position,-1,datas);
    }
}

/*
 * RecyclerView adapter base that places header views before a data list and footer views after it,
 * encoding the row kind in the view type. Header i gets type i+1, footer j gets -(j+1), and data
 * rows get 0. Subclasses supply the data row layout and bind rows by data index, which is the
 * adapter position minus the header count. Click and long-click listeners receive the same data
 * index. Grid and staggered grid layouts make headers and footers span the whole row.
 */
package com.jp.knowledge.my.listener;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有头部，底部的Adapter
 * @param <T>
 */
public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter {

    //数据
    public List<T> dataList = new ArrayList<>();

    //头部视图
    public List<View> headerViews = new ArrayList<>();
    //底部视图
    public List<View> footerViews = new ArrayList<>();
    /**
     * Used to inflate data row layouts in createCommonViewHolder.
     */
    public Context context;
    //item 单击事件
    protected OnItemSelectListener itemSelectListener;
    //item 长按事件
    protected OnItemLongClickListener itemLongClickListener;
    //通知整体刷新
    public boolean notifyWholeData;

    /**
     * 带有头部，底部的Adapter
     * @param context
     * @param data 数据
     */
    public BaseHeaderFooterAdapter(Context context, List<T> data){
        // Stores the caller's list reference itself, replacing the field's initial empty list.
        dataList = data;
        this.context = context;
    }

    //取得子项目布局
    public abstract int getItemLayoutId(int viewType);

    //数据位置加上头部数量后的位置
    private int headerOffset(int position){
        // For example, with 2 headers, data index 3 maps to adapter position 5.
        return  headerViews.size() + position;
    }

    /**
     * 创建ViewHolder
     *
     * @param viewType :Header为正数，footer为负数，普通item为0
     */
    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType){
        CommonViewHolder viewHolder = null;
        // Type 2 reuses headerViews.get(1) and type -1 reuses footerViews.get(0); anything else
        // inflates getItemLayoutId(viewType) into parent without attaching. Header and footer
        // views are wrapped directly rather than inflated.
        if(!headerViews.isEmpty() && viewType > 0){
            View headerView = headerViews.get(viewType - 1);
            viewHolder = new CommonViewHolder(headerView);
        }else if(!footerViews.isEmpty() && viewType <= -1 ){
            View footerView = footerViews.get(-viewType - 1);
            viewHolder = new CommonViewHolder(footerView);
        }else{
            View item = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
            viewHolder = new CommonViewHolder(item);
        }
        return viewHolder;
    }

    /**
     * 设置单击事件
     * @param itemSelectListener
     */
    public void setItemSelectListener(OnItemSelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * 设置长按事件
     * @param itemLongClickListener
     */
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener){
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 设置Item离开屏幕要执行
     * @param holder
     */
    public void onViewRecycledHolder(CommonViewHolder holder){
        // Passes through to the default RecyclerView.Adapter behaviour; subclasses can override
        // this to release per-row resources.
        super.onViewRecycled(holder);
    }

    /**
     * 绑定viewHolder
     * @param holder
     * @param position
     */
    public abstract void bindItemViewHolder(CommonViewHolder holder, final int position);

    /**
     *  设置数据
     * @param data
     */
    public void setData(List<T> data){
        // Replaces the list reference and refreshes every row, headers and footers included.
        dataList = data;
        this.notifyDataSetChanged();
    }

    /**
     * 当item显示在recyclerview中时，则执行
     * @param holder
     */
    public void onViewAttachedHolder(CommonViewHolder holder){
        // Only staggered grid params are handled here: non-zero types span the full row. Grid
        // layouts get the same effect from the span lookup in onAttachedToRecyclerView.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            int viewType = getItemViewType(holder.getLayoutPosition());
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                //头部和底部占满整行
                boolean flag = true;
                if (viewType == 0) {
                    flag = false;
                }
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(flag);
            }
        }
    }

    /**
     * 绑定ViewHolder
     * @param holder
     * @param position
     */
    public void bindViewHolder(CommonViewHolder holder, final int position){
        // Only data rows are bound; header and footer views are left as supplied. The listeners
        // read getAdapterPosition at click time, so after insertions or removals they report the
        // row's current data index rather than the one seen at bind time.
        int viewType = getItemViewType(position);
        if(viewType == 0){
            bindItemViewHolder(holder, position - headerViews.size());
            if(itemSelectListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemSelectListener.itemSelect(holder.getAdapterPosition() - headerViews.size());
                    }
                });
            }
            if(itemLongClickListener != null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener.itemLongClick(holder.getAdapterPosition() - headerViews.size());
                    }
                });
            }
        }
    }

    /**
     * 删除指定位置的数据
     * @param pos
     */
    public void removeItem(int pos){
        // A position at or beyond the list size is ignored. With notifyWholeData set, the whole
        // list refreshes. Otherwise the removal is announced at its adapter position: for example,
        // with 1 header, removing pos 2 notifies position 3. The following range is then marked
        // changed so those rows rebind with their shifted indexes.
        if(dataList.size() > pos){
            if(notifyWholeData){
                dataList.remove(pos);
                this.notifyDataSetChanged();
            }else{
                this.notifyItemRemoved(headerOffset(pos));
                dataList.remove(pos);
                //刷新后续项目的位置
                this.notifyItemRangeChanged(headerOffset(pos), dataList.size());
            }
        }
    }

    /**
     * 取得item的总数
     * @return
     */
    @Override
    public int getItemCount() {
        // For example, 1 header, 4 data items and 2 footers give 7. An empty or null data list
        // still counts the headers and footers, so they stay visible.
        int itemCount = 0;
        if (dataList != null && !dataList.isEmpty()){
            itemCount = dataList.size() + headerViews.size() + footerViews.size();
        }else{
            if(headerViews != null) {
                itemCount += headerViews.size();
                if(footerViews != null)
                    itemCount += footerViews.size();
            }
        }
        return itemCount;
    }

    /**
     *  判断位置对应的类型
     *  ViewType <= -1 为footerViews，ViewType > 0 为headerViews，普通item为0
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With 1 header, 4 data items and 2 footers, position 0 gives 1, positions 1 to 4 give 0,
        // position 5 gives -1 and position 6 gives -2.
        if(!headerViews.isEmpty() && position < headerViews.size()){
            return position + 1;
        }
        if(!footerViews.isEmpty() && position >= headerViews.size() + dataList.size()){
            return -1 - (position - (headerViews.size() + dataList.size()));
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Data rows take one span and headers and footers take the full span count. This replaces
        // any span lookup already set, and it only applies if the layout manager is set before the
        // adapter is attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position){
        // The cast holds because onCreateViewHolder always returns a CommonViewHolder.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }

    //当item显示在recyclerview中时，则执行
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedHolder((CommonViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycledHolder((CommonViewHolder) holder);
    }

    /**
     * 获取item
     * @param position
     * @return
     */
    public T getItem(int position) {
        // Takes a data index, not an adapter position.
        return dataList.get(position);
    }

    /**
     * 单击事件
     */
    public interface OnItemSelectListener {
        /**
         * Receives the data index, with headers already subtracted.
         */
        public void itemSelect(int position);
    }

    /**
     * 长按事件
     */
    public interface OnItemLongClickListener {
        /**
         * The return value is handed back from onLongClick; true consumes the long press.
         */
        public boolean itemLongClick(int position);
    }
}

/*
 * Shows search results as rows with a name, an icon and a selection checkbox, and reports
 * selection changes to one OnSearchItemSelectListener. Tapping a row toggles its checkbox. The
 * checkbox callback reports only when the new state differs from the model's isSelect flag, which
 * this adapter never writes itself.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.SearchResultModel;

import java.util.List;

public class SearchResultAdapter extends BaseHeaderFooterAdapter<SearchResultModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private OnSearchItemSelectListener searchSelectListener;

    /**
     * When false, each bind hides the row's checkbox, so change it before the list is bound or
     * re-bound.
     */
    private boolean selectable = true;

    public SearchResultAdapter(Context context, List<SearchResultModel> mList) {
        super(context, mList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_search_data;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        SearchResultModel model = (SearchResultModel) getItem(position);
        holder.setText4(R.id.item_data_tv_name, model.getName());
        holder.setImageUrl(R.id.item_data_iv_logo, model.getIcon() + "?imageView2/2/w/80/interlace/1");
        holder.getItemView().setTag(position);
        holder.getItemView().setOnClickListener(this);

        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_data_cb);

        checkBox.setOnCheckedChangeListener(this);

        // The tag is set before setChecked, so on a recycled row the callback compares against
        // this position's model. Because the value set equals isSelect, binding itself reports
        // nothing.
        checkBox.setTag(position);
        checkBox.setChecked(model.getIsSelect());
        if(selectable){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setSelectable(boolean selectable){
        this.selectable = selectable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: row 3 with isSelect false is ticked, so true differs from false and the
        // listener gets (3, true). A state equal to the model's is ignored.
        if (dataList.get((Integer) buttonView.getTag()).getIsSelect() != isChecked) {
            if (searchSelectListener != null) {
                searchSelectListener.onItemSelect((Integer) buttonView.getTag(), isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // setChecked fires onCheckedChanged, so row taps and direct checkbox taps share one
        // reporting path, even while the checkbox is hidden.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.item_data_cb);
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void setItemSelectListener(OnSearchItemSelectListener searchSelectListener) {
        this.searchSelectListener = searchSelectListener;
    }

    public interface OnSearchItemSelectListener {
        void onItemSelect(int position, boolean isChecked);
    }
}

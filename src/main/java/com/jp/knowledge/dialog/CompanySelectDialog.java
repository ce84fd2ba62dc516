/*
 * Dialog listing companies that are already chosen, each row with a button to drop it. Callers
 * fill it through setItems. A tap on a row's unselect button reports that row's position to the
 * UnselectListener. The dialog does not remove the row itself, so updating the list and calling
 * setItems again is up to the caller.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CompanySelectDialog extends Dialog{

    private CompanyAdapter adapter;
    private UnselectListener unselectListener;

    public CompanySelectDialog(Context context) {
        super(context,R.style.custom_idalgo);
        View contentView=View.inflate(context, R.layout.dialog_team_circle_company_select, null);
        RecyclerView companyList= (RecyclerView) contentView.findViewById(R.id.company_selected_rv);
        companyList.setHasFixedSize(true);
        companyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter=new CompanyAdapter(context,new ArrayList<SearchResultModel>());
        companyList.setAdapter(adapter);
        setContentView(contentView);
        // Window height is 60% of the screen height, truncated to an int; for example, 1920 px
        // gives 1152 px.
        getWindow().getAttributes().height=(int) (DensityUtil.getScreenHeight()*0.6);
    }

    public void setUnselectListener(UnselectListener listener){
        this.unselectListener=listener;
    }

    public void setItems(List<SearchResultModel> companies){
        adapter.setData(companies);
    }

    private class CompanyAdapter extends BaseHeaderFooterAdapter<SearchResultModel> implements View.OnClickListener {
        public CompanyAdapter(Context context, List<SearchResultModel> items) {
            super(context, items);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.dialog_team_circle_company_item;
        }

        @Override
        public void bindItemViewHolder(CommonViewHolder holder, int position) {
            SearchResultModel item = getItem(position);
            holder.setText4(R.id.company_name, item.getName());
            View unselectButton = holder.getView(R.id.unselect_company);
            // The bound position is stored as the button's tag so the one shared click listener
            // can tell which row was tapped.
            unselectButton.setTag(position);
            unselectButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (unselectListener != null) {
                // The tag is unboxed from the Integer set during binding, so the reported value is
                // exactly the position given to bindItemViewHolder.
                unselectListener.unSelect((int) v.getTag());
            }

        }
    }

    public interface UnselectListener {
        void unSelect(int position);
    }
}

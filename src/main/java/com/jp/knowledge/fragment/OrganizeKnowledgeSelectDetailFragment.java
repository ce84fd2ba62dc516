/*
 * Lets the user toggle knowledge categories shown by the inherited grouped list, asking an outside
 * listener to accept each change. The model is passed in through newInstance, and a child click
 * builds a category bean with the child's id and name for the listener.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;

import com.jp.knowledge.model.OrganizeInfoModel;
import com.jp.knowledge.model.PositionKnowlegeMode;

public class OrganizeKnowledgeSelectDetailFragment extends AdjustSortTypeDetailFragment {

    private ItemClickListener itemClickListener;


    public static OrganizeKnowledgeSelectDetailFragment newInstance(PositionKnowlegeMode data) {
        OrganizeKnowledgeSelectDetailFragment fragment = new OrganizeKnowledgeSelectDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        if (itemClickListener != null) {
            OrganizeInfoModel.KnowledgeBean bean = new OrganizeInfoModel.KnowledgeBean();
            PositionKnowlegeMode.ListBeanX.ListBean listBean = data.getList()
                    .get(groupPosition).getList()
                    .get(childPosition);
            bean.setCateId(listBean.getId());
            bean.setCateName(listBean.getName());
            // toggle the selection only when the listener accepts it
            if (itemClickListener.onItemClick(bean, !listBean.isSelect())) {
                listBean.setSelect(!listBean.isSelect());
                adapter.notifyItemChanged(groupPosition);
            }
        }

    }

    public interface ItemClickListener {
        boolean onItemClick(OrganizeInfoModel.KnowledgeBean bean, boolean isSelect);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

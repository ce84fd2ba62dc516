/*
 * Search results for followed subjects, shown with a HeadLineAdapter in place of the adapter that
 * SearchDetailFragment sets up. Each change to the list and each setter is passed on to this
 * adapter. The setters store the value as well, so initData can give it to the adapter when the
 * adapter is first built. Tapping an item marks it read and, for search types 3, 4 and 8, opens a
 * web detail page.
 */
package com.jp.knowledge.fragment;

import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.adapter.HeadLineAdapter;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

public class SearchAttentionFragment extends SearchDetailFragment{

    private String groupId;
    private HeadLineAdapter searchAttentionAdapter;


    /**
     * The superclass clears the list in place. This step shows the cleared list in this fragment's
     * own adapter as well.
     */
    @Override
    public void clearList() {
        super.clearList();
        if (list != null) {
            searchAttentionAdapter.setData(list);
        }
    }

    @Override
    public void done(IModel model) {
        // super.done replaces or appends to list, and only after that is this adapter given the
        // resulting list.
        super.done(model);
        searchAttentionAdapter.setData(list);

    }

    @Override
    public void setId(String id) {
        this.id = id;
        // The adapter does not exist until initData runs. Before that, the id is only stored and
        // is applied when the adapter is built.
        if (searchAttentionAdapter != null) {
            searchAttentionAdapter.setSubjectId(id);
        }
    }


    @Override
    public void setAction(String action) {
        this.action = action;
        if (searchAttentionAdapter != null) {
            searchAttentionAdapter.setJoinType(action);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // This replaces the HeadLineActionAdapter that super.initData just attached to
        // recyclerView. It is given all the values the setters may have stored earlier.
        searchAttentionAdapter = new HeadLineAdapter(mContext,list);
        searchAttentionAdapter.setSubjectId(id);
        searchAttentionAdapter.setJoinType(action);
        searchAttentionAdapter.headerOffset(webType);
        searchAttentionAdapter.setGroupId(groupId);
        recyclerView.setAdapter(searchAttentionAdapter);
        //点击
        searchAttentionAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {

                searchAttentionAdapter.markAsRead(position);

                // Type 3 opens company details, 4 opens figure details and 8 opens product
                // details, each with the item's id and type. For any other type the tap only marks
                // the item read.
                switch (type) {
                    case 3:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/companyDetails?id="+list.get(position).getId()+"&type="+list.get(position).getType());
                        break;
                    case 4:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/figureDetails?id="+list.get(position).getId()+"&type="+list.get(position).getType());
                        break;
                    case 8:
                        JpApplicationWebActivity.gotoWebActivity(getContext(), "details/productDetails?id="+list.get(position).getId()+"&type="+list.get(position).getType());
                        break;
                }
            }
        });

    }

    @Override
    public void setWebType(int webType) {
        this.webType = webType;
        if (searchAttentionAdapter != null) {
            searchAttentionAdapter.headerOffset(webType);
        }
    }

    /**
     * The group id is only passed to the adapter. It is stored so initData can apply it if the
     * adapter is not built yet.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        if (searchAttentionAdapter != null) {
            searchAttentionAdapter.setGroupId(this.groupId);
        }

    }

}

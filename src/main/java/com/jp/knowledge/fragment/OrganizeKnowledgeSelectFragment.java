/*
 * Lets the user pick knowledge categories on the tabbed sort screen of its parent class. It starts
 * from the list passed in the launching activity's intent under "data" and returns the edited list
 * the same way. Each tab's detail fragment reports every toggle back through onItemClick, which
 * keeps the shared list in step and caps it at 30 entries. Before the parent updates the tabs,
 * updateView marks every loaded item whose id matches a kept category's cateId, so earlier choices
 * show as selected.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.model.OrganizeInfoModel;
import com.jp.knowledge.model.PositionKnowlegeMode;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrganizeKnowledgeSelectFragment extends AdjustSortTypeFragment implements OrganizeKnowledgeSelectDetailFragment.ItemClickListener{

    private Intent intent;
    private Activity activity;
    @ViewInject(R.id.right_bn)
    protected TextView rightBtn;

    private List<OrganizeInfoModel.KnowledgeBean> knowledgeDatas;


    @Override
    protected void init() {
        activity = getActivity();
        intent = activity.getIntent();
        // Read before super.init(), so the list exists once the parent starts its setup; later
        // toggles edit this same list object in place.
        knowledgeDatas = (List<OrganizeInfoModel.KnowledgeBean>) intent.getSerializableExtra("data");
        super.init();
        titleName.setText("选择关心的知识");
        rightBtn.setText("确定");
        rightBtn.setVisibility(View.VISIBLE);
        // The fragment itself handles this click, and onClick below tells the confirm button apart
        // from the parent's views.
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rightBtn){
            // Puts the edited list back on the activity's own intent and returns it as the result
            // before closing the screen.
            intent.putExtra("data", (Serializable) knowledgeDatas);
            activity.setResult(activity.RESULT_OK,intent);
            activity.onBackPressed();
        }else {
            // Any other view keeps the parent's click handling.
            super.onClick(v);
        }
    }

    @Override
    protected JobKnowledgeDataFragment createFragment(PositionKnowlegeMode data) {
        // Every tab page gets a select-detail fragment wired back to this class, so all pages
        // share one selection list.
        OrganizeKnowledgeSelectDetailFragment knowledgeDataFragment = OrganizeKnowledgeSelectDetailFragment.newInstance(data);
        knowledgeDataFragment.setItemClickListener(this);
        return knowledgeDataFragment;
    }

    @Override
    protected void saveTabDatas() {

    }

    @Override
    public boolean onItemClick(OrganizeInfoModel.KnowledgeBean id, boolean isSelected) {
        if (!isSelected){
            for (OrganizeInfoModel.KnowledgeBean i : knowledgeDatas ) {
                if (id.getCateId().equals(i.getCateId())){
                    knowledgeDatas.remove(i);
                    break;
                }
            }
            return true;
        }else {
            if (knowledgeDatas.size() >= 30){
                ToasUtil.toast(mContext,"不能选择多于30个");
                return false;
            }else {
                knowledgeDatas.add(id);
                return true;
            }
        }
    }
    @Override
    protected void updateView(List<PositionKnowlegeMode> models) {

        // Nested beans are matched on id against each kept cateId. Flags are only ever set to true
        // here, never cleared, so a bean that is not in the list keeps whatever select state it
        // already had.
        if (models != null && knowledgeDatas != null){
            for (PositionKnowlegeMode mode : models) {
                List<PositionKnowlegeMode.ListBeanX> list = mode.getList();
                for (PositionKnowlegeMode.ListBeanX listBeanX : list) {
                    if (listBeanX == null){
                        continue;
                    }
                    List<PositionKnowlegeMode.ListBeanX.ListBean> list1 = listBeanX.getList();
                    for (PositionKnowlegeMode.ListBeanX.ListBean bean : list1) {
                        if (bean == null || bean.getId() == null){
                            continue;
                        }
                        for (OrganizeInfoModel.KnowledgeBean beanG : knowledgeDatas) {
                            if (beanG == null){
                                continue;
                            }
                            if (bean.getId().equals(beanG.getCateId())){
                                bean.setSelect(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Marking happens before the parent's update, so the pages are built with the flags
        // already set.
        super.updateView(models);
    }
}

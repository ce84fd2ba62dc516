/*
 * Two-column popup for picking a skill: the left list shows groups and the right list shows the
 * entries of the group being browsed. selectedGroup and selectedItem hold the committed choice,
 * while each adapter's selected position tracks what is highlighted while browsing. Tapping a
 * group only swaps the right list. Tapping an entry commits the group and entry, dismisses the
 * popup and reports both to SkillSelectListener. refresh resets both lists to the committed choice
 * and shows the popup below the anchor view.
 */
package com.jp.knowledge.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.skill.SkillMainAdapter;
import com.jp.knowledge.adapter.skill.SkillSubAdapter;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SkillPopupWindow extends PopupWindow {

    private List<PositionKnowlegeMode.ListBeanX> items;
    private Context context;
    private View contentView;
    private RecyclerView mainList;
    private RecyclerView subList;
    private SkillMainAdapter mainAdapter;
    private SkillSubAdapter subAdapter;
    private int selectedGroup;
    private  int selectedItem;
    private SkillSelectListener listener;
    private View anchorView;

    public SkillPopupWindow(Context context,View anchorView, List<PositionKnowlegeMode.ListBeanX> items,int selectedGroup, int selectedItem) {
        this.context = context;
        this.anchorView=anchorView;
        this.items = items;
        this.selectedGroup=selectedGroup;
        this.selectedItem=selectedItem;
        contentView = View.inflate(this.context, R.layout.skill_popuwindow_view, null);
        mainList = (RecyclerView) contentView.findViewById(R.id.skill_detail_popuwindow_main_rv);
        subList = (RecyclerView) contentView.findViewById(R.id.skill_detail_popuwindow_sub_rv);
        // The group column takes 30% of the display width, while the popup spans the full width
        // and 40% of the display height.
        mainList.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.3);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels*0.4));
        // Transparent background with focus enabled, so the popup receives key events such as
        // back.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setContentView(contentView);
        setAnimationStyle(R.style.skill_popuwindow_anim);

        mainList.setHasFixedSize(true);
        mainList.setLayoutManager(new LinearLayoutManager(context));
        mainAdapter = new SkillMainAdapter(context, items,selectedGroup);
        mainList.setAdapter(mainAdapter);

        subList.setHasFixedSize(true);
        subList.setLayoutManager(new LinearLayoutManager(context));
        // If the starting group index is out of range or its list cannot be read, the right list
        // starts empty instead of failing. The finally block attaches whichever adapter was built.
        try {
            subAdapter = new SkillSubAdapter(context, items.get(selectedGroup).getList(), selectedItem);
        }catch (Exception ex){
             subAdapter = new SkillSubAdapter(context, new ArrayList<>(), selectedItem);
        }finally {
            subList.setAdapter(subAdapter);
        }


        mainAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // Tapping the group that is already highlighted does nothing.
                if (mainAdapter.getSelectedPosition() != position) {
                    mainAdapter.headerOffset(position);
                    mainAdapter.notifyDataSetChanged();
                    // Returning to the committed group passes the committed entry to headerOffset
                    // and scrolls to it, while any other group passes -1 and scrolls to the top.
                    // For example, with group 2, entry 5 committed, tapping group 0 passes -1, and
                    // tapping group 2 again passes 5 and scrolls to entry 5.
                    if(SkillPopupWindow.this.selectedGroup==position){
                        subAdapter.headerOffset(SkillPopupWindow.this.selectedItem);
                        subList.scrollToPosition(SkillPopupWindow.this.selectedItem);
                    }else{
                        subAdapter.headerOffset(-1);
                        subList.scrollToPosition(0);
                    }

                    subAdapter.setData(items.get(position).getList());
                }
            }
        });

        subAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                if (subAdapter.getSelectedPosition() != position) {
                    // The committed group is read from the main adapter, since the user may have
                    // browsed to a group other than the previous selectedGroup.
                    SkillPopupWindow.this.selectedGroup=mainAdapter.getSelectedPosition();
                    SkillPopupWindow.this.selectedItem=position;
                    subAdapter.headerOffset(position);
                    subAdapter.notifyDataSetChanged();
                    // The popup closes before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onItemSelect(SkillPopupWindow.this.selectedGroup,SkillPopupWindow.this.selectedItem);
                    }
                }
            }
        });

    }


    /**
     * Resets both columns to the committed group and entry, loads that group's entries and scrolls
     * both lists to them, then shows the popup under the anchor. Any browsing that ended without a
     * choice is discarded.
     */
    public  void refresh(){
        mainAdapter.headerOffset(selectedGroup);
        mainAdapter.notifyDataSetChanged();

        subAdapter.headerOffset(selectedItem);
        subAdapter.setData(items.get(selectedGroup).getList());


        mainList.scrollToPosition(selectedGroup);
        subList.scrollToPosition(selectedItem);

        showAsDropDown(anchorView);
    }



    public void setListener(SkillSelectListener listener){
        this.listener=listener;
    }
    public interface SkillSelectListener {
        void onItemSelect(int group,int item);

    }
}

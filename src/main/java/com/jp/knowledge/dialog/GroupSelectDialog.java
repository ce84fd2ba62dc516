/*
 * A list dialog for choosing the group to move items into. showGroups turns a list of group
 * indices into named rows, each named from the first entry of its group, and then shows the
 * dialog. Choosing a row dismisses the dialog and hands that row's group index to the listener.
 * The row objects are kept in the items field, where itemSelect looks up the tapped position.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.experience.TiyanApps;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class GroupSelectDialog extends Dialog implements BaseHeaderFooterAdapter.OnItemSelectListener{
    private OnGroupSelectedListener listener;
    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    /**
     * Cleared and rebuilt on every showGroups call, then passed to the adapter. A tap position is
     * read back from here.
     */
    private List<GroupItem> items;
    public GroupSelectDialog(Context context) {
        super(context,R.style.custom_idalgo);
        View view = View.inflate(context,R.layout.dialog_team_circle_company_select, null);
        ((TextView) view.findViewById(R.id.company_selected_title)).setText("请选择要移入的组");
        recyclerView = (RecyclerView) view.findViewById(R.id.company_selected_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        items = new ArrayList<>();
        adapter = new GroupAdapter(getContext(), new ArrayList<GroupItem>());
        adapter.setItemSelectListener(this);
        recyclerView.setAdapter(adapter);
        setContentView(view);
        // The height is set to 60% of the screen height, directly on the window attributes.
        getWindow().getAttributes().height = (int) (DensityUtil.getScreenHeight()*0.6);
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    public void showGroups(List<List<TiyanApps>> groups, List<Integer> groupIds) {
        // Scrolls back to the top, so a reopened dialog does not start at the previous scroll
        // position.
        recyclerView.smoothScrollToPosition(0);
        items.clear();
        // Each id is both an index into groups and the value reported back, and groups.get(id)
        // must hold at least one app to supply the name. For example, groupIds [2, 5] gives two
        // rows named from groups.get(2).get(0) and groups.get(5).get(0).
        for (int id:groupIds) {
            GroupItem gi = new GroupItem();
            gi.setName(groups.get(id).get(0).getGName());
            gi.setId(id);
            items.add(gi);
        }
        adapter.setData(items);
        super.show();
    }

    @Override
    public void itemSelect(int pos) {
        // Dismisses first, then reports the group id stored in the row rather than the row
        // position.
        dismiss();
        if (listener != null) {
            listener.onGroupSelected(items.get(pos).getId());
        }
    }

    private class GroupItem{
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }
    }

    private class GroupAdapter extends BaseHeaderFooterAdapter<GroupItem>{
        public GroupAdapter(Context context, List<GroupItem> data) {
            super(context, data);
        }

        @Override
        public int getItemLayoutId(int pos) {
            return R.layout.dialog_team_circle_company_item;
        }

        @Override
        public void bindItemViewHolder(CommonViewHolder holder, int pos) {
            // Each row shows the group name and a fixed icon. The icon is made non-clickable and
            // disabled, so the row itself receives taps.
            holder.getItemView().setBackgroundResource(R.drawable.normal_click_bg);
            holder.setText4(R.id.company_name, (CharSequence) getItem(pos).getName());
            ImageView mImageView = holder.getImageView(R.id.unselect_company);
            mImageView.setImageResource(R.mipmap.faxiangengduo);
            mImageView.setClickable(false);
            mImageView.setEnabled(false);
        }
    }

    public interface OnGroupSelectedListener{
        void onGroupSelected(int id);
    }
}

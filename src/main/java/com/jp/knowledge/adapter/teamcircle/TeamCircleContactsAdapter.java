/*
 * Lists contacts sorted by remark under sticky headers, showing an avatar, a name, a
 * position-department line and a phone, plus an optional selection checkbox. setData sorts the
 * given list in place with this adapter's compare and keeps that list. Items sharing a remark's
 * first character therefore sit together, and getHeaderId can give them one header. Row taps
 * toggle the checkbox and then notify the item click listener. Checkbox changes reach
 * OnContactSelectListener only when they differ from the model's isChecked flag, which the adapter
 * never writes.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.model.TeamCircleConstactsModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamCircleContactsAdapter extends BaseHeaderFooterAdapter<TeamCircleConstactsModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, StickyRecyclerHeadersAdapter, Comparator {

    private OnContactSelectListener contactSelectListener;
    private OnItemClickListener itemClickListener;

    /**
     * When false, binding hides the checkbox and skips setting its tag, its checked state and its
     * listener.
     */
    private boolean selectable = true;

    public TeamCircleContactsAdapter(Context context, List<TeamCircleConstactsModel> mList) {
        super(context, mList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.team_circle_contacts_item;
    }

    @Override
    public int compare(Object leftDay, Object rightDay) {
        return compareByRemark((TeamCircleConstactsModel) leftDay, (TeamCircleConstactsModel) rightDay);
    }

    /**
     * String.compareTo orders by UTF-16 code unit, so "B" sorts before "a". A null model or null
     * remark sorts before any non-null remark; two such entries compare equal.
     */
    public int compareByRemark(TeamCircleConstactsModel left, TeamCircleConstactsModel right) {
        String l = left == null ? null : left.getRemark();
        String r = right == null ? null : right.getRemark();
        if (l == null || r == null) {
            return l == r ? 0 : (l == null ? -1 : 1);
        }
        return l.compareTo(r);
    }

    @Override
    public long getHeaderId(int position) {
        // Remarks with the same first character share a header ID; for example "Li" and "Liu" both
        // map to 'L' (76). The remark must be non-null and non-empty here.
        return ((TeamCircleConstactsModel) getItem(position)).getRemark().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    public CommonViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remark_header, parent, false);
        return new CommonViewHolder(view);
    }

    public void bindHeader(CommonViewHolder headerViewHolder, int position) {
        // The label is that same first character, so it matches the grouping that getHeaderId
        // makes.
        headerViewHolder.setText4(R.id.remark_header_tv, ((TeamCircleConstactsModel) getItem(position)).getRemark().charAt(0) + "");
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((CommonViewHolder) holder, position);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        holder.getItemView().setTag(position);
        holder.getItemView().setOnClickListener(this);

        ImageLoader2.loadImageWithFallback(context, dataList.get(position).getUserIcon() + "?imageView2/2/w/100/interlace/1", holder.getImageView(R.id.team_circle_contacts_head), R.mipmap.ic_my_header);

        setTextOrHide(holder.getTextView(R.id.team_circle_contacts_name), dataList.get(position).getUserName());

        // Example: position "Manager" with department "Sales" gives "Manager-Sales", and a blank
        // department gives "Manager". A blank position falls back to the department alone, and a
        // blank result hides the view.
        String position1 = dataList.get(position).getPosition();
        String department = null;
        if (position1 != null && position1.trim().length() != 0) {
            department = dataList.get(position).getDepartment();
            if (department != null && department.trim().length() > 0) {
                department = position1 + "-" + dataList.get(position).getDepartment();
            } else {
                department = position1;
            }
        } else {
            department = dataList.get(position).getDepartment();
        }
        setTextOrHide(holder.getTextView(R.id.team_circle_contacts_detail), department);
        setTextOrHide(holder.getTextView(R.id.phone), dataList.get(position).getPhone());

        CheckBox checkBox = (CheckBox) holder.getView(R.id.team_circle_contacts_cb);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // The tag is set before setChecked, so a recycled checkbox that still carries this
            // listener compares against this row's model, and binding itself reports nothing.
            checkBox.setTag(position);
            checkBox.setChecked(dataList.get(position).getIsChecked());

            ((CheckBox) holder.getView(R.id.team_circle_contacts_cb)).setOnCheckedChangeListener(this);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    protected void setTextOrHide(TextView view, String text) {
        // Whitespace-only text counts as empty, so a value such as "  " hides the view instead of
        // showing blank space.
        if (text != null && text.trim().length() != 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemSelectListener(OnContactSelectListener searchSelectListener) {
        this.contactSelectListener = searchSelectListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void setData(List<TeamCircleConstactsModel> list) {
        // Sorting works on the caller's list itself, not a copy. It must come before
        // notifyDataSetChanged so that header grouping sees first characters that sit together.
        Collections.sort(list, this);
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only real changes against isChecked are reported; for example, unticking row 2 whose
        // isChecked is true sends (2, false).
        if (dataList.get((Integer) buttonView.getTag()).getIsChecked() != isChecked) {
            if (contactSelectListener != null) {
                contactSelectListener.onItemSelect((Integer) buttonView.getTag(), isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the checked listener is attached, setChecked fires onCheckedChanged first, so the
        // selection listener hears of the toggle before the item click listener gets the row's tag
        // position.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.team_circle_contacts_cb);
        checkBox.setChecked(!checkBox.isChecked());
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            itemClickListener.onItemClick(v, position);
        }
    }

    public interface OnContactSelectListener {
        void onItemSelect(int position, boolean isChecked);
    }
}

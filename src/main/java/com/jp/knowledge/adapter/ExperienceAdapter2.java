/*
 * Backs a drag-to-group icon grid built on the classify library's SimpleAdapter. mData is a list
 * of groups, each a list of TiyanApps: a group of one is a plain icon, and a larger group is a
 * folder whose name and id are read from its first element. Top-level tiles and tiles inside an
 * opened folder both use one holder type and are drawn by bindGroupHolder and bindChildHolder,
 * which show or hide widgets by the shared editMode flag. Drags that merge or split icons change
 * the groups list in place and report member ids through GroupChangeListener. A merge that forms a
 * new two-item folder opens CreateGroupDialog, whose buttons come back to onClick to either split
 * the pair again or name the folder.
 */
package com.jp.knowledge.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.experience.TiyanApps;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.dialog.CreateGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class ExperienceAdapter2 extends com.anarchy.classify.simple.SimpleAdapter implements View.OnClickListener {
    /**
     * Every label longer than this is cut to its first 5 characters; for example, a 7-character
     * name shows only its first 5.
     */
    private static int maxNameLength = 5;

    private Context context;
    private GroupChangeListener groupChangeListener;
    private CreateGroupDialog groupDialog;
    private AllItemCheckListener allItemCheckListener;
    private IconClickListener iconClickListener;
    private boolean editMode;
    private SwitchToEditListener switchToEditListener;
    /**
     * Package-private, unlike the other listeners. It is set through setSubDialogListener and only
     * forwarded to from onSubDialogShow.
     */
    SubDialogShowListener subDialogListener;

    public ExperienceAdapter2(List<List<TiyanApps>> groups, Context context) {
        super(groups);
        this.context = context;
        editMode = false;
        // The dialog is built once and reused for every merge. Both of its buttons call back into
        // onClick of this adapter.
        initGroupDialog();
    }

    /**
     * In edit mode the background is transparent, so the normal click highlight drawable is off
     * while icons are being checked.
     */
    private void setItemBackground(boolean editMode, View itemView) {
        if (editMode) {
            itemView.setBackgroundResource(R.color.translate);
        } else {
            itemView.setBackgroundResource(R.drawable.normal_click_bg);
        }
    }

    private void initGroupDialog() {
        groupDialog = new CreateGroupDialog(context);
        groupDialog.setLeftClickListener(this);
        groupDialog.setRightClickListener(this);
    }

    @Override
    protected int onLeaveSubRegion(int groupPos, Object group, int childPos) {
        // The untyped library hook casts to List and forwards to the List overload, so both paths
        // report the same move-out.
        return onLeaveSubRegion(groupPos, (List) group, childPos);
    }

    @Override
    protected int onLeaveSubRegion(int groupPos, List group, int childPos) {
        if (groupChangeListener != null) {
            List<String> list = new ArrayList<>();
            // This reads the leaving icon's mid before super removes it from the folder. The
            // folder gid comes from element 0, which is assumed to still belong to the folder.
            list.add(((TiyanApps) group.get(childPos)).getMid());
            groupChangeListener.iconsMoveOut(list, ((TiyanApps) group.get(0)).getGid());
        }
        return super.onLeaveSubRegion(groupPos, group, childPos);
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int viewType, int childPosition) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.experience_icon, parent, false);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.experience_icon);
        // viewType is used as the group index into getGroups, and childPosition as the index
        // inside that group.
        String url = getGroups().get(viewType).get(childPosition).getIcon();
        if (url != null) {
            ImageLoader2.loadRoundedImage(parent.getContext(), url, iconView, 10);
        } else {
            if ("add".equals(getGroups().get(viewType).get(childPosition).getPid())) {
                iconView.setImageResource(R.mipmap.add_to);
            }
        }
        return itemView;
    }

    @Override
    protected com.anarchy.classify.simple.PrimitiveSimpleAdapter.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        // Main and sub holders both come from createChildHolder, which is why every binder can
        // cast to ExperienceViewHolder.
        return createChildHolder(parent, viewType);
    }

    @Override
    protected void onSubDialogShow(Dialog dialog, int childPosition) {
        if (subDialogListener != null) {
            subDialogListener.onSubDialogShow(dialog, childPosition);
        }
    }

    @Override
    protected void onBindMainViewHolder(com.anarchy.classify.simple.PrimitiveSimpleAdapter.ViewHolder holder, int groupPosition) {
        // The PrimitiveSimpleAdapter and SimpleAdapter overloads both route to the same binder, so
        // either library path draws identically.
        bindGroupHolder((ExperienceViewHolder) holder, groupPosition);
    }

    @Override
    protected void onBindSubViewHolder(com.anarchy.classify.simple.PrimitiveSimpleAdapter.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildHolder((ExperienceViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    protected void onBindMainViewHolder(com.anarchy.classify.simple.SimpleAdapter.ViewHolder holder, int groupPosition) {
        bindGroupHolder((ExperienceViewHolder) holder, groupPosition);
    }

    @Override
    protected void onBindSubViewHolder(com.anarchy.classify.simple.SimpleAdapter.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildHolder((ExperienceViewHolder) holder, groupPosition, childPosition);
    }

    public void setGroupChangeListener(GroupChangeListener groupChangeListener) {
        this.groupChangeListener = groupChangeListener;
    }

    public void setAllItemCheckListener(AllItemCheckListener allItemCheckListener) {
        this.allItemCheckListener = allItemCheckListener;
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    /**
     * A folder (size > 1) hides the flag and shows its truncated GName. A single icon shows the
     * flag when isExp == 1 and shows its truncated PName. In edit mode a folder shows how many
     * members are checked instead of a checkbox; for example, 2 of 4 checked shows "2", and none
     * checked hides the count.
     */
    protected void bindGroupHolder(ExperienceViewHolder holder, int groupPosition) {
        String groupName;
        if (getGroups().get(groupPosition).size() > 1) {
            holder.flagView.setVisibility(View.GONE);
            groupName = getGroups().get(groupPosition).get(0).getGName();
            if (groupName != null && groupName.length() > maxNameLength) {
                groupName = groupName.substring(0, maxNameLength);
            }
            holder.nameView.setText(groupName == null ? "" : groupName);
        } else {
            if (getGroups().get(groupPosition).get(0).getIsExp() == 1) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            groupName = getGroups().get(groupPosition).get(0).getPName();
            if (groupName != null && groupName.length() > maxNameLength) {
                groupName = groupName.substring(0, maxNameLength);
            }
            holder.nameView.setText(groupName == null ? "" : groupName);
        }

        if (editMode) {
            if (getGroups().get(groupPosition).size() > 1) {
                // INVISIBLE keeps the checkbox's space, so folder tiles line up with single-icon
                // tiles that show one. It also makes onItemClick ignore taps on folder tiles in
                // edit mode.
                holder.checkBox.setVisibility(View.INVISIBLE);
                int checkedCount = 0;
                for (TiyanApps icon : getGroups().get(groupPosition)) {
                    checkedCount = icon.getIsCheck() ? ++checkedCount : checkedCount;
                }
                if (checkedCount == 0) {
                    holder.checkCountView.setVisibility(View.GONE);
                } else {
                    holder.checkCountView.setVisibility(View.VISIBLE);
                    holder.checkCountView.setText(checkedCount + "");
                }
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // A single icon's checkbox mirrors its model flag, so toggles made in onItemClick
                // survive a rebind.
                holder.checkBox.setChecked(getGroups().get(groupPosition).get(0).getIsCheck());

                holder.checkCountView.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);

            holder.checkCountView.setVisibility(View.GONE);
        }

        setItemBackground(editMode, holder.itemView);
    }

    /**
     * Draws icons inside an opened folder using the same flag and name rules as a single top-level
     * icon. The checkbox appears only in edit mode, and there is never a count.
     */
    protected void bindChildHolder(ExperienceViewHolder holder, int groupPosition, int childPosition) {
        if (getGroups().get(groupPosition).get(childPosition).getIsExp() == 1) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }
        String name =getGroups().get(groupPosition).get(childPosition).getPName();
        if (name != null && name.length() > maxNameLength) {
            name = name.substring(0, maxNameLength);
        }
        holder.nameView.setText(name == null ? "" : name);
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(getGroups().get(groupPosition).get(childPosition).getIsCheck());

            holder.checkCountView.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);

            holder.checkCountView.setVisibility(View.GONE);
        }

        setItemBackground(editMode, holder.itemView);
    }

    public void setSubDialogListener(SubDialogShowListener listener) {
        subDialogListener = listener;
    }

    public void setSwitchToEditListener(SwitchToEditListener switchToEditListener) {
        this.switchToEditListener = switchToEditListener;
    }

    /**
     * Both binders read editMode, so the main and sub adapters are both refreshed to redraw every
     * visible tile in the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        getMainAdapter().notifyDataSetChanged();
        getSubAdapter().notifyDataSetChanged();
    }

    @Override
    protected com.anarchy.classify.simple.SimpleAdapter.ViewHolder onCreateSubViewHolder(ViewGroup parent, int groupPosition) {
        return createChildHolder(parent, groupPosition);
    }

    @Override
    protected void onItemClick(com.anarchy.classify.simple.PrimitiveSimpleAdapter.ViewHolder holder, int groupPosition, int childPosition) {
        onItemClick((ExperienceViewHolder) holder, groupPosition, childPosition);
    }

    protected void onItemClick(ExperienceViewHolder holder, int groupPosition, int childPosition){
        // Toggling needs a visible checkbox, so in edit mode folder tiles on the main grid are
        // skipped. The checkbox and the model's isCheck flag are flipped together.
        if (editMode && holder.checkBox.getVisibility() == View.VISIBLE) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            // A negative child position stands for the group item itself
            TiyanApps icon = getGroups().get(groupPosition).get(childPosition < 0 ? 0 : childPosition);
            icon.setIsCheck(!icon.getIsCheck());
            if (childPosition >= 0) {
                // After a child toggle, the folder tile in the main grid is refreshed so its
                // checked count updates.
                notifyItemChanged(groupPosition);
                if (allItemCheckListener != null) {
                    // This checks whether every member of the folder is now checked. The result is
                    // reported even when it is false, so the listener can clear an "all" state.
                    boolean allChecked = true;
                    for (TiyanApps app : getGroups().get(groupPosition)) {
                        if (!app.getIsCheck()) {
                            allChecked = false;
                            break;
                        }
                    }
                    allItemCheckListener.onAllItemCheck(allChecked);
                }
            }
        } else if (!editMode && iconClickListener != null && (childPosition >= 0 || getGroups().get(groupPosition).size() <= 1)) {
            // Outside edit mode, the click listener fires for icons inside a folder or for
            // single-icon groups, where the child index is sent as 0. Taps on folder tiles never
            // reach it.
            iconClickListener.onIconClick(groupPosition, childPosition >= 0 ? childPosition : 0);
        }
    }

    protected ExperienceViewHolder createChildHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every holder shares the experience_item layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.experience_item, parent, false);
        ExperienceViewHolder holder = new ExperienceViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onMerged(int groupPosition, int childPosition) {
        // After super merges the item that was at groupPosition into the item at childPosition,
        // the code finds where the target now sits.
        super.onMerged(groupPosition, childPosition);
        // Target index shifts down by one when the moved item came from before it
        int index = groupPosition < childPosition ? childPosition - 1 : childPosition;
        // A target of size 2 or less means a folder was just formed from two icons, so the user is
        // asked to confirm and name it. For example, dragging item 1 onto item 4 gives index 3,
        // and if that group now has 2 members the dialog opens.
        if (getGroups().get(index).size() <= 2) {
            // onClick later reads the value returned by initViews() as the moved item's old index
            // and getGroupPosition() as the target's index before the shift.
            groupDialog.setGroupId(groupPosition);
            groupDialog.setGroupPosition(childPosition);
            groupDialog.show();
        } else {
            List<TiyanApps> group = getGroups().get(index);
            // The newly added icon is appended last and takes on the folder's name, gid and
            // parentMid from element 0 so it matches its siblings.
            group.get(group.size() - 1).setGName(group.get(0).getGName());
            group.get(group.size() - 1).setGid(group.get(0).getGid());
            group.get(group.size() - 1).setParentMid(group.get(0).getParentMid());
            if (groupChangeListener != null) {
                List<String> list = new ArrayList<>();
                list.add(group.get(group.size() - 1).getMid());
                groupChangeListener.iconsMoveIn(list, group.get(0).getGid());
            }
        }
    }

    @Override
    protected void onDragStart(com.anarchy.classify.simple.PrimitiveSimpleAdapter.ViewHolder holder, int groupPosition, int childPosition) {
        // Every drag start goes through removeAddPlaceholder.
        removeAddPlaceholder((ExperienceViewHolder) holder, groupPosition, childPosition);
    }

    protected void removeAddPlaceholder(ExperienceViewHolder holder, int groupPosition, int childPosition) {
        // Outside edit mode, dragging an icon inside a folder removes the folder's trailing "add"
        // placeholder. The listener is then asked to switch into edit mode; in edit mode nothing
        // happens here.
        if (!editMode) {
            if (getGroups().get(groupPosition).size() > 1 && childPosition >= 0) {
                List<TiyanApps> group = getGroups().get(groupPosition);
                TiyanApps icon = group.get(group.size() - 1);
                if (icon.getPid().equals("add")) {
                    group.remove(icon);
                }
            }
        }
        if (!editMode && switchToEditListener != null) {
            switchToEditListener.switchToEdit();
        }
    }

    @Override
    protected boolean canDragOnLongPress(int groupPosition, int childPosition) {
        // An "add" placeholder at child index above 0 can't be dragged. Index 0 and every other
        // item fall through to the library's rule.
        if (childPosition > 0 && "add".equals(getGroups().get(groupPosition).get(childPosition).getPid())) {
            return false;
        }
        return super.canDragOnLongPress(groupPosition, childPosition);
    }

    public List<List<TiyanApps>> getGroups() {
        // This returns the library's mData list itself, so edits through it change the adapter's
        // data and the caller must send the notify calls.
        return mData;
    }

    /**
     * Caches the four widgets that the binders toggle, so findViewById runs once per holder.
     */
    protected static class ExperienceViewHolder extends com.anarchy.classify.simple.SimpleAdapter.ViewHolder {
        View itemView;
        ImageView flagView;
        TextView nameView;
        CheckBox checkBox;
        TextView checkCountView;

        public ExperienceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            flagView = (ImageView) itemView.findViewById(R.id.experience_flag);
            nameView = (TextView) itemView.findViewById(R.id.experience_icon_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.experience_icon_edit_check);
            checkCountView = (TextView) itemView.findViewById(R.id.experience_icon_check_num);
        }
    }

    /**
     * iconsMoveIn and iconsMoveOut receive member mids and the folder gid. groupCreated receives
     * the whole folder list once it has been named.
     */
    public interface GroupChangeListener {
        void groupCreated(List<TiyanApps> group);
        void iconsMoveIn(List<String> ids, String groupId);
        void iconsMoveOut(List<String> ids, String groupId);
    }

    public interface AllItemCheckListener {
        void onAllItemCheck(boolean isAllChecked);
    }

    public interface IconClickListener {
        void onIconClick(int groupPosition, int childPosition);
    }

    public interface SubDialogShowListener {
        void onSubDialogShow(Dialog dialog, int childPosition);
    }

    public interface SwitchToEditListener {
        void switchToEdit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Move the last icon of the merged group back into a group of its own
                int childIndex = groupDialog.initViews();
                int groupIndex = groupDialog.getGroupPosition();
                TiyanApps splitedIcon;
                if (childIndex < groupIndex) {
                    splitedIcon = getGroups().get(groupIndex - 1).remove(getGroups().get(groupIndex - 1).size() - 1);
                } else {
                    splitedIcon = getGroups().get(groupIndex).remove(getGroups().get(groupIndex).size() - 1);
                }
                List<TiyanApps> icons = new ArrayList<>();
                icons.add(splitedIcon);
                getGroups().add(childIndex, icons);
                if (childIndex < groupIndex ) {
                    notifyItemChanged(groupIndex - 1);
                } else {
                    notifyItemChanged(groupIndex);
                }
                // The insert is reported after the change, because the changed index was computed
                // before the new group was added.
                notifyItemInserted(childIndex);
                break;
            case R.id.right_btn:
                // Names the new folder: every member gets the dialog's text as GName. The shifted
                // folder index is refreshed, the dialog is closed, and groupCreated receives the
                // folder's list.
                groupIndex = groupDialog.getGroupPosition();
                childIndex = groupDialog.initViews();
                if (childIndex < groupIndex ) {
                    groupIndex = groupIndex - 1;
                }
                for (TiyanApps app : getGroups().get(groupIndex)) {
                    app.setGName(groupDialog.getEditText());
                }
                notifyItemChanged(groupIndex);
                groupDialog.dismiss();
                if (groupChangeListener != null) {
                    groupChangeListener.groupCreated(getGroups().get(groupIndex));
                }
                break;
        }
    }
}

/*
 * Shows groups of TiyanApps icons in a ClassifyView and keeps that data in step with edits made in
 * the sub dialog, which opens on one group at a time. The outer list holds groups and the inner
 * list holds icons. A group's first icon carries the group's gid, gName and parentMid. setAdapter
 * must run first, because it captures the adapter and its group list that almost every other
 * method reads. Edit mode lets the user retitle a group, delete a group, and select, move out or
 * delete icons. The user confirms each action in a CommonDialog whose tag records the pending
 * action. Each change is applied in place, the adapter is notified, and the change is reported to
 * the ActionHappenedListener.
 */
package com.jp.knowledge.view.experience;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anarchy.classify.ClassifyView;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ExperienceAdapter2;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.ExperienceSubDialog;
import com.jp.knowledge.model.experience.TiyanApps;
import com.jp.knowledge.my.contacts.InputMethodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In setAdapter this view registers itself as all five adapter callbacks, so adapter events land
 * here. It passes them on to its own listeners or acts on the sub dialog.
 */
public class ExperienceClassifyView extends ClassifyView implements View.OnClickListener,
        ExperienceAdapter2.GroupChangeListener, ExperienceAdapter2.AllItemCheckListener,
        ExperienceAdapter2.IconClickListener, ExperienceAdapter2.SubDialogShowListener,
        ExperienceAdapter2.SwitchToEditListener, ExperienceSubDialog.OnActionDownListener {
    /**
     * Assigned only in setAdapter. Every method except notifyDataSetChanged dereferences it
     * without a null check.
     */
    private ExperienceAdapter2 classifyAdapter;
    /**
     * Created by createSubDialog. getValue holds the index of the group that is open, and getText
     * holds that group's gid, both set in onSubDialogShow.
     */
    private ExperienceSubDialog subDialog;
    private View subContentView;
    private TextView subTitleContent;
    private EditText subTitleEdit;
    private ImageView subGroupDelete;
    private LinearLayout subEditView;
    private TextView subEditSelete;
    private TextView subEditRemove;
    private TextView subEditDelete;
    private RecyclerView subRecyclerView;
    private boolean isEdit;
    /**
     * Tracks the state of the select-all button. It changes only through onAllItemCheck, which
     * also swaps the button label.
     */
    private boolean allSubItemCheck;

    private IconClickListener iconClickListener;
    private ActionHappenedListener actionHappenedListener;
    private EditStateChangeListener editStateChangeListener;
    private NotifyDataSetChangedListener notifyDataSetChangedListener;

    /**
     * Created on first use and then reused. Its tag holds the view id of the action awaiting
     * confirmation, and its right button comes back through onClick.
     */
    private CommonDialog remindDialog;
    private List<List<TiyanApps>> classifyData;

    public ExperienceClassifyView(Context context) {
        super(context);
    }

    public ExperienceClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Dialog createSubDialog() {
        // Registering this view as the action-down listener sends touches in the dialog to
        // onDialogActionDown, which commits a title edit or closes the dialog.
        subDialog = new ExperienceSubDialog(getContext());
        subDialog.setActionListener(this);
        subDialog.setDismissListener(new ExperienceSubDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The "add" placeholder, if present, is removed again on close. In edit mode the
                // typed title is committed as well.
                // drop the "add" placeholder appended in onSubDialogShow
                List<TiyanApps> iconList = classifyData.get(subDialog.getValue());
                if (!iconList.isEmpty() && "add".equals(iconList.get(iconList.size() - 1).getPid()))
                    iconList.remove(iconList.size() - 1);
                if (isEdit && subTitleEdit != null) {
                    // An emptied title falls back to the tag, which holds the group name loaded on
                    // entering edit mode, so renameGroup never writes an empty name.
                    if (subTitleEdit.getText().toString().trim().length() == 0)
                        subTitleEdit.setText((String) subTitleEdit.getTag());
                    if (subTitleEdit.isFocused())
                        subTitleEdit.clearFocus();
                    renameGroup();
                }
            }
        });
        return subDialog;
    }

    @Override
    protected View getSubContent() {
        // The view is inflated again on each call, so the sub-view fields always point at the most
        // recently built content.
        subContentView = inflate(getContext(), R.layout.experience_sub_content, null);
        subTitleContent = (TextView) subContentView.findViewById(R.id.experience_sub_title_content);
        subTitleEdit = (EditText) subContentView.findViewById(R.id.experience_sub_title_edit);
        subGroupDelete = (ImageView) subContentView.findViewById(R.id.experience_sub_group_delete);
        subEditView = (LinearLayout) subContentView.findViewById(R.id.experience_sub_edit);
        subEditSelete = (TextView) subContentView.findViewById(R.id.experience_sub_edit_select);
        subEditRemove = (TextView) subContentView.findViewById(R.id.experience_sub_edit_remove);
        subEditDelete = (TextView) subContentView.findViewById(R.id.experience_sub_edit_delete);

        subGroupDelete.setOnClickListener(this);
        subEditSelete.setOnClickListener(this);
        subEditRemove.setOnClickListener(this);
        subEditDelete.setOnClickListener(this);

        // Sets the starting fallback title for an emptied edit. subDialogSwitchEditState replaces
        // it with the current group name.
        subTitleEdit.setTag("新建组");
        subTitleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key goes through the same path as a tap. With the field focused in edit
                // mode, that commits the title. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDialogActionDown(subTitleEdit.getX(), subTitleEdit.getY());
                }
                return true;
            }
        });

        return subContentView;
    }

    /**
     * Handles a touch in one of two ways. If a title edit is active, it commits the edit and keeps
     * the dialog open wherever the touch fell. Otherwise it closes the dialog when the point lies
     * outside the content bounds. For example, with content at x=40 and width 600, a touch at
     * x=700 exceeds 640 and closes it.
     */
    @Override
    public void onDialogActionDown(float x, float y) {
        if (isEdit && subTitleEdit != null && subTitleEdit.isFocused()) {
            if (subTitleEdit.getText().toString().trim().length() == 0)
                subTitleEdit.setText((String) subTitleEdit.getTag());
            InputMethodUtils.hideKeyboardFromView(getContext(), subTitleEdit);
            renameGroup();
        } else if (x < subContentView.getX() || x > subContentView.getX() + subContentView.getWidth()
                || y < subContentView.getY()
                || y > subContentView.getY() + subContentView.getHeight()) {
            subDialog.dismiss();
        }
    }

    /**
     * Runs after the user confirms. position is the open group's index, and the dialog tag chooses
     * between deleting the group and moving out or deleting the checked icons.
     */
    private void remindDialogClick(int position) {
        int tag = (int) remindDialog.getTag();
        if (tag == R.id.experience_sub_group_delete) {
            subDialog.dismiss();
            // Deleting a group reports only its parentMid, taken from the removed group's first
            // icon, not each icon's mid.
            List<TiyanApps> remove = classifyData.remove(position);
            classifyAdapter.getMainAdapter().notifyItemRemoved(position);
            if (actionHappenedListener != null)
                actionHappenedListener
                        .dataDelete(new ArrayList<String>(Arrays.asList(remove.get(0).getParentMid
                                ())));
        } else {
            List<TiyanApps> iconList = classifyData.get(position);
            // Checked icons are collected first and removed in a second loop. Removing them inside
            // the for-each would throw ConcurrentModificationException.
            List<TiyanApps> toShouldOutIconList = new ArrayList<>();
            for (TiyanApps tiyanApps : iconList) {
                if (tiyanApps.getIsCheck())
                    toShouldOutIconList.add(tiyanApps);
            }
            for (TiyanApps tiyanApps : toShouldOutIconList) {
                iconList.remove(tiyanApps);
            }
            if (tag == R.id.experience_sub_edit_remove) {
                // Each moved icon becomes a one-icon group inserted right after the source, in the
                // source's order. For example, group 2 holding A, B, C with B and C checked
                // becomes [A], followed by [B] at 3 and [C] at 4.
                List<List<TiyanApps>> newIcons = new ArrayList<>();
                for (TiyanApps tiyanApps : toShouldOutIconList) {
                    List<TiyanApps> single = new ArrayList<>();
                    single.add(tiyanApps);
                    newIcons.add(single);
                }
                classifyData.addAll(position + 1, newIcons);
                // If every icon moved out, the empty source is dropped, which shifts the new
                // one-icon groups up by one.
                if (iconList.size() == 0)
                    classifyData.remove(position);
                if (actionHappenedListener != null) {
                    List<String> mids = new ArrayList<>();
                    for (TiyanApps toShouldOutIcon : toShouldOutIconList) {
                        mids.add(toShouldOutIcon.getMid());
                    }
                    actionHappenedListener.iconsMoveOut(mids, subDialog.getText());
                }
            } else if (tag == R.id.experience_sub_edit_delete && actionHappenedListener != null) {
                List<String> mids = new ArrayList<>();
                for (TiyanApps toShouldOutIcon : toShouldOutIconList) {
                    mids.add(toShouldOutIcon.getMid());
                }
                actionHappenedListener.dataDelete(mids);
            }
            // With two or more icons left, only the sub grid refreshes and the dialog stays open.
            // With one or none left, the dialog closes.
            if (iconList.size() > 1) {
                classifyAdapter.getSubAdapter().notifyDataSetChanged();
            } else {
                subDialog.dismiss();
                // After a delete, a group left with one icon is redrawn in place, and an empty
                // group is removed. The return skips the full refresh that the remove path needs
                // because positions shifted.
                if (tag == R.id.experience_sub_edit_delete) {
                    if (iconList.size() == 1)
                        classifyAdapter.notifyItemChanged(position);
                    else {
                        classifyData.remove(position);
                        classifyAdapter.getMainAdapter().notifyItemRemoved(position);
                    }
                    return;
                }
            }
            classifyAdapter.getMainAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Writes the edited title to every icon of the open group and reports it with the gid stored
     * in the dialog text. onDismiss and onDialogActionDown can both call this. Comparing against
     * the first icon's gName means a second call with the same text does nothing.
     */
    private void renameGroup() {
        if (isEdit && classifyData.get(subDialog.getValue()) != null
                && classifyData.get(subDialog.getValue()).size() > 0 && !subTitleEdit.getText()
                .toString().equals(classifyData.get(subDialog.getValue()).get(0).getGName())) {
            for (TiyanApps tiyanApps : classifyData.get(subDialog.getValue())) {
                tiyanApps.setGName(subTitleEdit.getText().toString());
            }
            classifyAdapter.getMainAdapter().notifyItemChanged(subDialog.getValue());
            if (actionHappenedListener != null) {
                actionHappenedListener
                        .groupRename(subTitleEdit.getText().toString(), subDialog.getText());
            }
        }
    }

    /**
     * Icon actions need at least one checked icon in the open group. Without one, the method
     * returns silently. Deleting a group is always confirmed.
     */
    private void showRemindDialog(String content, int tag) {
        if (remindDialog == null) {
            remindDialog = new CommonDialog(getContext());
            remindDialog.setRightClickListener(this);
        }
        boolean hasIconSelected = false;
        for (TiyanApps tiyanApps : classifyData.get(subDialog.getValue())) {
            if (tiyanApps.getIsCheck()) {
                hasIconSelected = true;
                break;
            }
        }
        if (!hasIconSelected && tag != R.id.experience_sub_group_delete)
            return;
        remindDialog.setContentText(content);
        remindDialog.setTag(tag);
        remindDialog.show();
    }

    /**
     * If the stored index is past the end, for example after groups were removed, it resets to 0.
     * With no groups left, no views are touched.
     */
    private void subDialogSwitchEditState(boolean isEdit) {
        if (classifyData.size() - 1 < subDialog.getValue()) {
            subDialog.setValue(0);
            if (classifyData.size() == 0)
                return;
        }
        if (isEdit) {
            // The current name becomes the text, the fallback tag and the hint, so clearing the
            // field shows the old name and dismissing restores it.
            subTitleEdit.setText(classifyData.get(subDialog.getValue()).get(0).getGName());
            subTitleEdit.setTag(subTitleEdit.getText().toString());
            subTitleEdit.setHint(subTitleEdit.getText().toString());
            subTitleEdit.setVisibility(View.VISIBLE);
            if (subTitleEdit.isFocused())
                subTitleEdit.clearFocus();
            subTitleContent.setVisibility(View.GONE);
            subGroupDelete.setVisibility(View.VISIBLE);
            subEditView.setVisibility(View.VISIBLE);
            // Matches the select-all button to the icons' current check flags.
            boolean isAllCheck = true;
            for (TiyanApps tiyanApps : classifyData.get(subDialog.getValue())) {
                if (!tiyanApps.getIsCheck()) {
                    isAllCheck = false;
                    break;
                }
            }
            onAllItemCheck(isAllCheck);
        } else {
            subTitleContent.setText(classifyData.get(subDialog.getValue()).get(0).getGName());
            subTitleContent.setVisibility(View.VISIBLE);
            subTitleEdit.setVisibility(View.GONE);
            subGroupDelete.setVisibility(View.GONE);
            subEditView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter must be an ExperienceAdapter2. The cast runs after super.setAdapter, and any
     * other type throws ClassCastException here.
     */
    @Override
    public void setAdapter(com.anarchy.classify.simple.BaseSimpleAdapter adapter) {
        super.setAdapter(adapter);
        this.classifyAdapter = (ExperienceAdapter2) adapter;
        this.classifyData = classifyAdapter.getGroups();
        classifyAdapter.setSubDialogListener((ExperienceAdapter2.SubDialogShowListener) this);
        classifyAdapter.setAllItemCheckListener((ExperienceAdapter2.AllItemCheckListener) this);
        classifyAdapter.setSwitchToEditListener((ExperienceAdapter2.SwitchToEditListener) this);
        classifyAdapter.setIconClickListener((ExperienceAdapter2.IconClickListener) this);
        classifyAdapter.setGroupChangeListener((ExperienceAdapter2.GroupChangeListener) this);
    }

    public void setAdapter(List<List<TiyanApps>> groups) {
        ExperienceAdapter2 classifyAdapter = new ExperienceAdapter2(groups, getContext());
        setAdapter(classifyAdapter);
    }

    /**
     * Entering edit mode clears every check flag, so selection starts empty. Leaving it reports
     * the whole group list through dataSorted. The sub dialog is refreshed only if it has been
     * created.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (isEdit) {
            for (List<TiyanApps> iconList : classifyData) {
                for (TiyanApps tiyanApps : iconList) {
                    tiyanApps.setIsCheck(false);
                }
            }
        }
        if (editStateChangeListener != null)
            editStateChangeListener.onEditStateChange(isEdit);
        if (subDialog != null) {
            subDialogSwitchEditState(isEdit);
        }
        classifyAdapter.setEditMode(edit);
        if (!isEdit && actionHappenedListener != null)
            actionHappenedListener.dataSorted(classifyData);
    }

    public boolean getEditState() {
        return isEdit;
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    public void setActionHappenedListener(ActionHappenedListener actionHappenedListener) {
        this.actionHappenedListener = actionHappenedListener;
    }

    /**
     * Returns null before setAdapter. Otherwise icons come in group order and then in position
     * within each group.
     */
    public List<TiyanApps> getAllCheckIcon() {
        if (classifyData == null)
            return null;
        List<TiyanApps> toShoudMoveIcons = new ArrayList<>();
        for (List<TiyanApps> tiyanApps : classifyData) {
            for (TiyanApps tiyanApps1 : tiyanApps) {
                if (tiyanApps1.getIsCheck())
                    toShoudMoveIcons.add(tiyanApps1);
            }
        }
        return toShoudMoveIcons;
    }

    /**
     * Removes each checked icon from the first group where equals matches it, then drops groups
     * left empty. Returns the removed icons. It does not notify the adapter, so callers must do
     * that.
     */
    public List<TiyanApps> removeAllCheckIcon() {
        List<TiyanApps> toShouldMoveIcons = new ArrayList<>();
        for (List<TiyanApps> tiyanApps : classifyData) {
            for (TiyanApps tiyanApps1 : tiyanApps) {
                if (tiyanApps1.getIsCheck())
                    toShouldMoveIcons.add(tiyanApps1);
            }
        }

        for (TiyanApps toShouldMoveIcon : toShouldMoveIcons) {
            for (List<TiyanApps> classifyDatum : classifyData) {
                // Each collected icon sits in one slot, so the search stops after the first
                // removal.
                if (classifyDatum.remove(toShouldMoveIcon))
                    break;
            }
        }

        // groups left empty are dropped
        List<List<TiyanApps>> toShouldRemove = new ArrayList<>();
        for (List<TiyanApps> classifyDatum : classifyData) {
            if (classifyDatum.size() == 0)
                toShouldRemove.add(classifyDatum);
        }

        for (List<TiyanApps> tiyanApps : toShouldRemove) {
            classifyData.remove(tiyanApps);
        }

        return toShouldMoveIcons;
    }

    /**
     * The target's gid, gName and parentMid are read before removal, because removal may empty the
     * target group and drop it.
     */
    public void moveAllCheckIconToGroup(int position) {
        List<TiyanApps> allCheckIcon = getAllCheckIcon();
        String gid = classifyData.get(position).get(0).getGid();
        String gName = classifyData.get(position).get(0).getGName();
        String parentMid = classifyData.get(position).get(0).getParentMid();
        // If the target itself is fully checked, it disappears during removal, so an empty list is
        // inserted in its place to receive the icons.
        boolean isSingleGroupAllCheck = true;
        for (TiyanApps tiyanApps1 : classifyData.get(position)) {
            if (!tiyanApps1.getIsCheck()) {
                isSingleGroupAllCheck = false;
                break;
            }
        }

        // Fully checked groups before the target are dropped by the removal and shift it down.
        int removedBefore = 0;
        for (int i = 0; i < position; i++) {
            boolean groupAllCheck = true;
            for (TiyanApps tiyanApps1 : classifyData.get(i)) {
                if (!tiyanApps1.getIsCheck()) {
                    groupAllCheck = false;
                    break;
                }
            }
            if (groupAllCheck)
                removedBefore++;
        }

        removeAllCheckIcon();
        // For example, take groups [A*], [B], [C*, D*] with target 2. removedBefore is 1, and
        // removal leaves [B]. position becomes 1, the gid search finds nothing, and a new list at
        // 1 receives A, C and D.
        position -= removedBefore;
        // The target is found again by gid. A null gid keeps the shifted position.
        for (int i = 0; i < classifyData.size(); i++) {
            List<TiyanApps> tiyanApps = classifyData.get(i);
            if (gid == null)
                break;
            if (gid.equals(tiyanApps.get(0).getGid())) {
                position = i;
                break;
            }
        }
        if (isSingleGroupAllCheck)
            classifyData.add(position, new ArrayList<TiyanApps>());

        List<String> mids = new ArrayList<>();
        // Moved icons take the target's group fields and are appended in collection order. The
        // mids follow the same order for iconsMoveIn.
        for (TiyanApps tiyanApps : allCheckIcon) {
            tiyanApps.setGName(gName);
            tiyanApps.setGid(gid);
            tiyanApps.setParentMid(parentMid);
            classifyData.get(position).add(tiyanApps);
            mids.add(tiyanApps.getMid());
        }

        classifyAdapter.notifyDataSetChanged();

        if (actionHappenedListener != null) {
            actionHappenedListener.iconsMoveIn(mids, gid);
        }
    }

    /**
     * Needs at least one checked icon, because getFirstCheckIconPosition returns -1 otherwise.
     * Groups before the first checked group hold no checked icons, so removal cannot shift that
     * index. For example, [A], [B*, C], [D*] becomes [A], [B, D], [C].
     */
    public void mergeAllCheckIcon(String name) {
        List<TiyanApps> allCheckIcon = getAllCheckIcon();
        for (TiyanApps tiyanApps : allCheckIcon) {
            tiyanApps.setGName(name);
        }

        int firstCheckIconPosition = getFirstCheckIconPosition();
        removeAllCheckIcon();
        classifyData.add(firstCheckIconPosition, allCheckIcon);
        classifyAdapter.notifyDataSetChanged();

        if (actionHappenedListener != null)
            actionHappenedListener.groupCreated(classifyData.get(firstCheckIconPosition));
    }

    /**
     * Reports the mid of every removed icon, including those from groups that were dropped because
     * they became empty.
     */
    public void deleteAllCheckIcon() {
        List<TiyanApps> iconList = removeAllCheckIcon();
        classifyAdapter.notifyDataSetChanged();
        if (actionHappenedListener != null) {
            List<String> mids = new ArrayList<>();
            for (TiyanApps tiyanApps : iconList) {
                mids.add(tiyanApps.getMid());
            }
            actionHappenedListener.dataDelete(mids);
        }
    }

    /**
     * Returns the indexes of entries with two or more icons. One-icon entries are left out.
     */
    public List<Integer> getAllGroupPosition() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < classifyData.size(); i++) {
            if(classifyData.get(i).size()>1)
                result.add(i);
        }
        return result;
    }

    /**
     * Returns the index of the outer group holding the first checked icon, or -1 when none is
     * checked.
     */
    public int getFirstCheckIconPosition() {
        for (int i = 0; i < classifyData.size(); i++) {
            for (int j = 0; j < classifyData.get(i).size(); j++) {
                if (classifyData.get(i).get(j).getIsCheck())
                    return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 before setAdapter, instead of throwing.
     */
    public int getIconCheckNum() {
        int result = 0;
        if (classifyData != null)
            for (List<TiyanApps> tiyanApps : classifyData) {
                for (TiyanApps tiyanApps1 : tiyanApps) {
                    if (tiyanApps1.getIsCheck())
                        result++;
                }
            }
        return result;
    }

    public void setEditStateChangeListener(EditStateChangeListener editStateChangeListener) {
        this.editStateChangeListener = editStateChangeListener;
    }

    @Override
    public void onIconClick(int position, int itemPosition) {
        if (iconClickListener != null)
            iconClickListener.onIconClick(position, itemPosition);
    }

    /**
     * Every click first passes through onDialogActionDown, so a title being typed is committed
     * before the button's action runs.
     */
    @Override
    public void onClick(View v) {
        onDialogActionDown(v.getX(), v.getY());
        switch (v.getId()) {
            case R.id.experience_sub_group_delete:
                showRemindDialog("是否删除该组以及组内全部应用？", v.getId());
                break;
            case R.id.experience_sub_edit_select:
                // onAllItemCheck flips the flag first, and then every icon in the open group takes
                // the new value.
                onAllItemCheck(!allSubItemCheck);
                for (TiyanApps tiyanApps : classifyData.get(subDialog.getValue())) {
                    tiyanApps.setIsCheck(allSubItemCheck);
                }
                classifyAdapter.getSubAdapter().notifyDataSetChanged();
                classifyAdapter.getMainAdapter().notifyItemChanged(subDialog.getValue());
                break;
            case R.id.experience_sub_edit_remove:
                showRemindDialog("是否将选中应用移出组？", v.getId());
                break;
            case R.id.experience_sub_edit_delete:
                showRemindDialog("是否删除选中应用？", v.getId());
                break;
            // This is the confirm button of remindDialog, wired through setRightClickListener. It
            // applies the pending action to the open group.
            case R.id.right_btn:
                remindDialogClick(subDialog.getValue());
                break;
        }
    }

    @Override
    public void switchToEdit() {
        setEdit(true);
    }

    /**
     * Records the group's index and gid for later actions. The last-item check ensures the "add"
     * placeholder is never appended twice, and onDismiss removes it again.
     */
    @Override
    public void onSubDialogShow(Dialog dialog, int position) {
        subDialog.setValue(position);
        subDialog.setText(classifyData.get(position).get(0).getGid());
        // outside edit mode the group ends with an "add" placeholder icon
        TiyanApps tiyanApps = classifyData.get(position).get(classifyData.get(position).size() - 1);
        if (!isEdit && !"add".equals(tiyanApps.getPid())) {
            TiyanApps tiyanApps1 = new TiyanApps();
            tiyanApps1.setPName("添加");
            tiyanApps1.setPid("add");
            classifyData.get(position).add(tiyanApps1);
        }
        // The touch listener is installed once. It returns false, so the recycler still handles
        // scrolling and item clicks.
        if (subRecyclerView == null) {
            subRecyclerView = getSubRecyclerView();
            subRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        onDialogActionDown(event.getX(), event.getY());
                    return false;
                }
            });
        }
        subRecyclerView.scrollToPosition(0);
        subDialogSwitchEditState(isEdit);
    }

    @Override
    public void groupCreated(List<TiyanApps> list) {
        if (actionHappenedListener != null)
            actionHappenedListener.groupCreated(list);
    }

    @Override
    public void iconsMoveIn(List<String> mids, String group) {
        if (actionHappenedListener != null) {
            actionHappenedListener.iconsMoveIn(mids, group);
        }
    }

    @Override
    public void iconsMoveOut(List<String> mids, String group) {
        if (actionHappenedListener != null)
            actionHappenedListener.iconsMoveOut(mids, group);
    }

    @Override
    public void onAllItemCheck(boolean isAllCheck) {
        if (allSubItemCheck != isAllCheck) {
            allSubItemCheck = isAllCheck;
            subEditSelete.setText(allSubItemCheck ? "反选" : "全选");
        }
    }

    public interface IconClickListener {
        void onIconClick(int position, int itemPosition);
    }

    /**
     * Receives each change made here. mids identify icons, group carries a gid, and dataSorted
     * gets the whole group list when edit mode ends.
     */
    public interface ActionHappenedListener {
        void groupCreated(List<TiyanApps> iconList);

        void iconsMoveIn(List<String> mids, String group);

        void iconsMoveOut(List<String> mids, String group);

        void dataDelete(List<String> mids);

        void groupRename(String name, String gid);

        void dataSorted(List<List<TiyanApps>> iconList);
    }

    public interface EditStateChangeListener {
        void onEditStateChange(boolean isEdit);
    }

    /**
     * Refreshes the adapter, if one is set, and then passes the current group list to the
     * data-changed listener.
     */
    public void notifyDataSetChanged() {
        if (classifyAdapter != null)
            classifyAdapter.notifyDataSetChanged();
        if (notifyDataSetChangedListener != null) {
            notifyDataSetChangedListener.onDataSetChanged(classifyData);
        }
    }

    public com.anarchy.classify.simple.SimpleAdapter getAdapter() {
        return classifyAdapter;
    }

    public void setNotifyDataSetChangedListener(
            NotifyDataSetChangedListener notifyDataSetChangedListener) {
        this.notifyDataSetChangedListener = notifyDataSetChangedListener;
    }

    public interface NotifyDataSetChangedListener {
        void onDataSetChanged(List<List<TiyanApps>> classifyData);
    }
}

/*
 * Extends ClassifyView and supplies its sub dialog, which shows one group of apps with an editable
 * name and a delete icon. setSubValue records the group being shown, and the rename on dialog
 * dismissal and the delete confirmation both take their ids from the first item of that list. Edit
 * mode decides whether the name can take focus and whether the delete icon asks for confirmation
 * or just closes the dialog. A successful delete closes the dialog and sends a local broadcast.
 */
package com.jp.knowledge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.anarchy.classify.ClassifyView;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.download.GroupLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.experience.TiyanApps;

import java.util.List;

public class ItemMegreView extends ClassifyView {

    private Context mContext;
    private LoadingDialog loading;
    private GroupLogic logic;
    protected ImageView delGroup;
    protected EditText groupName;
    private CommonDialog commDialog;
    private LocalBroadcastManager localManager;
    private boolean edit;
    private Dialog subDialog;
    private int lastPostion;
    private String lastGroupName;
    /**
     * The group currently shown in the sub dialog; its first element gives the parent mid for
     * deletion and the gid for renaming.
     */
    private List<TiyanApps> lastList;

    public ItemMegreView(Context context) {
        this(context, null);
    }

    public ItemMegreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMegreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        localManager = LocalBroadcastManager.getInstance(mContext);
        loading = new LoadingDialog(mContext);
        logic = new GroupLogic(mContext);
        logic.setDeleteCallback(new GroupLogic.GroupDeleteCallback() {
            @Override
            public void delCompelete(IModel data) {
                if (data.getErrcode() == 0) {
                    ToasUtil.toast(mContext, "删除成功");
                    loading.cancel();
                    // Closes the group dialog and sends the local "jp.comm.tiyan.del.group"
                    // broadcast so receivers registered for it can react; on failure the dialog
                    // stays open.
                    subDialog.dismiss();
                    Intent intent = new Intent("jp.comm.tiyan.del.group");
                    localManager.sendBroadcast(intent);
                } else {
                    ToasUtil.toast(mContext, "删除失败");
                    loading.cancel();
                }
            }
        });

        commDialog = new CommonDialog(mContext);
        commDialog.setRightText("确定");
        commDialog.setContentText("你将删除该组?");
        commDialog.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loading.show();
                // The group is found through the first app's parent mid, which relies on
                // setSubValue having stored lastList.
                logic.deleteGroup(lastList.get(0).getParentMid());
                commDialog.dismiss();
            }
        });
    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface arg0) {
            // Closing the dialog ends editing: the name field loses focus and can no longer take
            // it, and any changed name is sent.
            groupName.clearFocus();
            groupName.setFocusable(false);
            groupName.setFocusableInTouchMode(false);
            updateGroupName();
        }
    };

    private OnClickListener delGroupClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (edit) {
                commDialog.show();
            }else{
                subDialog.dismiss();
            }
        }
    };

    private void updateGroupName() {
        try {
            String newName = groupName.getText().toString().trim();
            // An unchanged name sends no request; the comparison uses the trimmed text against the
            // name stored by setSubValue.
            if (newName == null || newName.equals(lastGroupName)) {

            } else {
                // Any exception here, for example when lastList was never set, is swallowed so the
                // rename attempt does not break the dismiss handling.
                logic.renameGroup(lastList.get(0).getGid(), newName);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected Dialog createSubDialog() {
        Dialog dialog = new Dialog(mContext, R.style.custom_idalgo);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(dismissListener);
        // Kept so the delete icon and the delete callback can dismiss this dialog later.
        subDialog = dialog;
        return dialog;
    }

    private OnClickListener goupClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The name only becomes editable in edit mode; otherwise the tap has no effect because
            // the field was made non-focusable.
            if (edit) {
                groupName.setFocusable(true);
                groupName.setFocusableInTouchMode(true);
                groupName.requestFocus();
            }
        }
    };

    @Override
    protected View getSubContent() {
        return inflate(getContext(), R.layout.custom_sub_content, null);
    }

    protected void getSubContentView(View contentView) {
        groupName = (EditText) contentView.findViewById(R.id.group_name);
        // Starts non-focusable so a tap reaches goupClick instead of opening the keyboard.
        groupName.setFocusable(false);
        delGroup = (ImageView) contentView.findViewById(R.id.del_group_icon);
        groupName.setOnClickListener(goupClick);

        if (edit) {
            groupName.setBackgroundResource(R.color.gray_bg);
        } else {
            groupName.setBackgroundResource(R.color.white);
        }
        delGroup.setOnClickListener(delGroupClick);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // groupName is null until the sub content has been bound, and then only the flag is stored
        // and the next binding applies it.
        if (groupName != null)
            groupName.setBackgroundResource(edit ? R.color.gray_bg : R.color.white);
    }

    protected void setSubValue(final int postion, final List list) {
        this.lastPostion = postion;
        if (list != null && list.size() > 0) {
            TiyanApps info = (TiyanApps) list.get(0);
            // Name and list are stored only when the name field already exists, so a call before
            // binding leaves the earlier group state in place.
            if (info != null && groupName != null) {
                groupName.setText(info.getGName());
                lastGroupName = info.getGName();
                lastList = list;
            }
        }
    }
}

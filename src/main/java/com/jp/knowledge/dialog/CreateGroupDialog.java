/*
 * Turns the common dialog into a prompt for a group name. On every show it switches to the edit
 * field, prefills a default name, selects all of it and opens the keyboard. Auto-dismiss for the
 * right button is off, so the caller must close the dialog after handling a valid name.
 */
package com.jp.knowledge.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;

public class CreateGroupDialog extends CommonDialog {

    /**
     * The same view as the parent's private edit field, looked up again from rootView so this
     * class can select its text.
     */
    private EditText editText;
    private int groupId,groupPosition;

    public CreateGroupDialog(Context context) {
        super(context);
        editText = (EditText) rootView.findViewById(R.id.edit_content);
        editText.setSelectAllOnFocus(true);
        showEditHint("请输入组名");
        setAutoDismissRight(false);
        setCancelable(false);
    }

    public void setGroupId(int id){
        this.groupId = id;
    }

    public void setGroupPosition(int position) {
        this.groupPosition = position;
    }

    public int initViews() {
        return groupId;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_btn){
            String name = getEditText().trim();
            // Input of only spaces, such as "   ", trims to length 0. It gets a toast and never
            // reaches the right-button listener.
            if (name.length() == 0){
                ToasUtil.toast(getContext(),"请输入有效的组名");
            }else{
                super.onClick(v);
            }
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void show() {
        // The name is reset on each show, so text typed before a previous dismissal does not carry
        // over.
        setEditText("新建组");
        super.show();
        editText.selectAll();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(getContext(), editText);
            }
        },300);
    }
}

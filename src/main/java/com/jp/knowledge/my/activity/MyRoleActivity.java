/*
 * Shows a role agreement page. init first colours part of two agreement texts in the theme colour
 * through InputMethodUtils.createStyledText, then sets up the title bar. Clicks are injected by
 * xUtils, and only the back icon acts, by closing the screen.
 */
package com.jp.knowledge.my.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.contacts.InputMethodUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyRoleActivity extends SlidingActivity {

    @ViewInject(R.id.my_role_tv_agree)
    private TextView mAgreeTv;
    @ViewInject(R.id.my_role_cb_agree)
    private CheckBox mAgreeCb;
    @ViewInject(R.id.my_role_tv_agree_content)
    private TextView mAgreeContentTv;

    /**
     * Registered for the agreement text and the back icon; a tap on the agreement text falls into
     * default and does nothing.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.my_role_tv_agree, R.id.icon_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initOthers() {
        String tv0 = getString(R.string.identify_tv_agree);
        String tv1 = getString(R.string.identify_tv_agree_content);

        int color = getResources().getColor(R.color.theme_color);

        // The range starts at the first 《 and ends one past the last 》. If either bracket is
        // missing, indexOf gives a start of -1 or lastIndexOf+1 gives an end of 0.
        mAgreeTv.setText(InputMethodUtils.createStyledText(tv0, color
                , tv0.indexOf("《"), tv0.lastIndexOf("》") + 1));
        // The range runs from the first "0" to one past the last "2" in the content string; the
        // same -1 and 0 results apply if either is absent.
        mAgreeContentTv.setText(InputMethodUtils.createStyledText(tv1, color
                , tv1.indexOf("0"), tv1.lastIndexOf("2") + 1));
    }

    private void initTitle() {
        topName.setText(R.string.my_role_tv_title);

        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_role;
    }

    @Override
    protected void init() {
        initOthers();
        initTitle();
    }
}

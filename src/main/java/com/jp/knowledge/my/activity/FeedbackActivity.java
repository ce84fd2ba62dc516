/*
 * Hosts FeedbackFragment, built from the user's data, and offers a popup from the title bar's
 * right icon for starting FeedbackCreateActivity. That screen opens in feedback mode (level 1) or
 * correction mode (level 2). When it returns RESULT_OK under FEEDBACK_PUSH_CODE, the fragment is
 * told to refresh. The popup reuses the team circle create layout and relabels its two entries.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.fragment.FeedbackFragment;

/**
 * 名称：意见反馈Activity
 */
public class FeedbackActivity extends SlidingActivity implements View.OnClickListener {


    private static final int FEEDBACK_PUSH_CODE = 1;
    private PopupWindow createPopupWindow;
    private FeedbackFragment fragment;

    @Override
    protected void init() {
        initTitleBar();

        initPopupWindow();

        fragment = FeedbackFragment.newInstance(application.getUserData());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedback_conentView, fragment)
                .commit();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_feedback;
    }

    private void initTitleBar() {

        topName.setText("意见反馈");

        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setImageResource(R.mipmap.edit);

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.team_circle_create_popupwindow, null);
        TextView dynamicText = (TextView) view.findViewById(R.id.team_circle_create_dynamic);
        TextView brokeText = (TextView) view.findViewById(R.id.team_circle_create_broke);

        dynamicText.setText("反馈");
        brokeText.setText("纠错");

        dynamicText.setOnClickListener(this);
        brokeText.setOnClickListener(this);

        // Measuring with zero specs, which means unspecified, gives the content's natural size,
        // used below as the popup's width and height.
        view.measure(0, 0);

        // Focusable popup; the outside-touch flag and the transparent background below let touches
        // outside the window dismiss it.
        createPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);

        createPopupWindow.setOutsideTouchable(true);
        createPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            // The right icon is matched by the id icon_serach.
            case R.id.icon_serach:
                // An x offset of the icon width minus the popup width lines up their right edges;
                // e.g. a 300 px popup under a 48 px icon shifts left by 252 px.
                createPopupWindow.showAsDropDown(rightIcon, -createPopupWindow.getWidth() + rightIcon.getWidth(), 0);
                break;
            case R.id.team_circle_create_dynamic:
                // Both entries close the popup after launching, and share one request code so
                // either result triggers the refresh.
                startActivityForResult(new Intent(mContext, FeedbackCreateActivity.class).putExtra("level", 1), FEEDBACK_PUSH_CODE);
                createPopupWindow.dismiss();
                break;
            case R.id.team_circle_create_broke:
                startActivityForResult(new Intent(mContext, FeedbackCreateActivity.class).putExtra("level", 2), FEEDBACK_PUSH_CODE);
                createPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled screen, leave the list unchanged.
        if (requestCode == FEEDBACK_PUSH_CODE && resultCode == RESULT_OK) {
            fragment.refreshData();
        }
    }
}

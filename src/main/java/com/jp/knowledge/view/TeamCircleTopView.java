/*
 * Shows a two-button switch inflated from team_circle_top_view, where the left text button is
 * index 0 and the right one is index 1. A click on the button that isn't selected flips
 * selectedItemIndex, swaps the text colors and the left/right background drawables between their
 * selected and normal looks, then reports the new index to the listener if one is set. Clicks on
 * the button that is already selected are ignored, so the listener only hears real changes.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jp.knowledge.R;

public class TeamCircleTopView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View contentView;

    /**
     * Index of the highlighted button: 0 for leftBtn and 1 for rightBtn. It starts at 0 in init
     * and only onClick changes it.
     */
    private int selectedItemIndex;
    private OnItemSelectedListener onItemSelectedListener;

    private TextView leftBtn;
    private TextView rightBtn;

    public TeamCircleTopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        contentView = inflate(mContext, R.layout.team_circle_top_view, this);
        leftBtn = (TextView) contentView.findViewById(R.id.team_circle_dynamic);
        rightBtn = (TextView) contentView.findViewById(R.id.team_circle_library);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        selectedItemIndex = 0;
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    @Override
    public void onClick(View v) {
        // Each branch requires the clicked button to be the unselected one, so a repeated tap on
        // the same side changes nothing and fires no callback.
        if (v == leftBtn && selectedItemIndex == 1) {
            // 被选中的位置改为0
            selectedItemIndex = 0;

            // 改变背景及字体颜色
            leftBtn.setTextColor(getResources().getColor(R.color.theme_color));
            leftBtn.setBackground(getResources()
                    .getDrawable(R.drawable.team_circle_top_btn_left_selected));

            rightBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
            rightBtn.setBackground(getResources()
                    .getDrawable(R.drawable.team_circle_top_btn_right_normal));

            // The listener is optional and receives the new index only after both buttons have
            // been restyled.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selectedItemIndex);
            }
        } else if (v == rightBtn && selectedItemIndex == 0) {
            selectedItemIndex = 1;

            leftBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
            leftBtn.setBackground(getResources()
                    .getDrawable(R.drawable.team_circle_top_btn_left_normal));

            rightBtn.setTextColor(getResources().getColor(R.color.theme_color));
            rightBtn.setBackground(getResources()
                    .getDrawable(R.drawable.team_circle_top_btn_right_selected));

            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selectedItemIndex);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}

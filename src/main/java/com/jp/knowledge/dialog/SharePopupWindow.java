/*
 * A popup menu with email, team-circle and other share choices, placed above an anchor view with
 * their right edges aligned. showAt stores the anchor as the content view's tag and shows the
 * popup using an unconstrained measure. A one-shot pre-draw listener then shows it again using the
 * real measured size. Each choice closes the popup and calls the matching ShareListener method.
 */
package com.jp.knowledge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.knowledge.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    private TextView teamCircleView, emailView, otherView;
    private View line1, line2;
    private ShareListener listener;

    public SharePopupWindow(Context context) {
        this.context = context;
        contentView = View.inflate(this.context, R.layout.info_share_popupwindow, null);
        this.emailView = (TextView) contentView.findViewById(R.id.info_share_email);
        this.teamCircleView = (TextView) contentView.findViewById(R.id.info_share_team_circle);
        this.otherView = (TextView) contentView.findViewById(R.id.info_share_other);
        this.line1 = contentView.findViewById(R.id.line_1);
        this.line2 = contentView.findViewById(R.id.line_2);

        emailView.setOnClickListener(this);
        teamCircleView.setOnClickListener(this);
        otherView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Once laid out, show again so the offsets use the measured content size
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed at once, so the re-show happens only on the first draw
                // in this popup's life. Later showAt calls rely on measure(0, 0) alone.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                dismiss();
                View v = (View) contentView.getTag();
                // Right-aligns and lifts the popup. With 300x200 content over a 100x50 anchor, x =
                // -300 + 100 = -200 and y = -200 - 50 = -250, so the popup's bottom meets the
                // anchor's top.
                showAsDropDown(v, -contentView.getMeasuredWidth() + v.getMeasuredWidth() ,
                        -contentView.getMeasuredHeight() - v.getMeasuredHeight());
                return false;
            }
        });
    }

    public void showAt(View v) {
        contentView.setTag(v);
        // measure(0, 0) asks for the unconstrained size, which gives the offsets a value before
        // layout.
        contentView.measure(0, 0);
        showAsDropDown(v, -contentView.getMeasuredWidth() + v.getMeasuredWidth() ,
                -contentView.getMeasuredHeight() - v.getMeasuredHeight());
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setEmailVisible(boolean visible) {
        // Hides or shows the email item together with the line_2 divider. GONE means no space is
        // kept for either.
        this.emailView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.line2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTeamCircleVisible(boolean visible) {
        this.teamCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Closes before dispatching, even when no listener is set.
        this.dismiss();
        if (listener != null) {
            switch (v.getId()) {
                case R.id.info_share_email:
                    listener.onShareEmailClick();
                    break;
                case R.id.info_share_team_circle:
                    listener.onShareTeamCircleClick();
                    break;
                case R.id.info_share_other:
                    listener.onShareOtherClick();
                    break;
            }
        }
    }

    public interface ShareListener {
        void onShareEmailClick();

        void onShareTeamCircleClick();

        void onShareOtherClick();
    }
}

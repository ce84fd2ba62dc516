/*
 * A popup that lists app names as a vertical column of tappable text rows, placed directly above
 * an anchor view and as wide as it. setItems rebuilds the rows with divider lines between them.
 * showAt stores the anchor as the container's tag and shows the popup using an unconstrained
 * measure. A one-shot pre-draw listener then shows it again using the measured height. A tap
 * reports the row's index to ToolsItemListener and then closes the popup.
 */
package com.jp.knowledge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.InfoData;

import java.util.List;

public class ToolsPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ToolsItemListener listener;

    private LinearLayout container;

    public ToolsPopupWindow(Context context) {
        this.context = context;
        container = new LinearLayout(this.context);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundResource(R.drawable.popup_download);
        container.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(container);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Once laid out, show again so the offset uses the measured content height
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                dismiss();
                View v = (View) container.getTag();
                // An x offset of 0 keeps the left edges aligned. y = -height - anchorHeight puts
                // the popup's bottom at the anchor's top; for example, 160 and 48 give -208.
                showAsDropDown(v, 0, -container.getMeasuredHeight() - v.getMeasuredHeight());
                return false;
            }
        });
    }

    public void showAt(View v) {
        container.setTag(v);
        container.measure(0, 0);
        // Width follows the anchor's measured width, so the anchor must already have been
        // measured.
        setWidth(v.getMeasuredWidth());
        showAsDropDown(v, 0, -container.getMeasuredHeight() - v.getMeasuredHeight());
    }

    public void setListener(ToolsItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<InfoData.AppListBean> items) {
        // Old rows are always cleared first, so null or empty input leaves the popup empty.
        container.removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            TextView itemView = new TextView(context);
            itemView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -2));
            itemView.setSingleLine(true);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(context.getResources().getColor(R.color.white_press));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.min_font));
            itemView.setText(items.get(i).getAppName());
            // The tag is the row's index in items, which onClick passes to the listener.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            container.addView(itemView);
            // Adds a divider after every row except the last, so three items give row, line, row,
            // line, row.
            if(i != (items.size() -1)) {
                View lineView = new View(context);
                lineView.setBackgroundResource(R.color.white_press);
                // Adding 0.5 before the int cast rounds the divider height: 1.5 px becomes 2.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (context.getResources().getDimension(R.dimen
                .line_heigth) + 0.5));
                layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.space_middle);
                layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.space_middle);
                lineView.setLayoutParams(layoutParams);
                container.addView(lineView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only item rows get this click listener, so the tag here is always an Integer index.
        int index = (int) v.getTag();
        if (listener != null) {
            listener.onToolsItemClick(index);
        }
        // The listener runs before the popup closes.
        dismiss();
    }

    public interface ToolsItemListener {
        void onToolsItemClick(int position);
    }
}

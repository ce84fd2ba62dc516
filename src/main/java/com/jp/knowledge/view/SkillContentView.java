/*
 * Shows one titled group of skill items as a fixed three-column grid and reports taps with both
 * the group index and the item index. The constructor inflates the layout, sets up a grid that
 * cannot scroll, attaches an adapter that starts with no data and forwards the adapter's selection
 * callback. setData later fills the title and the grid and stores the group index that the
 * callback reports.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.skill.SkillContentAdapter;
import com.jp.knowledge.model.PositionKnowlegeMode;

public class SkillContentView extends FrameLayout {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private TextView title;
    private JpRecycleView mainView;
    private SkillContentAdapter adapter;
    private PositionKnowlegeMode.ListBeanX data;
    /**
     * Index of this group in the caller's outer list, passed back as outPosition on every tap.
     */
    private int mainPosition;
    private View line;

    public SkillContentView(Context context) {
        this(context, null);
    }

    public SkillContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.skill_content_view, this);
        title = (TextView) view.findViewById(R.id.skill_content_title);
        mainView = (JpRecycleView) view.findViewById(R.id.skill_content_view);
        line = view.findViewById(R.id.line);
        // Both scroll directions are turned off, so the grid shows all its rows and leaves
        // scrolling to an enclosing container.
        mainView.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mainView.setHasFixedSize(true);
        adapter = new SkillContentAdapter(context, null);
        mainView.setAdapter(adapter);
        adapter.setListener(new SkillContentAdapter.SkillSelectListener() {
            @Override
            public void onSkillSelect(int selectedPosition, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mainPosition, position);
                }
            }
        });
    }

    public void hideLine() {
        line.setVisibility(GONE);
    }
    public void setData(PositionKnowlegeMode.ListBeanX data, int mainPosition) {
        // A null group is ignored, and the previous title, items and index stay in place.
        if (data != null) {
            this.mainPosition = mainPosition;
            this.data = data;
            title.setText(this.data.getName());
            adapter.setData(this.data.getList());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * outPosition is the value last given to setData, and position is the tapped cell within the
     * grid.
     */
    public interface OnItemClickListener {
        void onItemClick(int outPosition, int position);
    }
}

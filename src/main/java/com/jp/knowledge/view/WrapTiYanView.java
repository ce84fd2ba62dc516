/*
 * A GridView that shows a list of ExpData.NewDataBean through an ExpDataAdapter and, like
 * WrapGridVIew, measures itself to the full height of its rows. setData builds a new adapter for
 * each list it receives.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.jp.knowledge.adapter.ExpDataAdapter;
import com.jp.knowledge.model.ExpData;

import java.util.List;

public class WrapTiYanView extends GridView {
    private Context mContext;

    private ExpDataAdapter adapter;
    private List<ExpData.NewDataBean> list;

    public WrapTiYanView(Context context) {
        this(context, null);
    }

    public WrapTiYanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapTiYanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initData();
    }


    private void initData() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Adding 50 to the packed spec raises its size part by 50 and leaves the mode bits at
        // AT_MOST, so the grid still measures to its content height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom + 50);
    }


    public void setData(List<ExpData.NewDataBean> list) {
        this.adapter = new ExpDataAdapter(list, mContext);
        this.list = list;
        setAdapter(this.adapter);
    }
}

/*
 * Shows one step of a three-step guide. The public field mGuideNumber chooses the step number,
 * title text, hidden text and image. The xUtils annotations supply the layout and the four views,
 * which exist once onCreateView returns. onViewCreated then fills them through initData.
 */
package com.jp.knowledge.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.my.view.RoundRectView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 导入PC端引导界面
 */
@ContentView(R.layout.fragment_pc_import)
public class PcImportFragment extends BaseFragment {
    /**
     * Must be set before the view is created, because it is read only once in onViewCreated. The
     * default 0 shows the first step, and any value other than 0, 1 or 2 leaves the layout's own
     * contents.
     */
    public int mGuideNumber = 0;
    public static final int GUIDE_NUMBER_FIRST = 0;
    public static final int GUIDE_NUMBER_SECOND = 1;
    public static final int GUIDE_NUMBER_THIRD = 2;
    @ViewInject(R.id.pc_import_v_number)
    private RoundRectView mNumberTv;
    @ViewInject(R.id.pc_import_tv_title)
    private TextView mTitleTv;
    @ViewInject(R.id.pc_import_tv_hide)
    private TextView mHideTv;
    @ViewInject(R.id.pc_import_iv)
    private ImageView mImage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and assigns every @ViewInject field
        // from it.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after injection, so the view fields are assigned before initData uses them.
        initData();
    }

    private void initData() {
        switch (mGuideNumber) {
            case GUIDE_NUMBER_FIRST:
                // The displayed number is one more than the step constant, so GUIDE_NUMBER_FIRST
                // (0) shows "1".
                mNumberTv.setText(String.valueOf(1));
                mTitleTv.setText(R.string.pc_import_tv_first);
                mHideTv.setText(R.string.pc_import_tv_first_hide);
                // All three steps use the same image; only the number and the two texts differ.
                mImage.setImageResource(R.mipmap.cgsays_logo);
                break;
            case GUIDE_NUMBER_SECOND:
                mNumberTv.setText(String.valueOf(2));
                mTitleTv.setText(R.string.pc_import_tv_second);
                mHideTv.setText(R.string.pc_import_tv_second_hide);
                mImage.setImageResource(R.mipmap.cgsays_logo);
                break;
            case GUIDE_NUMBER_THIRD:
                mNumberTv.setText(String.valueOf(3));
                mTitleTv.setText(R.string.pc_import_tv_third);
                mHideTv.setText(R.string.pc_import_tv_third_hide);
                mImage.setImageResource(R.mipmap.cgsays_logo);
                break;
        }
    }
}

package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DragView extends LinearLayout {

    /**
     * 拖拽状态：位置变化和拖拽结束
     */
    public interface DragStateListener {
        void drag(int fromPos, int toPos);

        void dragFinish();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

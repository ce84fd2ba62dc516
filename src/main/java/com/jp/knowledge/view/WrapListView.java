/*
 * A plain ListView subclass that only forwards the three standard view constructors and changes no
 * behaviour of its own.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapListView extends ListView {
    public WrapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapListView(Context context) {
        super(context);
    }
}

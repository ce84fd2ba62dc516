/*
 * RelativeLayout that takes every touch for itself and moves its content by horizontal drag
 * distance. Each finger-up adds that gesture's x distance to a running total, applies the total as
 * top padding and sets isMoved. The next move event then scrolls the content once by its x offset
 * from the last down point and clears isMoved.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class PullDownLayout extends RelativeLayout {

    private Context mContext;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private int startx;
    private boolean isMoved;
    private int padding;

    public PullDownLayout(Context context) {
        this(context, null);
    }

    public PullDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        scroller=new Scroller(mContext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true intercepts every event, so child views never receive touches.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startx = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
              if (isMoved){
                  int offsiftX=(int) ev.getX()-startx;
                  scrollTo(offsiftX,0);
                  isMoved=false;
              }
                break;
            case MotionEvent.ACTION_UP:
                // The horizontal delta feeds the top padding: a drag from x=100 to x=160 adds 60
                // pixels.
                padding +=(ev.getX()-startx);
                setPadding(0,padding,0,0);
                isMoved=true;
                break;
        }
        return true;
    }


}

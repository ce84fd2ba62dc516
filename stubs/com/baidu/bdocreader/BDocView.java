// Stand-in for the Baidu cloud document reader (com.baidu.bdocreader): the page renderer is a cloud
// service that can't be had here, so the view opens the document as its title and page number, turns
// pages on a tap (right half: next, left half: back) and reports them to its listener.
package com.baidu.bdocreader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class BDocView extends TextView {
    private static final float BASE_TEXT_SP = 16;
    private OnDocLoadStateListener listener;
    private BDocInfo docInfo;
    private int currentPage;

    public BDocView(Context context) {
        this(context, null);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_TEXT_SP);
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        this.listener = listener;
    }

    public void loadDoc(BDocInfo info) {
        if (info == null || isEmpty(info.host) || isEmpty(info.docId) || isEmpty(info.docType) || isEmpty(info.token)) {
            if (listener != null) {
                listener.onDocLoadFailed("BDOCINFO_CHECK_FAILED");
            }
            return;
        }
        docInfo = info;
        if (listener != null) {
            listener.onDocLoadComplete();
        }
        showPage(Math.max(1, info.startPage));
    }

    /** scale 1.0 is the normal text size. */
    public void setFontSize(float scale) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_TEXT_SP * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (docInfo == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = event.getX() > getWidth() / 2f ? currentPage + 1 : currentPage - 1;
            if (page >= 1 && (docInfo.totalPage <= 0 || page <= docInfo.totalPage)) {
                showPage(page);
            }
        }
        return true;
    }

    private void showPage(int page) {
        currentPage = page;
        String title = docInfo.docTitle == null ? docInfo.docId : docInfo.docTitle;
        setText(title + "\n" + page + (docInfo.totalPage > 0 ? " / " + docInfo.totalPage : ""));
        if (listener != null) {
            listener.onCurrentPageChanged(page);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface OnDocLoadStateListener {
        void onDocLoadFailed(String errorDesc);

        void onDocLoadComplete();

        void onCurrentPageChanged(int currentPage);
    }
}

// Stand-in for QuickSideBar (com.bigkoo.quicksidebar): told which letter of the side bar is touched
// (its index and its y in the bar), and when the touch begins and ends.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}

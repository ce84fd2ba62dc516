/*
 * A TabLayout that sizes each tab to its text and picks fixed or scrollable mode by itself. init
 * reads the private padding, text size and tab strip fields by reflection and sets the private
 * minimum tab width to 0. After every layout, updateTab measures each title and sets widths or
 * centering margins. It switches to scrollable mode when any tab no longer fits an equal share of
 * the width.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.util.LogUtils;

import java.lang.reflect.Field;

public class JpTabLayout extends TabLayout {

	private float mTabMarginStart;
	private float mTabMarginEnd;
	private LinearLayout tabLayoutView;
	private int mTabPaddingStart;
	private int mTabPaddingEnd;
	private float tabTextSize;
	private TextPaint textPaint;
	private boolean ignortPaddingInFixed;

	public JpTabLayout(Context context) {
		super(context);
		init(context, null);
	}

	public JpTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}


	public JpTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attr) {
		// The values are read by index, so the order of the JpTabLayout styleable attributes must
		// be: margin start, margin end, ignore padding in fixed mode.
		TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.JpTabLayout);
		mTabMarginStart = typedArray.getDimension(0, 0);
		mTabMarginEnd = typedArray.getDimension(1, 0);
		ignortPaddingInFixed = typedArray.getBoolean(2, false);
		typedArray.recycle();
		// If any lookup fails, the remaining fields keep their defaults, and later errors in
		// updateTab are caught and logged.
		try {
			Field mTabPaddingStartField = TabLayout.class.getDeclaredField("mTabPaddingStart");
			mTabPaddingStartField.setAccessible(true);
			mTabPaddingStart = (int) mTabPaddingStartField.get(this);
			mTabPaddingStartField.setAccessible(false);
			Field mTabPaddingEndField = TabLayout.class.getDeclaredField("mTabPaddingEnd");
			mTabPaddingEndField.setAccessible(true);
			mTabPaddingEnd = (int) mTabPaddingEndField.get(this);
			mTabPaddingEndField.setAccessible(false);
			Field mTabTextSizeField = TabLayout.class.getDeclaredField("mTabTextSize");
			mTabTextSizeField.setAccessible(true);
			tabTextSize = (float) mTabTextSizeField.get(this);
			mTabTextSizeField.setAccessible(false);
			Field mTabStripField = TabLayout.class.getDeclaredField("mTabStrip");
			mTabStripField.setAccessible(true);
			tabLayoutView = (LinearLayout) mTabStripField.get(this);
			mTabStripField.setAccessible(false);

			Field mRequestedTabMinWidth = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");
			mRequestedTabMinWidth.setAccessible(true);
			// A minimum width of 0 lets a tab shrink to its measured text width.
			mRequestedTabMinWidth.set(this,0);
			mRequestedTabMinWidth.setAccessible(false);

			textPaint = new TextPaint();
			textPaint.setTextSize(tabTextSize);
		} catch (Exception e) {
			LogUtils.logError(e.getMessage());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateTab();
	}

	/**
	 * Intentionally does nothing: the mode is set only by updateTab, through super.setTabMode.
	 */
	@Deprecated
	@Override
	public void setTabMode(int mode) {

	}

	/**
	 * With a width of 1080 and 4 tabs, each share is 270. A 150-pixel tab in fixed mode gets (270
	 * - 150) / 2 = 60 on each side. If any tab plus its margins is wider than 270, the layout
	 * switches to scrollable. With zero tabs, the division throws, and the exception is caught and
	 * logged.
	 */
	public void updateTab() {
		try {
			boolean isChange = false;
			int number = getWidth() / getTabCount();
			for (int i = 0, count = getTabCount(); i < count; i++) {
				CharSequence str = getTabAt(i).getText();
				String text = str == null ? "" : str.toString();
				View itemLinearLayout = tabLayoutView.getChildAt(i);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLinearLayout.getLayoutParams();
				float oriWidth = itemLinearLayout.getWidth();
				float width = textPaint.measureText(text) + mTabPaddingStart + mTabPaddingEnd;
				if (getTabMode() == MODE_SCROLLABLE) {
					layoutParams.width = (int) width;
					layoutParams.leftMargin = (int) mTabMarginStart;
					layoutParams.rightMargin = (int) mTabMarginEnd;
				} else {
					if(!ignortPaddingInFixed) {
						layoutParams.leftMargin = (int) ((oriWidth - width) / 2);//居中
						layoutParams.rightMargin = layoutParams.leftMargin;
					}
				}
				if (width + this.mTabMarginStart + this.mTabMarginEnd > number) {
					isChange = true;
				}
			}
			// Changes the mode only when it differs, which limits repeated relayouts, since
			// updateTab runs from onLayout.
			if (isChange && getTabMode() != MODE_SCROLLABLE) {
				super.setTabMode(MODE_SCROLLABLE);
			} else if (!isChange && getTabMode() != MODE_FIXED) {
				super.setTabMode(MODE_FIXED);
			}
		} catch (Exception e) {
			LogUtils.logError(e.getMessage());
		}
	}

}

/*
 * Bottom action-sheet dialog whose option rows are built in code. Each option takes two children
 * of the item container, a divider followed by a TextView, placed after the container's first
 * child. getItemCount, insertItem, updateItem and onClick all convert between option index and
 * child index using that layout. New options copy their text style from the cancel button and
 * their padding, gravity and layout params from the title. Any click is reported to the matching
 * listener and then dismisses the dialog.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jp.knowledge.R;

import org.xutils.common.util.DensityUtil;

public class SelectDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private LinearLayout itemContainer;
	private TextView cancelButton;
	private Context context;
	private TextView titleView;
	private ItemClickListener itemClickListener;
	private CancelListener cancelListener;
	private Object tag;

	public SelectDialog(Context context) {
		super(context);
		this.context = context;
		contentView = View.inflate(context, R.layout.select_dialog, null);
		itemContainer = (LinearLayout) contentView
				.findViewById(R.id.dialog_content);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		cancelButton = (TextView) contentView
				.findViewById(R.id.cancle_setfont_btn);
		cancelButton.setClickable(true);
		cancelButton.setOnClickListener(this);
	}

	public int getItemCount() {
		// Drops the leading child and halves the rest: 1 child gives (1+1)/2-1 = 0, and 5 children
		// give (5+1)/2-1 = 2.
		return (itemContainer.getChildCount() + 1) / 2 - 1;
	}

	public void setItemClickListener(ItemClickListener itemListener) {
		this.itemClickListener = itemListener;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void appendItem(String itemStr) {
		insertItem(getItemCount(), itemStr);
	}

	public void setTitleVisible(boolean isVisible) {
		titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public boolean insertItem(int index, String itemStr) {
		int itemCount;
		// Valid insert positions run from 0 to the current count, so an index equal to the count
		// appends.
		if (index < 0 || index > (itemCount = getItemCount()))
			return false;

		View lineView = new View(context);
		// The divider's height is the line_heigth dimension rounded to the nearest pixel by adding
		// 0.5 before truncating.
		lineView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (context.getResources()
						.getDimension(R.dimen.line_heigth) + 0.5)));
		lineView.setBackgroundColor(context.getResources().getColor(
				R.color.line_gray));

		TextView itemView = new TextView(context);
		itemView.setText(itemStr);
		itemView.setTextColor(cancelButton.getTextColors());
		// getTextSize returns pixels, so the size is applied in COMPLEX_UNIT_PX to match the
		// cancel button exactly.
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				cancelButton.getTextSize());
		itemView.setPadding(titleView.getPaddingLeft(),
				titleView.getPaddingTop(), titleView.getPaddingRight(),
				titleView.getPaddingBottom());
		itemView.setGravity(titleView.getGravity());
		itemView.setLayoutParams(titleView.getLayoutParams());
		itemView.setBackground(context.getResources().getDrawable(
				R.drawable.normal_click_bg));
		itemView.setClickable(true);
		itemView.setOnClickListener(this);

		// The divider goes to child index*2+1 and the text to the slot right after it. Adding the
		// divider first is what puts the text behind it; for example, index 0 puts them at
		// children 1 and 2 and moves older options down by two.
		itemContainer.addView(lineView, index * 2 + 1);
		itemContainer.addView(itemView, index * 2 + 1 + 1);
		return true;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public boolean updateItem(int index, String itemStr) {
		int itemCount;
		// Only existing options 0 to count-1 can be updated. If the child at the computed slot is
		// not a TextView, the cast throws and the method returns false.
		if (index < 0 || index > (itemCount = getItemCount() - 1))
			return false;
		try {
			TextView itemView = (TextView) itemContainer
					.getChildAt(index * 2 + 1 + 1);
			itemView.setText(itemStr);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public interface ItemClickListener {
		public void onSelectItemClick(int index);
	}
	
	public interface CancelListener{
		public void onCancel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancle_setfont_btn) {
			if(cancelListener!=null){
				cancelListener.onCancel();
			}
		} else if (itemClickListener != null) {
			// Maps the clicked view's child index back to its option index; for example, child 4
			// gives (4+1)/2-1 = 1.
			int currentIndex = itemContainer.indexOfChild(v);
			itemClickListener.onSelectItemClick((currentIndex + 1) / 2 - 1);
		}
		// Both cancel and option clicks close the dialog, even when no listener is set.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams params;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.select_dialog_anim);// 设置窗口弹出动画
		window.setBackgroundDrawableResource(R.color.translate); // 设置对话框背景为透明
		params = window.getAttributes(); // 得到对话框的参数值
		// Width is the screen width minus space_big on each side, rounded to the nearest pixel;
		// for example, 1080 px with a 48 px margin gives 984 px.
		params.width = (int) (DensityUtil.getScreenWidth() - context
				.getResources().getDimension(R.dimen.space_big) * 2 + 0.5);
		window.setAttributes(params);
	}
	
	
}

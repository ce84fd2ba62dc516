/*
 * Shows one list row made of an icon, a title and an optional description, inflated from a layout
 * and filled from a FoundItem. Every constructor ends in init, which looks up the child views that
 * all the setters write to. setItem stores the item and copies its fields into the views.
 * setDescription and setDescriptionColor change only the description line afterwards.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.FoundItem;

public class FoundItemView extends RelativeLayout {

	private View view;
	private Context context;
	private ImageView icon;
	private TextView itemName,itemDesc;;
	private FoundItem item;
	public FoundItemView(Context context) {
		this(context, null);
	}

	public FoundItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_found_item, null);
		addView(view);
		icon = (ImageView) view.findViewById(R.id.icon);
		itemName = (TextView) view.findViewById(R.id.item_name);
		itemDesc = (TextView)view.findViewById(R.id.description);
	}

	/**
	 * Does nothing while no item is set. An empty or null description hides the line with GONE so
	 * that it takes no space.
	 */
	private void setValue() {
		if (item != null) {
			icon.setImageResource(item.getResId());
			itemName.setText(item.getName());
			String descriton = item.getDescriton();
			if (!TextUtils.isEmpty(descriton)) {
				itemDesc.setVisibility(View.VISIBLE);
				itemDesc.setText(descriton);
			}else{
				itemDesc.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Replaces whatever description setItem wrote. A later setItem call overwrites it again.
	 */
	public void setDescription(String description){
		if (!TextUtils.isEmpty(description)) {
			itemDesc.setVisibility(View.VISIBLE);
			itemDesc.setText(description);
		}else{
			itemDesc.setVisibility(View.GONE);
		}
	}

	public void setDescriptionColor(int color){
		itemDesc.setTextColor(color);
	}
	public void setItem(FoundItem item) {
		this.item = item;
		setValue();
	}

}

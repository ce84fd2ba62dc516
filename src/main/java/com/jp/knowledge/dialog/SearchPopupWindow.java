/*
 * Drop-down under a search box listing keyword suggestions. searchKeyword posts the keyword to the
 * search API with request id 1. When errcode is 0, onNext replaces the keyword list with any
 * non-empty result, refreshes the adapter and asks the RemindListener to show its popup. Tapping a
 * row dismisses the popup and passes that keyword to the ItemSelectListener, while a row's delete
 * icon removes the keyword from the local database and from the adapter. The keywords field is
 * shared by the adapter, the click handler, isEmpty and clearHistory.
 */
package com.jp.knowledge.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.BaseListAdapter;
import com.jp.knowledge.adapter.ViewHolder;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

/**
 * 搜索框popuwindow
 */
@SuppressWarnings("deprecation")
public class SearchPopupWindow extends PopupWindow implements  ResponseHandler.ResponseListener {

	private View contentView;

	private Context context;

	private ListView listView;

	private ItemSelectListener itemListener;

	private List<String> keywords;

	private SearchHistoryAdapter historyAdapter;

	private RemindListener remindListener;
	
	public SearchPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(getLayoutResId(), null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		setContentView(contentView);
		// Width equals the full display width in pixels, and height wraps the list.
		setWidth((int) (context.getResources().getDisplayMetrics().widthPixels*1.0));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		update();
		// Sets a semi-transparent black background for the popup.
		setBackgroundDrawable(new ColorDrawable(0x90000000));
		
		// 设置背景为半透明
		 Window window = context.getWindow();
		 // Also changes the host activity's window: it gets a half-transparent background, and
		 // both width and height are set to -1 (MATCH_PARENT).
		 WindowManager.LayoutParams p = window.getAttributes();
		window.setBackgroundDrawableResource(R.color.hafl_translate);
		p.width=-1;
		p.height=-1;
		window.setAttributes(p);

		initViews();

	}

	public int getLayoutResId() {
		return R.layout.search_popuwindow_layout;
	}

	public void setItemListener(ItemSelectListener itemClickListener) {
		this.itemListener = itemClickListener;
	}
	
	public void setRemindListener(RemindListener listener){
		this.remindListener=listener;
	}

	public  void searchKeyword(String keyword){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("keyword", keyword);
		ApiClient.getInstance(context).getSearchInfo(jsonObject, 1, this);
	}
	
	public boolean isEmpty(){
		return keywords==null||keywords.size()==0;
	}
	
	
	
	public void initViews() {
		setOutsideTouchable(false);
		// The popup declares that it needs the input method and uses adjust-resize, so the
		// keyboard can stay open while the suggestions are shown.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		listView = (ListView) contentView.findViewById(R.id.listView);
		
		historyAdapter = new SearchHistoryAdapter(context, keywords);
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				
				if (itemListener != null) {
					// The popup is dismissed first, then the keyword is read from keywords at the
					// tapped position, so that list has to match what the adapter shows.
					itemListener.onItemListener(keywords.get(position));
				}

			}
		});

	}

	@Override
	public void showAsDropDown(View target) {
		// Below API 24 the standard drop-down placement is used. From 24 on, y is computed as the
		// anchor's screen top plus its height, with x at 0; for example, top 200 and height 96
		// place the popup at y 296.
		if(Build.VERSION.SDK_INT<24){
			showAsDropDown(target, 0, 0);
		}else{
			int[] location=new int[2];
			target.getLocationOnScreen(location);
			showAtLocation(target, Gravity.NO_GRAVITY, 0, location[1]+target.getHeight());
		}
	}

	public void clearHistory() {
		// Only the in-memory list is cleared, and entries stored through DbHelper are left in
		// place; a null list is passed to the adapter as it is.
		if (keywords != null) {
			keywords.clear();
		}
		historyAdapter.setItems(keywords);
	}

	private class SearchHistoryAdapter extends BaseListAdapter<String> implements
			View.OnClickListener {

		public SearchHistoryAdapter(Context context, List<String> keywords) {
			super(context, keywords);
		}

		@Override
		protected int getItemLayout(int position) {
			return R.layout.search_item;
		}

		@Override
		protected void convert(ViewHolder holder, String item, int position) {
		
			ImageView delIcon=(ImageView) holder.findView(R.id.del_icon);
			TextView keyword=(TextView) holder.findView(R.id.name);
			keyword.setText(item);
			delIcon.setTag(position);
			delIcon.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
				// The position was stored as the icon's tag in convert. The keyword is deleted
				// from DbHelper before removeItem shifts the remaining rows.
				int position=(int) v.getTag();
				DbHelper.getInstance().delete(getItem(position));
				removeItem(position);
		}
	}

	public interface ItemSelectListener {
		void onItemListener(String keyword);
	}

	@Override
	public void onStart(int requestId) {
	
		
	}

	@Override
	public void onCompleted(int requestId) {
	
		
	}

	@Override
	public void onNext(IModel iModel, int requestId) {
		// Only errcode 0 is handled; other codes, like onError, leave the list unchanged.
		if(iModel.getErrcode()==0){
			List<String> items=(List<String>) iModel.getData();
			// A null or empty result keeps the previous keywords, but the adapter is still
			// refreshed and the remind popup still requested.
			if(items!=null&&items.size()>0){
				keywords=items;
			}
			historyAdapter.setItems(keywords);
			if(remindListener!=null){
				remindListener.showRemindPopWindow();
			}
		}
	}

	@Override
	public void onError(int requestId) {
	
		
	}

	public interface RemindListener {
		void showRemindPopWindow();
	}

	
}

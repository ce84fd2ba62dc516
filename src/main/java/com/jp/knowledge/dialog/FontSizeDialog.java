/*
 * Bottom sheet offering three text sizes. Picking one stores the size and its label through
 * PreferenceHelper, writes the label into an optional TextView supplied by the caller, sends a
 * local broadcast and closes the dialog. Cancel only closes it. Views are bound by xUtils
 * injection in the constructor, but the content view is attached to the window only in onCreate.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.util.PreferenceHelper;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FontSizeDialog extends Dialog implements View.OnClickListener {
	
	@ViewInject(R.id.min_font)
	private TextView minFontView;
	@ViewInject(R.id.middle_font)
	private TextView middleFontView;
	@ViewInject(R.id.big_font)
	private TextView bigFontView;	
	@ViewInject(R.id.cancle_setfont_btn)
	private TextView cancelButton;
	private Context context;
	private View contentView;
	private Window window;
	private TextView fontSizeView;
	private LocalBroadcastManager broadcastManager;
	private FontSizeListener listener;
	private boolean notifyOnChange;
	
	public FontSizeDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context=context;
		initViews();
	}
	
	public FontSizeDialog(Context context, TextView fontSizeView) {
		// Delegates with theme id 0, which makes Dialog fall back to the context's default dialog
		// theme.
		this(context, 0);
		this.fontSizeView=fontSizeView;
	}

	private void initViews() {
		broadcastManager=LocalBroadcastManager.getInstance(context);
		 contentView = this.getLayoutInflater().inflate(R.layout.set_font_dialog,
				null);
		 // Injection fills the @ViewInject fields from contentView, so the click listeners below
		 // can only be attached after this call.
		 x.view().inject(this, contentView);
		//绑定点击事件
		minFontView.setOnClickListener(this);
		middleFontView.setOnClickListener(this);
		bigFontView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	
	private void applyFontSize(int fontSize,String fontSizeText){
		// The FontSizeListener is called only while notifyOnChange is true. Saving the setting,
		// updating the label and sending the broadcast happen either way.
		if(notifyOnChange){
			if(listener!=null){
				listener.onFontSizeChanged(fontSize);
			}
		}
		PreferenceHelper.getInstance(context).setFontSize(fontSize);
		PreferenceHelper.getInstance(context).setFontSizeText(fontSizeText);
		if(fontSizeView!=null){
			fontSizeView.setText(fontSizeText);
		}
		// The intent carries only the action and no extras, so receivers of this action have to
		// read the new size from the stored preferences.
		Intent intent=new Intent("jp.comm.font.size.change");
		broadcastManager.sendBroadcast(intent);
		dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_setfont_btn:
			dismiss();
			break;
		case R.id.min_font:
			// Each choice pairs a size value with the label shown to the user: 14 is small, 16 is
			// medium and 20 is large.
			applyFontSize(14, "小");
			break;
		case R.id.middle_font:
			applyFontSize(16, "中");
			break;
		case R.id.big_font:
			applyFontSize(20, "大");
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		window = this.getWindow();
		WindowManager.LayoutParams params;
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(R.color.translate); // 设置对话框背景为透明
		params = window.getAttributes(); // 得到对话框的参数值
		// Width is set to the full screen width so the bottom sheet spans edge to edge.
		params.width = DensityUtil.getScreenWidth();
		window.setAttributes(params);
	}

	public interface FontSizeListener{
		void onFontSizeChanged(int fontSize);
	}
	
	
	
	
}

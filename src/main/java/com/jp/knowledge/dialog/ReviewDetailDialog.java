/*
 * Dialog that shows a block of review detail text at 90% of the screen width and 70% of the screen
 * height.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;

import org.xutils.common.util.DensityUtil;

public class ReviewDetailDialog extends Dialog{

	private TextView detailView;
	private View contentView;

	public ReviewDetailDialog(final Context context) {
		super(context,R.style.custom_idalgo);
		contentView=View.inflate(context, R.layout.dialog_review_detail, null);
		detailView=(TextView) contentView.findViewById(R.id.review_detail_view);
		setContentView(contentView);
		getWindow().getAttributes().width=(int)( DensityUtil.getScreenWidth()*0.9);
		getWindow().getAttributes().height=(int)(DensityUtil.getScreenHeight()*0.7);
	}
	
	public void showDetail(String detail){
		// A null detail becomes an empty string, so the view shows nothing rather than receiving
		// null.
		detail=detail==null?"":detail;
		detailView.setText(detail);
		// super.show is used because this class's show() calls showDetail, and calling it here
		// would recurse without end.
		super.show();
	}

	@Override
	public void show() {
		// A plain show() displays the dialog with empty text.
		showDetail(null);
	}
	
	
}

/*
 * Opens the product evaluation screen under a fixed Chinese title, with the parameter ID as tab.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductEvaluationActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 产品报告
 * 
 */
public class ChanPinBaoGaoGongNeng extends Command {

	public ChanPinBaoGaoGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductEvaluationActivity.class);
		try {
			intent.putExtra("name", "产品报告");
			// If parameterId is null or not an integer, tabIndex is skipped and the screen opens
			// anyway.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {

		} finally {
			startActivity(intent);
		}
	}
}

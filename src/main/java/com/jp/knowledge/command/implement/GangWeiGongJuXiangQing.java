/*
 * Opens the info detail screen for the record ID, with the parameter ID parsed as its type.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 岗位工具详情
 * 
 */
public class GangWeiGongJuXiangQing extends Command {

	public GangWeiGongJuXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(InfoDataDetailActivity.class);
		intent.putExtra("id", recordId);
		try {
			// Given "3", type is 3. A null or non-numeric parameterId skips the type, and finally
			// still starts the screen.
			intent.putExtra("type", Integer.parseInt(parameterId));
		} catch (Exception e) {

		} finally {
			startActivity(intent);
		}
	}
}

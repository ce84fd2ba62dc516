/*
 * Opens the reporting screen under a fixed Chinese title, using the parameter ID as the starting
 * tab.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ReportingProgramActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 办公文档
 * 
 */
public class BanGongWenDangGongNeng extends Command {

	public BanGongWenDangGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ReportingProgramActivity.class);
		try {
			intent.putExtra("name", "办公文档");
			// Given "2", tabIndex is 2. A null or non-numeric value throws here, so tabIndex is
			// left out but the screen still opens in finally.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {

		} finally {
			startActivity(intent);
		}
	}
};

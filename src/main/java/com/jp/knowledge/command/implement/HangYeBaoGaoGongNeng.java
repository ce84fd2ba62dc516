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
 * 行业报告
 * 
 */
public class HangYeBaoGaoGongNeng extends Command {

	public HangYeBaoGaoGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ReportingProgramActivity.class);
		try {
			intent.putExtra("name", "行业报告");
			// Given "1", tabIndex is 1. A null or non-numeric value throws, so tabIndex is skipped
			// and finally still opens the screen.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {

		} finally {
			startActivity(intent);
		}
	}
}

/*
 * Opens the solution screen under a fixed Chinese title, using the parameter ID as the starting
 * tab.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.SolutionActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 行业方案
 * 
 */
public class HangYeFangAnGongNeng extends Command {

	public HangYeFangAnGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(SolutionActivity.class);
		try {
			intent.putExtra("name", "行业方案");
			// A null or non-numeric parameterId throws here, so tabIndex is left out but finally
			// still opens the screen.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {

		} finally {
			startActivity(intent);
		}
	}
}

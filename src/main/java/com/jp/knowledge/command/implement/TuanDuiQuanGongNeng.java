/*
 * Command that opens TeamCircleActivity, forwarding the inherited companyId as the "companyId"
 * extra; whatever value the base holds when execute runs is the value the screen receives.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.TeamCircleActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 团队圈功能 
 */
public class TuanDuiQuanGongNeng extends Command {

	public TuanDuiQuanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(TeamCircleActivity.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}
	

}

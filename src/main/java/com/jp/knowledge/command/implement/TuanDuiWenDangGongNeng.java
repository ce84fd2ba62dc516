/*
 * Command that opens TeamDocActivity, forwarding the inherited companyId as the "companyId" extra;
 * the value is read at execute time, so it must be set on the command beforehand.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.TeamDocActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 团队文档功能 
 */
public class TuanDuiWenDangGongNeng extends Command {
	
	public TuanDuiWenDangGongNeng(CommandReceiver receiver) {
		super(receiver);
	}
	
	@Override
	public void execute() {
		Intent intent = createIntent(TeamDocActivity.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}

}

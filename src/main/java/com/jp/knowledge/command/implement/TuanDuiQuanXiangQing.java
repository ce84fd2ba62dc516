/*
 * Command that opens TeamCircleShowDetailActivity, forwarding the inherited recordId as the "id"
 * extra, so the record must be set on the command before execute is called.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.TeamCircleShowDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 团队圈详情 
 */
public class TuanDuiQuanXiangQing extends Command {

	public TuanDuiQuanXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(TeamCircleShowDetailActivity.class);
		intent.putExtra("id", recordId);
		startActivity(intent);
	}

}

/*
 * Command that opens InvitePeopleActivity, forwarding the inherited companyId as the "companyId"
 * extra, so the company must be set on the command before execute runs.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.InvitePeopleActivity;

public class YaoQingChengYuanGongNeng extends Command {

	public YaoQingChengYuanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(InvitePeopleActivity.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}

}

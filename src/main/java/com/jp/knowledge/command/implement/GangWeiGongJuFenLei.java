/*
 * Opens the position tools detail screen for the record ID under a fixed Chinese title.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.PositionToolsDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 岗位工具分类
 * 
 */
public class GangWeiGongJuFenLei extends Command {

	public GangWeiGongJuFenLei(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(PositionToolsDetailActivity.class);
		intent.putExtra("id", recordId);
		// The title is a literal, so it does not depend on any receiver value.
		intent.putExtra("name", "岗位工具");
		startActivity(intent);
	}
}

/*
 * Opens the position tools screen with only the shared extras from createIntent, passing no extra
 * values.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.activity.PositionToolsActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 岗位工具
 * 
 */
public class GangWeiGongJuGongNeng extends Command {

	public GangWeiGongJuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(PositionToolsActivity.class));
	}
}

/*
 * Command with an empty execute body; running it starts no activity and reads no inherited state.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 体验详情，暂无操作 
 */
public class TiYanXiangQing extends Command {

	public TiYanXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}

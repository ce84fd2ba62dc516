/*
 * Command with an empty execute body, so running it builds no intent and starts no activity.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 *  Function: 融资详情，暂无操作 
 */
public class RongZiXiangQing extends Command {

	public RongZiXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}

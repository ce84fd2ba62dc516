/*
 * Command with an empty execute; a call returns immediately, building no intent and reading no
 * inherited field.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 企业详情，暂无操作
 */
public class QiYeXiangQing extends Command {

	public QiYeXiangQing(CommandReceiver receiver) {
		super(receiver);
	}
	
	@Override
	public void execute() {
		
	}

}

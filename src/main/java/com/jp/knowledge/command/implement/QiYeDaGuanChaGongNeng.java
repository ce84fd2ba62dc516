/*
 * Command whose execute is empty; invoking it starts nothing and leaves companyId, recordId and
 * parameterId unread and unchanged.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 企业大观察功能，暂无操作 
 */
public class QiYeDaGuanChaGongNeng extends Command {

	public QiYeDaGuanChaGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}

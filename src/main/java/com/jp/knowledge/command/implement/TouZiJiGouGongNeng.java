/*
 * Command whose execute does nothing, so a call builds no intent and changes no state.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 投资机构功能，暂无操作 
 */
public class TouZiJiGouGongNeng extends Command {

	public TouZiJiGouGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}

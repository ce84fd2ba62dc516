/*
 * Opens the help screen with only the shared extras from createIntent.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.HelpActivity;

/**
 * 点击帮助中心
 * 
 *
 */
public class BangZhuGongNeng extends Command{

	public BangZhuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
			startActivity(createIntent(HelpActivity.class));
		}
	}

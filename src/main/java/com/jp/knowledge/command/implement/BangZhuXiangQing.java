/*
 * Opens the help page screen, passing the record ID again under the key "pageId" alongside the
 * shared extras.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.HelpCatePageActivity;

/**
 * 点击单个页面
 * 
 *
 */
public class BangZhuXiangQing extends Command{

	public BangZhuXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(HelpCatePageActivity.class).putExtra("pageId", recordId));
	}
}

/*
 * Command whose execute opens CollectionActivity with a plain intent from the inherited
 * createIntent, carrying no extras and ignoring companyId, recordId and parameterId.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.CollectionActivity;

/**
 * Function: 收藏功能-点击显示收藏列表界面 
 */
public class ShouCangGongNeng extends Command {

	public ShouCangGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(CollectionActivity.class)); 
	}

}

/*
 * Brings the home screen to the front with the shared extras from createIntent.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 点击岗位知识
 * 
 *
 */
public class GangWeiZhiShiPaiXu extends Command{

	public GangWeiZhiShiPaiXu(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(HomeActivity.class);
		// With SINGLE_TOP, an existing home instance has the screens above it closed and gets this
		// intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}

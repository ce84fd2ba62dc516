/*
 * Command that opens MyCommentsActivity with a hard-coded tabIndex of 1, whereas
 * WoDeDianPingGongNeng opens the same activity without any tabIndex extra.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.MyCommentsActivity;

/**
 * Function: 我的回复功能点击显示-我的评论界面并默认显示我的回复列表 
 */
public class WoDeHuiFuGongNeng extends Command {

	public WoDeHuiFuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(MyCommentsActivity.class);
		intent.putExtra("tabIndex", 1);
		startActivity(intent);
	}

}

/*
 * Opens the job knowledge detail screen for the record ID under a fixed Chinese title.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.JobKnowledgeDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 岗位知识列表
 * 
 */
public class GangWeiZhiShiLieBiao extends Command {

	public GangWeiZhiShiLieBiao(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(JobKnowledgeDetailActivity.class);
		intent.putExtra("id", recordId);
		// The title is a literal, so it does not depend on any receiver value.
		intent.putExtra("name", "岗位知识");
		startActivity(intent);
	}
}

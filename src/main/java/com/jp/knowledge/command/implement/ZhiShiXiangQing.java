/*
 * Starts InfoDataDetailActivity for one record, sending recordId as "id" and parameterId, parsed
 * to an int, as "type".
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 文件作用：进入知识详情界面
 */

public class ZhiShiXiangQing extends Command {

    public ZhiShiXiangQing(CommandReceiver commandReceiver) {
        super(commandReceiver);
    }

    @Override
    public void execute() {
        Intent intent = createIntent(InfoDataDetailActivity.class);
        intent.putExtra("id", recordId);
        try {
            // If parameterId is null or not a number, "type" is left out and the finally block
            // still starts the activity.
            intent.putExtra("type", Integer.parseInt(parameterId));
        } catch (Exception ignored) {
        } finally {
            startActivity(intent);
        }
    }
}

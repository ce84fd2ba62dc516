/*
 * Turns a command name and the values held by a CommandReceiver into an object that opens an app
 * screen. The static factory finds a subclass by its simple name in the implement package using
 * reflection. Each subclass's execute builds an intent with createIntent and passes it to
 * startActivity.
 */
package com.jp.knowledge.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jp.knowledge.util.LogUtils;

/**
 * 命令模式，封装命令的实现抽象命令的定义
 */
public abstract class Command {

	/**
	 * 命令实现类所在包
	 */
	private final static String COMMAND_PACKAGE_PATH = "com.jp.knowledge.command.implement";
	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 公司ID
	 */
	protected String companyId;
	/**
	 * 实体ID
	 */
	protected String recordId;
	/**
	 * 消息ID
	 */
	protected String messageId;
	/**
	 * 消息参数ID
	 */
	protected String parameterId;
	/**
	 * 命令附带的参数
	 */
	protected Bundle extra;

	/**
	 * Values are copied once here, so later setter calls on the receiver do not change this
	 * command's fields.
	 */
	public Command(CommandReceiver receiver) {
		this.context = receiver.getContext();
		this.companyId = receiver.getCommpanyId();
		this.recordId = receiver.getRecordId();
		this.messageId = receiver.getMessageId();
		this.parameterId = receiver.getParameterId();
		this.extra = receiver.getExtra();
	}

	/**
	 * 创建命令，创建失败时返回只输出日志的命令
	 */
	public static Command create(String command, CommandReceiver receiver) {
		Command commandObject = null;
		try {
			// The class must sit directly in the implement package and have a public constructor
			// taking a CommandReceiver; for example "DaKaiWangZhi" loads the class of that name
			// there.
			commandObject = (Command) Class
					.forName(COMMAND_PACKAGE_PATH + "." + command)
					.getConstructor(CommandReceiver.class).newInstance(receiver);
		} catch (Exception e) {
			// A failed lookup, cast or constructor call lands here and leaves commandObject null.
			LogUtils.logError(e.getMessage());
		} finally {
			// Because of this fallback, create never returns null: an unknown name gives a command
			// whose execute only logs its field values.
			if (commandObject == null) {
				commandObject = new Command(receiver) {
					@Override
					public void execute() {
						LogUtils.logError(Command.class.getSimpleName()
								+ " Object Create Fail ---> " + toString());
					}
				};
			}
		}

		return commandObject;
	}

	/**
	 * 创建意图
	 */
	protected Intent createIntent(Class<? extends Activity> cls) {
		Intent intent = new Intent(context, cls);
		// NEW_TASK allows starting from a non-Activity context; SINGLE_TOP reuses the target if it
		// is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("companyId", companyId);
		intent.putExtra("recordId", recordId);
		intent.putExtra("messageId", messageId);
		intent.putExtra("parameterId", parameterId);
		intent.putExtra("extra", extra);
		// The subclass's simple name is sent too, so the opened screen can tell which command
		// launched it.
		intent.putExtra("command", getClass().getSimpleName());
		return intent;
	}

	/**
	 * 执行命令
	 */
	public abstract void execute();

	/**
	 * 打开Activity
	 */
	protected void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("{\"command\":")
				.append(getClass().getSimpleName())
				.append(",")
				.append("\"companyId\":")
				.append(companyId)
				.append(",")
				.append("\"recordId\":")
				.append(recordId)
				.append(",")
				.append("\"messageId\":")
				.append(messageId)
				.append(",")
				.append("\"parameterId\":")
				.append(parameterId)
				.append(",")
				.append("\"extra\":")
				.append(extra == null ? "null" : extra.toString()).append("}")
				.toString();
	}
}

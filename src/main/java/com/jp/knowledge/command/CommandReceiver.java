/*
 * Holds the context and IDs that a Command copies when it is built. They are set through the
 * constructors, the setters or the nested Builder. Nothing is validated, so any field may stay
 * null.
 */
package com.jp.knowledge.command;

import android.content.Context;
import android.os.Bundle;

/**
 * 接收者
 */
public class CommandReceiver {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 公司ID
	 */
	private String commpanyId;
	/**
	 * 实体ID
	 */
	private String recordId;
	/**
	 * 消息ID
	 */
	private String messageId;
	/**
	 * 消息参数ID
	 */
	private String parameterId;
	/**
	 * 命令附带的参数
	 */
	private Bundle extra;

	public CommandReceiver(Context context) {
		// Leaves every ID and the extra bundle null until the setters or the builder fill them.
		this(context, null, null, null, null, null);
	}

	public CommandReceiver(Context context, String commpanyId,
			String recordId, String messageId, String paramsId, Bundle extra) {
		this.context = context;
		// Delegates to setCompanyParams so the five values are assigned in one place.
		setCompanyParams(commpanyId, recordId, messageId, paramsId, extra);
	}

	/**
	 * 获取公司ID
	 */
	public String getCommpanyId() {
		return commpanyId;
	}

	/**
	 * 获取上下文
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 获取扩展数据
	 */
	public Bundle getExtra() {
		return extra;
	}

	/**
	 * 获取消息ID
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * 获取消息参数ID
	 */
	public String getParameterId() {
		return parameterId;
	}

	/**
	 * 获取实体ID
	 */
	public String getRecordId() {
		return recordId;
	}

	/**
	 * 设置公司ID
	 */
	public void setCommpanyId(String companyId) {
		this.commpanyId = companyId;
	}

	/**
	 * 设置全部参数
	 */
	public void setCompanyParams(String companyId, String recordId,
			String messageId, String paramsId, Bundle extra) {
		// Overwrites all five values at once, null included, unlike the single-field setters.
		this.commpanyId = companyId;
		this.recordId = recordId;
		this.messageId = messageId;
		this.parameterId = paramsId;
		this.extra = extra;
	}

	/**
	 * 设置扩展数据
	 */
	public void setExtra(Bundle extra) {
		this.extra = extra;
	}

	/**
	 * 设置消息ID
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * 设置消息参数ID
	 */
	public void setParameterId(String paramsId) {
		this.parameterId = paramsId;
	}

	/**
	 * 设置实体ID
	 */
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	/**
	 * Builder模式，对象创建者
	 */
	public static class Builder {

		/**
		 * The builder owns one receiver and changes it directly; no copy is made.
		 */
		private CommandReceiver receiver;

		public Builder(Context context) {
			receiver = new CommandReceiver(context);
		}

		/**
		 * Returns that same instance, so with calls made after build still change the returned
		 * receiver.
		 */
		public CommandReceiver build() {
			return receiver;
		}

		/**
		 * Each with method forwards to the matching setter and returns this for chaining, e.g. new
		 * Builder(ctx).withCompanyId(a).withRecordId(b).build().
		 */
		public Builder withCompanyId(String companyId) {
			receiver.setCommpanyId(companyId);
			return this;
		}

		public Builder withExtra(Bundle extra) {
			receiver.setExtra(extra);
			return this;
		}

		public Builder withMessageId(String messageId) {
			receiver.setMessageId(messageId);
			return this;
		}

		public Builder withParameterId(String paramsId) {
			receiver.setParameterId(paramsId);
			return this;
		}

		public Builder withRecordId(String recordId) {
			receiver.setRecordId(recordId);
			return this;
		}
	}
}

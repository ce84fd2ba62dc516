/*
 * Runs a given command by calling its execute method directly.
 */
package com.jp.knowledge.command;

public class CommandInvoker {

	public static void executeCommand(Command command) {
		command.execute();
	}
}

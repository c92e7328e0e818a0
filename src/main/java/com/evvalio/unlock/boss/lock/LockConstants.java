/*
 * Holds one shared string key constant for the lock package.
 */
package com.evvalio.unlock.boss.lock;

public class LockConstants {

	public static final String SHOW_TASK_INDEX = "show_task_index";
}

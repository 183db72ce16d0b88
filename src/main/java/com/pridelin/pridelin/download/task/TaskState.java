/*
 * Holds a task's error code together with a back reference to the TaskInfo that owns it.
 */
package com.pridelin.pridelin.download.task;

public final class TaskState {
	public int errorCode;
	final TaskInfo owner;

	public TaskState(TaskInfo info) {
		owner = info;
	}
}

/*
 * Holds TaskInfo entries waiting to start, in arrival order, and hands them to the manager's run
 * loop under a limit on running downloads. It keeps no lock of its own; the manager calls it from
 * its synchronized methods and from its worker thread.
 */
package com.pridelin.pridelin.download;

import com.pridelin.pridelin.download.task.TaskInfo;

import java.util.LinkedList;
import java.util.Queue;

final class DownloadQueue {
	final DownloadTaskManager owner;
	private Queue queue;

	public DownloadQueue(DownloadTaskManager manager2) {
		this.owner = manager2;
		this.queue = new LinkedList();
	}

	/**
	 * Blocks the calling thread until fewer than three tasks are active and an entry is waiting,
	 * polling every 10 ms; a waiting entry is not removed while three tasks run.
	 */
	public final TaskInfo takeNext() {
		while (true) {
			// at most three downloads run at the same time
			if (owner.activeTasks.size() < 3) {
				TaskInfo taskInfo = (TaskInfo) queue.poll();
				if (taskInfo != null) {
					return taskInfo;
				}
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final TaskInfo getAt(int i) {
		// Index access goes through the LinkedList behind the queue; an index at or past the end
		// yields null instead of an exception.
		return i >= size() ? null : (TaskInfo) ((LinkedList) queue).get(i);
	}

	public final void enqueue(TaskInfo taskInfo) {
		queue.offer(taskInfo);
	}

	public final int size() {
		return queue.size();
	}

	public final boolean remove(TaskInfo taskInfo) {
		return queue.remove(taskInfo);
	}

	public final void clear() {
		queue.clear();
	}
}

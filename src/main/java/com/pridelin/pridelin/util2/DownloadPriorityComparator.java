/*
 * Orders download tasks by ascending status and, within one status, by ascending creation time, so
 * older tasks come first.
 */
package com.pridelin.pridelin.util2;

import com.pridelin.pridelin.download.task.TaskInfo;

import java.util.Comparator;

public final class DownloadPriorityComparator implements Comparator<TaskInfo>
{

	@Override
	public final int compare(TaskInfo task1, TaskInfo task2)
	{
		if (task1.status == task2.status)
		{
			// Explicit comparison of the creation times keeps the result at -1, 0 or 1.
			return task1.createTime > task2.createTime ? 1 : (task1.createTime == task2.createTime ? 0 : -1);
		} else
		{
			return task1.status - task2.status;
		}
	}
}

/*
 * Orders TaskInfo download records by createTime, newest first, returning only the sign of the
 * long difference.
 */
package com.pridelin.pridelin.util2;

import com.pridelin.pridelin.download.task.TaskInfo;

import java.util.Comparator;

public final class DownloadComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		TaskInfo left = (TaskInfo) lhs;
		TaskInfo right = (TaskInfo) rhs;
		long sorted = left.createTime-right.createTime;
		//按时间降序排序
		return sorted > 0 ? -1 : (sorted < 0 ? 1 : 0);
	}

}

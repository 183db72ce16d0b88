/*
 * Mutable record of one download: URL, sizes, a status code, an owned TaskState for the error
 * code, and display fields such as title and icon. The constructor starts with zero bytes and
 * status 0 and links a fresh TaskState back to this object. fromMemberInfo fills a new record by
 * copying GameInfo fields one by one.
 */
package com.pridelin.pridelin.download.task;

import com.pridelin.pridelin.member.GameInfo;

public final class TaskInfo {
	public String url;
	public long totalSize;
	public long downloadedBytes;
	public int status;
	public TaskState state;
	public long resumeSize;
	public long createTime;
	public String versionName;
	public long fileSize;
	public int versionCode;
	public String title;
	public String idString;
	public Long timestamp;
	public String filePath;
	public String iconUrl;
	public String packageName;
	public int retryCount;

	public TaskInfo() {
		downloadedBytes = 0;
		status = 0;
		state = new TaskState(this);
	}

	/**
	 * Copies field to field exactly as listed, e.g. totalSize from downId and iconUrl from
	 * packageName; the other fields keep their defaults.
	 */
	public static TaskInfo fromMemberInfo(GameInfo memberInfo) {
		TaskInfo info = new TaskInfo();
		info.url = memberInfo.address;
		info.versionName = memberInfo.sizeString;
		info.fileSize = memberInfo.rating;
		info.versionCode = memberInfo.versionCode;
		info.title = memberInfo.gameName;
		info.filePath = memberInfo.icon;
		info.idString = String.valueOf(memberInfo.id);
		info.totalSize = memberInfo.downId;
		info.packageName = memberInfo.version;
		info.iconUrl = memberInfo.packageName;
		return info;
	}
}

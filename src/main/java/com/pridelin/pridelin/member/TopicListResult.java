/*
 * Parsed topic page holding errno, paging state, an optional intro text and a list of GameInfo
 * items, with a short toString for logs.
 */
package com.pridelin.pridelin.member;

import java.util.List;

public final class TopicListResult {

	public int errno;
	public int page;
	public int pageSize = 10;
	/**
	 * Set only when the server sent a size, which then replaces the default of 10.
	 */
	public boolean hasSize  = false;
	public boolean noMore = false;
	public int skipCount = 0;
	public String intro;
	public List items;
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("errno:").append(this.errno).append(",");
		builder.append("pageSize:").append(this.pageSize).append(",");
		builder.append("data size:").append(this.items == null ? 0 : this.items.size()).append(",");
		builder.append("nomore:").append(this.noMore).append(".");
		return builder.toString();
	}
}

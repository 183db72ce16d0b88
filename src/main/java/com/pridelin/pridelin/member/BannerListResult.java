/*
 * Parsed banner page holding errno, page number, page size, the noMore flag, skipCount and the
 * BannerItem list. toString gives a short log line.
 */
package com.pridelin.pridelin.member;

import java.util.List;

public final class BannerListResult {
	
	public int errno;
	public int page;
	public int pageSize = 10;
	/**
	 * True when the server reports no further pages.
	 */
	public boolean noMore = false;
	public int skipCount = 0;
	public List items;

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("errno:").append(this.errno).append(",");
		builder.append("page = " + this.page).append(",");
		builder.append("pageSize:").append(this.pageSize).append(",");
		builder.append("data size:").append(this.items == null ? 0 : this.items.size()).append(",");
		builder.append("nomore:").append(this.noMore).append(".");
		return builder.toString();
	}
}

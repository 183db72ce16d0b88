/*
 * Result of AppListRequest. It carries errno, paging state and DiscoverItem rows for list types,
 * or the raw JSON for the game-index type.
 */
package com.pridelin.pridelin.member;

import java.util.List;

import org.json.JSONObject;

public final class AppListResult {

	public JSONObject rawJson = null;
	public int errno;
	public int page;
	public int pageSize = 10;
	public boolean hasSize = false;
	public boolean noMore = false;//无更多标识 true：无更多 false： 有更多  
	/**
	 * Requested page size minus the number of items returned.
	 */
	public int skipCount = 0;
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

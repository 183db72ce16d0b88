/*
 * Opens a news item in NewsWebActivity when tapped, building the page address from the item's
 * server id.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

final class NewsClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	private final NewsInfo newsInfo;

	NewsClickListener(SearchResultAdapter searchResultAdapter, NewsInfo newsInfo) {
		this.adapter = searchResultAdapter;
		this.newsInfo = newsInfo;
	}

	@Override
	public final void onClick(View v) {
		// newsContentUrl is a format string, and the server id is inserted into it as a Long.
		String allUrl = String.format(AppUtils.newsContentUrl, Long.valueOf(newsInfo.serverId));
		// This replaces whatever summary held before, so it happens on every tap.
		newsInfo.summary = allUrl;// 用于传递url信息
		NewsWebActivity.start(adapter.fragment.context,newsInfo);// 跳入网页
	}
}

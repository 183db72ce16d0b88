/*
 * Holds one banner section: a title, content text, a "more" URL and a single AdItem, all filled in
 * by BannerJsonParser. The item click listener reads the title and the more URL to decide where a
 * tap leads.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.BaseItem;

public class BannerItem extends BaseItem {
	final DiscoverFragment fragment;
	private String title;
	private String content;
	private String moreUrl;
	private AdItem item;
	public BannerItem(DiscoverFragment fragment) {this.fragment = fragment;}
	public String getTitle() {
		return title;
	}
	public void setItem(AdItem item) {
		this.item = item;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMoreUrl() {
		return moreUrl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public AdItem getItem() {
		return item;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	
}

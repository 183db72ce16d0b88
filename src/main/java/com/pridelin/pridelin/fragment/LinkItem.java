/*
 * Holds one link row's title, content, icon and URL. The item click listener reads the title and
 * URL to open a paged game list.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.view.item.BaseItem;

public class LinkItem extends BaseItem {
	final DiscoverFragment fragment;
	private String title;
	private String content;
	private String icon;
	private String url;
	public LinkItem(DiscoverFragment fragment) {this.fragment = fragment;}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

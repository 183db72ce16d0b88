/*
 * Plain holder for one news page image: caption, url, pixel size and owning page.
 */
package com.pridelin.pridelin.activity;

public final class NewsImageInfo {
    public String caption;
	public String url;
    public int width;
    public int height;
    
    final NewsPageData owner;

	NewsImageInfo(NewsPageData owner) {
		this.owner = owner;
	}
}

package com.pridelin.pridelin.view.item;

/**
 * One banner: image, texts, colours and the link it opens (type is the link type, e.g. outlink).
 */
public class AdItem {
	public int id;
	public String title;
	public String subtitle;
	public String backgroundColor;
	public String theme;
	public String imageUrl;
	public String url;
	public String type;
}

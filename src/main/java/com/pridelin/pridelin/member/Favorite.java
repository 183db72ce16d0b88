package com.pridelin.pridelin.member;

/**
 * An article kept as a favourite by the other version's reader (NextNewsWebActivity): its id, title,
 * web address and the article's JSON.
 */
public class Favorite {
	public String id;
	public String title;
	public String url;
	public String json;
}

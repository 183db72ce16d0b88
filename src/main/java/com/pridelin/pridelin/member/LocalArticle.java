package com.pridelin.pridelin.member;

/**
 * An article the other version's reader (NextNewsWebActivity) has loaded, kept by the address it was
 * loaded from: its JSON as the server sent it.
 */
public class LocalArticle {
	public String id;
	public String json;

	public LocalArticle(String id, String json) {
		this.id = id;
		this.json = json;
	}
}

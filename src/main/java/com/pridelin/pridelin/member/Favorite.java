package com.pridelin.pridelin.member;

/**
 * An article kept as a favourite by the other version's reader (NextNewsWebActivity): its id and the
 * article's JSON.
 */
public class Favorite {
	public String id;
	public String json;
}

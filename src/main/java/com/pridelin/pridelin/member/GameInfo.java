/*
 * Serializable model of one game entry. GameListRequest fills the ids, name, icon, address,
 * counts, sizes, version, package, minimum SDK, update time, summary and gift flag. Screenshots,
 * comments and extras start empty, and loaded starts false.
 */
package com.pridelin.pridelin.member;

import com.pridelin.pridelin.util2.LinkType;

import java.io.Serializable;
import java.util.ArrayList;

public class GameInfo implements Serializable{
	public long id;
	public long downId;
	public String gameName;
	public String version;
	public String address;
	public long sizeInt;
	public String sizeString;
	public String icon;
	public int installCount;
	public int minSdk;
	public long updateTime;
	public String summary;
	public String downloadUrl;
	public int status;
	public boolean isGift;
	public String tag;
	
	public String packageName;
	public int versionCode;
	public LinkType extras = new LinkType();
	public String tags;
	public ArrayList screenshots = new ArrayList();
	public String category;
	public String author;
	public int rating;
	public ArrayList comments = new ArrayList();
	
	/**
	 * Starts false; nothing in this class changes it.
	 */
	public boolean loaded=false;
}

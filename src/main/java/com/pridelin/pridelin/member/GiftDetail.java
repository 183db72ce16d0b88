package com.pridelin.pridelin.member;

import java.util.ArrayList;

/**
 * A gift's detail page (app/gift/content): times in milliseconds, status 1 open, 2 not started,
 * 3 ended, and the gift's kinds (GiftInfo) in gifts.
 */
public class GiftDetail {
	public long id;
	public String title;
	public String name;
	public String imageUrl;
	public String thumbnail;
	public String code;
	public int total;
	public int received;
	public int remaining;
	public long startTime;
	public long endTime;
	public String condition;
	public String description;
	public String extra;
	public int status;
	public ArrayList gifts = new ArrayList();
}

/*
 * Plain holder for a loaded news page's id, links, text fields, raw JSON and image list, tied to
 * its activity.
 */
package com.pridelin.pridelin.activity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NewsPageData {
    public long id;
    public String thumbnailUrl;
    public String url;
    public String summary;
    public String title;
    public String author;
    public JSONObject json;
	final NewsWebActivity activity;
    public ArrayList images;
    
    public NewsPageData(NewsWebActivity a) {
    	activity = a;
        images = new ArrayList();
    }
}

/*
 * Serializable model of one app in a list, with status, progress and display flags, plus an
 * AppItemExtra and an AppDetail that each hold a back reference to this item.
 */
package com.pridelin.pridelin.member;

import android.graphics.drawable.Drawable;

import com.pridelin.pridelin.download.task.TaskInfo;

import java.io.Serializable;

public final class AppItem implements Serializable {
    public String title;
    public String version;
    public String name;
    public String url;
    public String tag;
    public int status;
    public int progress;
    public String appId;
    public long fileSize;
    public long timestamp;
    public boolean checked;
    
    public boolean recommended;
    public boolean gift;
    public int rank;
    public boolean installed;
    public int count;
    public int sortOrder;
    public Drawable icon;
    public boolean visible = true;
    
    /**
     * Built per instance, so every AppItem owns its own extra and detail, each pointing back at
     * it.
     */
    public AppItemExtra extra = new AppItemExtra(this);
    public AppDetail detail = new AppDetail(this);
    
    /**
     * Fills a new TaskInfo with status 1, field to field as written: title from appId, url from
     * detail.updateUrl, filePath from detail.thumb, iconUrl from name, idString from
     * detail.serverId in decimal (42 gives "42"), totalSize from detail.downloadId. Requires
     * app.detail to be non-null.
     */
    public static TaskInfo toDownloadTask(AppItem app) {
        TaskInfo task = new TaskInfo();
        task.status = 1;
        task.title = app.appId;
        task.url = app.detail.updateUrl;
        task.filePath = app.detail.thumb;
        task.iconUrl = app.name;
        task.idString = String.valueOf(app.detail.serverId);
        task.totalSize = app.detail.downloadId;
        return task;
    }
}

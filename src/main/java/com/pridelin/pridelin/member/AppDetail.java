package com.pridelin.pridelin.member;

import java.io.Serializable;

/**
 * Detail fields for one AppItem, holding a back reference to it. Created together with the item.
 */
public final class AppDetail implements Serializable {
    final AppItem owner;

    public long updateTime;
    public long downloadId;
    public long serverId;
    public int versionInt;
    public String versionString;
    public int minSdkVersion;
    public String updateInfo;
    public String thumb;
    public String updateAppSize;
    public String updateUrl;

    public AppDetail(AppItem owner) {
        this.owner = owner;
    }
}

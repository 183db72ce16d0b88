package com.pridelin.pridelin.member;

import java.io.Serializable;

/**
 * Detail fields for one AppItem, holding a back reference to it. Created together with the item.
 */
public final class AppDetail implements Serializable {
    final AppItem owner;

    public long size;
    public long time;
    public long updated;
    public int type;
    public String url;
    public int state;
    public String summary;
    public String iconUrl;
    public String title;
    public String imageUrl;

    public AppDetail(AppItem owner) {
        this.owner = owner;
    }
}

/*
 * Holds one GameInfo for a single-app discover row, on top of what LinkItem keeps; SingleAppParser
 * sets it through setApp.
 */
package com.pridelin.pridelin.fragment;

import com.pridelin.pridelin.member.GameInfo;

public final class AppItemModel extends LinkItem {
    private GameInfo app;
    final DiscoverFragment owner;

    public AppItemModel(DiscoverFragment discoverfragment) {
        super(discoverfragment);
        owner = discoverfragment;
    }

    public final void setApp(GameInfo gameinfo) {
        app = gameinfo;
    }

    public final GameInfo getApp() {
        return app;
    }
}

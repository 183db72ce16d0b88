package com.pridelin.pridelin.member;

import java.io.Serializable;

/**
 * Extra data for one AppItem, holding a back reference to it. status starts at 0.
 */
public final class AppItemExtra implements Serializable {
    final AppItem owner;

    public int status;

    public AppItemExtra(AppItem owner) {
        this.owner = owner;
    }
}

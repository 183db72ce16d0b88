/*
 * Holds the AdItem list that BannerParser builds for one banner row, assigned straight to the
 * package-visible banners field.
 */
package com.pridelin.pridelin.fragment;

import java.util.List;

import com.pridelin.pridelin.view.item.BaseItem;

public final class BannerGroupModel extends BaseItem {
    final DiscoverFragment owner;
    List banners;

    public BannerGroupModel(DiscoverFragment discoverfragment) {

        super();
        owner = discoverfragment;
    }
}

/*
 * Holds the data for one group row: its title, its icon key and the URL opened on tap.
 */
package com.pridelin.pridelin.fragment.appdetail;

final class GroupItem {
    String title;
    String iconKey;
    String url;
    final RaidersListFragment fragment;

    GroupItem(RaidersListFragment owner) {
        fragment = owner;
    }
}

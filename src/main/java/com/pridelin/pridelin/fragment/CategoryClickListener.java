/*
 * Opens a two-tab group list for the category whose index is stored in the clicked view's tag,
 * taking the title and page URLs from AppClassifyFragment's arrays.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.GroupListActivity;

import java.util.ArrayList;
import java.util.List;

final class CategoryClickListener implements View.OnClickListener {
    final AppClassifyFragment fragment;

    CategoryClickListener(AppClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be non-null and its text an integer index into titles and pageUrls,
        // otherwise this line throws.
        int i = Integer.valueOf(v.getTag().toString());

        String title = fragment.titles[i];
        ArrayList urls = new ArrayList(2);
        ArrayList titles = new ArrayList(2);
        ArrayList types = new ArrayList(2);
        ArrayList sizes = new ArrayList(2);

        sizes.add(10);
        sizes.add(10);
        types.add("game");
        types.add("game");

        // The four lists are parallel, so tab k gets title k, URL k, type game and size 10;
        // pageUrls[i][1] feeds the first tab.
        urls.add(fragment.pageUrls[i][1]);
        urls.add(fragment.pageUrls[i][0]);

        titles.add("推荐");
        titles.add("最新");

        GroupListActivity.startGroupListWithLists(fragment.context, title, titles, urls, types, sizes);
    }
}

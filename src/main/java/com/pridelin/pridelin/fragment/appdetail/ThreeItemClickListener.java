/*
 * Opens a paged game list for a three-app row. The clicked view's tag, which the adapter writes as
 * the view type and position, leads back to the Result in the fragment's items. When that row's
 * item is an AppDetailItem, a one-page list is started under the item's title.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.ListGameActivity;
import com.pridelin.pridelin.util.AppUtils;

import java.util.ArrayList;

final class ThreeItemClickListener implements View.OnClickListener {
    final AppDetailFragment fragment;

    ThreeItemClickListener(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // Tag format: "<view type>,<item position>"
        String[] split = view.getTag().toString().split(",");
        if (ViewType.VIEW_TYPE_THREE.getValue() == Integer.valueOf(split[0]).intValue()) {
            Class<AppDetailItem> cls = AppDetailItem.class;
            int position = Integer.valueOf(split[1]);
            BaseItem item = ((Result) this.fragment.items.get(position)).getItem();
            if (cls.isInstance(item)) {
                AppDetailItem appDetailItem = (AppDetailItem) item;
                String title = appDetailItem.getTitle();
                // The address is apiBase, then the version string without its first character,
                // then "page/[page]". For example, a version of "/x/" gives apiBase +
                // "x/page/[page]".
                String toString = new StringBuilder(String.valueOf(AppUtils.apiBase)).append(appDetailItem.getVersion().substring(1)).append("page/[page]").toString();
                ArrayList arrayList = new ArrayList(1);
                ArrayList titles = new ArrayList(1);
                arrayList.add(toString);
                // One empty title is paired with the one address, so both lists have the same
                // length.
                titles.add("");
                ListGameActivity.startWithPages(this.fragment.context, title, titles, arrayList);
            }
        }
    }
}

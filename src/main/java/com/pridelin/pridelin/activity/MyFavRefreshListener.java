/*
 * On click, reloads the favourites tab being shown. It reads the pager's current item, fetches the
 * cached fragment through the adapter and calls onDataChanged. A null adapter, pager or fragment
 * makes the click do nothing.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.fragment.BaseFragment;

final class MyFavRefreshListener implements View.OnClickListener {

    final MyFavActivity activity;

    MyFavRefreshListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.adapter != null && activity.viewPager != null) {
            int position = activity.viewPager.getCurrentItem();
            BaseFragment fragment = activity.adapter.getFragment(position);
            if (fragment != null) {
                fragment.onDataChanged();
            }
        }
    }
}

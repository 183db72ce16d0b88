/*
 * On click, gets the fragment for the pager's current page from the pager adapter. When that
 * fragment is a BaseFragment, it calls onDataChanged so the fragment can reload; any other
 * fragment is left alone.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pridelin.pridelin.fragment.BaseFragment;

final class GroupListRefreshListener implements View.OnClickListener {

    final GroupListActivity activity;

    GroupListRefreshListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Class<BaseFragment> base = BaseFragment.class;
        Fragment fragment = activity.pagerAdapter.getItem(activity.viewPager.getCurrentPage());
        if (base.isInstance(fragment)) {
            ((BaseFragment)fragment).onDataChanged();
        }
    }
}

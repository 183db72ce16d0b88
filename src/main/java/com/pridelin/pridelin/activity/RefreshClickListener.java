/*
 * Tells the fragment on the AppMangerActivity pager's current page that its data has changed. A
 * click does nothing while the adapter or the ViewPager is null, or when the adapter has no
 * fragment for the current item.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.fragment.BaseFragment;

final class RefreshClickListener implements View.OnClickListener {
    final AppMangerActivity activity;

    RefreshClickListener(AppMangerActivity appMangerActivity) {
        this.activity = appMangerActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.pagerAdapter != null) {
            if (this.activity.viewPager != null) {
                BaseFragment fragment = this.activity.pagerAdapter.getFragment(this.activity.viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.onDataChanged();
                }
            }
        }
    }
}

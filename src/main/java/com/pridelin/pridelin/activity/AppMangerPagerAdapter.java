package com.pridelin.pridelin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pridelin.pridelin.fragment.BaseFragment;
import com.pridelin.pridelin.fragment.DownLoadMangerFragment;
import com.pridelin.pridelin.fragment.NativeGameMangerFragment;

/**
 * Pages of the manager: 0 is the download queue, 1 the local games. The popup menu actions of
 * AppMangerActivity end here.
 */
final class AppMangerPagerAdapter extends FragmentPagerAdapter {
	final AppMangerActivity activity;
	DownLoadMangerFragment downloadFragment;
	NativeGameMangerFragment nativeFragment;
	// Set by the pages when they load; a page without items has no menu.
	final boolean[] hasItems = new boolean[2];
	private final String[] titles = new String[] { "下载管理", "本地游戏" };

	AppMangerPagerAdapter(AppMangerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	public final BaseFragment getFragment(int position) {
		if (position == 0) {
			if (downloadFragment == null) {
				downloadFragment = DownLoadMangerFragment.newInstance();
			}
			return downloadFragment;
		}
		if (nativeFragment == null) {
			nativeFragment = NativeGameMangerFragment.newInstance();
		}
		return nativeFragment;
	}

	@Override
	public final Fragment getItem(int position) {
		return getFragment(position);
	}

	// After a restart the pager hands back the fragments it restored, not getItem's.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		if (position == 0) {
			downloadFragment = (DownLoadMangerFragment) fragment;
		} else {
			nativeFragment = (NativeGameMangerFragment) fragment;
		}
		return fragment;
	}

	@Override
	public final int getCount() {
		return titles.length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles[position];
	}

	final boolean isDisabledPage(int position) {
		return !hasItems[position];
	}

	// Sort codes: 1001/1002 on the download page, 1001/1003/1004/1005 on the local games page.
	final void setMode(int mode) {
		if (activity.viewPager.getCurrentItem() == 0) {
			downloadFragment.sortItems(mode);
		} else {
			nativeFragment.sortBy(mode);
		}
	}

	// Starts every waiting, paused or failed download.
	final void selectAll() {
		downloadFragment.startAll();
	}

	// Pauses every running download.
	final void resetSelection() {
		downloadFragment.pauseAll();
	}

	// The clear dialog was confirmed: completed downloads go.
	final void confirmDelete() {
		downloadFragment.removeFinished();
	}

	// Local games: multi-select for uninstalling.
	final void deleteSelected() {
		nativeFragment.startActionMode(activity.host);
	}
}

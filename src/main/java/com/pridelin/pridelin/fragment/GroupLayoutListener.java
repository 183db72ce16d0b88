package com.pridelin.pridelin.fragment;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.pridelin.pridelin.GroupType;
import com.pridelin.pridelin.util2.AppUtils;

final class GroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final GroupFragments fragment;
	private final ViewTreeObserver observer;

	GroupLayoutListener(GroupFragments fragments, ViewTreeObserver viewtreeobserver) {
		fragment = fragments;
		observer = viewtreeobserver;
	}

	/**
	 * removeOnGlobalLayoutListener exists only from Jelly Bean, so older releases use the older
	 * name; isAlive guards against calling a dead observer.
	 */
	@Override
	@SuppressLint({ "NewApi" })
	public final void onGlobalLayout() {
		// only needed once, so unregister on the first layout pass
		if (observer.isAlive())
			if (AppUtils.isJellyBeanOrLater())
				observer.removeOnGlobalLayoutListener(this);
			else
				observer.removeGlobalOnLayoutListener(this);
		// Only the ZYX and DT groups open on their second page; other groups do nothing after layout.
		if (fragment.group == GroupType.ZYX.getCode())
			fragment.viewPager.scrollToSecondPage();
		else if (fragment.group == GroupType.DT.getCode())
			fragment.viewPager.scrollToSecondPage();
	}
}

/*
 * Handles tab selection: choosing the already selected tab refreshes the current GroupFragments
 * page, and choosing another tab calls showTab with the new index.
 */
package com.pridelin.pridelin;

import com.pridelin.pridelin.fragment.GroupFragments;
import com.pridelin.pridelin.view.radio.OnRadioSelectedListener;

final class MainTabSelectListener implements OnRadioSelectedListener {

	final MainActivity activity;

	MainTabSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelectionChanged(int curIndex, int oldIndex) {
		if(oldIndex == curIndex){  // 如果已经在选中的页面，再次点击则更新
			if(activity.currentFragment != null && activity.currentFragment instanceof GroupFragments){
				((GroupFragments)activity.currentFragment).refreshCurrentPage();
			}
		}else{   // 否则切换到当前页
			activity.showTab(curIndex);
		}
	}

}

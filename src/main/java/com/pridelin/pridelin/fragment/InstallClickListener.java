/*
 * Handles the row action button. It takes the icon from the SingleAppItemView two parents up and
 * the item from the position in the button's tag, then either starts the install flow or opens the
 * installed app.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.view.SingleAppItemView;

final class InstallClickListener implements View.OnClickListener {

	InstallClickListener(SampleAppListFragment fragment) {
		this.fragment = fragment;
	}

	final SampleAppListFragment fragment;

	@Override
	public final void onClick(View view) {
		SingleAppItemView appView = (SingleAppItemView) view.getParent().getParent();
		ImageView image = appView.getIconView();
		int p = Integer.valueOf(view.getTag().toString()).intValue();
		GameInfo item = (GameInfo) fragment.items.get(p);
		if (item != null) {
			AppItem cachedItem = fragment.application.getAppInfo(item.packageName);
			// Installs when no cached entry exists or the item's versionCode is greater than the
			// cached progress. For example, 12 against 10 installs, while 10 against 10 launches
			// the app.
			if (cachedItem == null || item.versionCode > cachedItem.progress)
				fragment.onInstallClick(item, image);
			else
				AppUtils.launchOtherApp(
						fragment.context, item.packageName);
		}
	}
}

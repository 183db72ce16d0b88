/*
 * Handles toolbar taps by view id. The two update buttons install a downloaded update APK or start
 * CheckUpdateService to get it. The third button closes the update reminder and collapses its
 * item, and the exit button kills the app's own process.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.service.CheckUpdateService;
import com.pridelin.pridelin.util2.AppUtils;

import java.io.File;

/** Handles the reload, exit and update buttons. */
final class ToolbarClickListener implements View.OnClickListener {

	final DiscoverFragment fragment;

	ToolbarClickListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_update:
		case R.id.txt_update2:
			during_download_update_click3(v);
			break;
		case R.id.txt_update3:
			DiscoverFragment.closeUpdateRemind(fragment);
			// topItems is cleared only when it exists, but the reminder is closed and the item
			// collapsed either way.
			if (fragment.topItems != null) {
				fragment.topItems.clear();
				DiscoverFragment.clearTopItems(fragment);
			}
			DiscoverFragment.collapseUpdateItem(fragment);
			break;
		case R.id.txt_exit2:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			break;
		}
	}

	private void during_download_update_click3(View v) {
		File f = new File(fragment.application.getUpdateApkPath());
		// If an APK already exists at the update path it is installed directly; otherwise the
		// service is started with this action string.
		if (f.exists()) {
			AppUtils.installApk(fragment.context, fragment.application.getUpdateApkPath());
		} else {
			Intent i = new Intent(fragment.context, CheckUpdateService.class);
			i.setAction("com.pridelin.game.down.newversion.apk");
			fragment.context.startService(i);
		}
	}
}

/*
 * Handles the update check response by parsing version info from an XML pull parser and comparing
 * it with the installed versionName, then either starting TestService's upgrade download or
 * showing the up-to-date toast.
 */
package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridelin.pridelin.member.VersionInfo;

import org.xmlpull.v1.XmlPullParser;

/**
 * The update answer of AppUtils.checkUpdate: a version newer than the installed one is downloaded by
 * TestService, otherwise the user hears that this is the newest.
 */
final class UpgradeCheckListener implements Response.Listener {
	final Context context;

	UpgradeCheckListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onResponse(Object response) {
		VersionInfo info = response == null ? null : VersionInfo.parse((XmlPullParser) response);
		String current = "";
		// If the package lookup fails, the installed version stays the empty string for the
		// comparison.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			current = packageInfo.versionName == null ? "" : packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A download needs a url, a version name and a version that compareVersions ranks above
		// the installed one; a null response gets the up-to-date toast.
		if (info != null && !TextUtils.isEmpty(info.url) && info.versionName != null
				&& com.pridelin.pridelin.util2.AppUtils.compareVersions(info.versionName, current) > 0) {
			Toast.makeText(context, "发现新版本 " + info.versionName + "，开始下载", Toast.LENGTH_SHORT).show();
			TestService.startUpgrade(context, info.url);
		} else {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}

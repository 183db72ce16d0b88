/*
 * startDownload is static and can be called without the menu; onClick only closes the popup first.
 * Both download and delete take the package path from apkFile, so they agree on where it lives.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.AppInfo;

import java.io.File;

/**
 * The menu's Download: the system download manager fetches the app's package to apkFile, and the app
 * is listed among the downloads (status 100, downloading).
 */
public final class DownloadAction implements View.OnClickListener {
	final ActionPopup menu;
	final Activity activity;
	final AppInfo info;

	DownloadAction(ActionPopup menu, Activity activity, AppInfo info) {
		this.menu = menu;
		this.activity = activity;
		this.info = info;
	}

	public static File apkFile(Context context, AppInfo info) {
		// The name is the app id plus ".apk" in the app's external files directory; for example,
		// id 42 gives 42.apk.
		return new File(context.getExternalFilesDir(null), info.id + ".apk");
	}

	public static void startDownload(Activity activity, AppInfo info) {
		// A null or empty URL only shows a toast: nothing is enqueued, and the status and saved
		// record stay as they were.
		if (TextUtils.isEmpty(info.apkUrl)) {
			Toast.makeText(activity, "暂无下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.apkUrl));
		request.setDestinationUri(Uri.fromFile(apkFile(activity, info)));
		request.setTitle(info.title);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// The status is set and the record saved only after enqueue returns; the broadcast that
		// follows lets listeners reread the downloads.
		info.status = 100;
		LocalCacheManager.getInstance(activity).saveDownload(info);
		activity.sendBroadcast(new Intent("ACTION_REFRESH"));
		Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		startDownload(activity, info);
	}
}

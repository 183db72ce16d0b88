/*
 * Runs the main screen's startup work off the UI thread, then finishes setup on it. doInBackground
 * loads the installed-app and download-task caches, starts the download, web and upload services,
 * and trims the image cache. The progress publish between the two cache loads makes
 * onProgressUpdate obtain the DownloadManager on the UI thread. onPostExecute shows the first tab,
 * enables the tab bar, hides the progress bar and creates the desktop shortcut, unless the
 * activity was destroyed meanwhile.
 */
package com.pridelin.pridelin;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.pridelin.pridelin.activity.AKeyInstall;
import com.pridelin.pridelin.download.DownloadManager;
import com.pridelin.pridelin.download.DownloadService;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.webserver.WebService;

final class InitTask extends AsyncTask {

		final MainActivity activity;
		InitTask(MainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			MyApplication app= MyApplication.getInstance();
			app.getAppInfoCache();
			// The published value is ignored; the call only triggers onProgressUpdate.
			publishProgress(new String[] { "" });
			app.getDownloadTasks();
			Intent intent = new Intent();
			intent.setAction("com.pridelin.download.services.IDownloadService");
			intent.setClass(activity.self, DownloadService.class);
			activity.startService(intent);
			Intent intent2 = new Intent();
			intent2.setClass(activity.self, WebService.class);
			activity.self.startService(intent2);
			activity.startUploadServices();
			// 150 * 1024 * 1024 is 157,286,400 bytes.
			if (AppUtils.getCacheSize(activity.self)> 150 * 1024 * 1024){ // 清理
				ImageRequestManager.getInstance(activity.self).clearCache(false);
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute((String)result);
			if(activity.destroyed)
			{
				return ;
			}
			activity.showTab(0);
			activity.tabBar.setEnabled(true);

			activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);

			ImageRequestManager.getInstance(activity.self);
			
			// Opens AKeyInstall only when the activity was not started with is_task, Wi-Fi is
			// connected, the one-key flag is unset and the network is available; the flag is set
			// before the screen starts.
			if(!activity.fromTask){
				if (com.pridelin.pridelin.util.AppUtils.isWifiConnected(activity.self)
						&& !com.pridelin.pridelin.util.AppUtils.isOneKeyInstall(activity.self)) {
					if (com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(activity.self)) {
						com.pridelin.pridelin.util.AppUtils.setOneKeyInstall(activity.self);
						Intent intent = new Intent(activity.self,
								AKeyInstall.class);
						activity.startActivity(intent);
					}
				}
			}
			
			AppUtils.createDesktopShortcut(activity.self);
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
			super.onProgressUpdate((String[])values);
			activity.downloadManager = DownloadManager.getInstance(activity.self);
		}
		

	}

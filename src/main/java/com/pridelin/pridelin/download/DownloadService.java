/*
 * Started service that turns each intent carrying the IDownloadService action into a call on its
 * DownloadTaskManager, chosen by the integer type extra and usually the url extra. The manager is
 * created once in onCreate and kept for the service's lifetime.
 */
package com.pridelin.pridelin.download;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.pridelin.pridelin.MyApplication;

/**
 * The Class DownloadService.
 */
public class DownloadService extends Service {

	/** The manager. */
	private DownloadTaskManager manager;

	/** The context. */
	private Context context;

	private MyApplication app;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so clients cannot bind and interact only by starting the service with
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		app = MyApplication.getInstance();
		manager = new DownloadTaskManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// Intents with any other action fall through and are ignored.
			if ("com.pridelin.download.services.IDownloadService".equals(action)) {
				int type = intent.getIntExtra("type", -1);
				String path = intent.getStringExtra("url");
				switch (type) {
				
				case 4:
					if (TextUtils.isEmpty(path) == false) {
						if (manager != null) {
							manager.deleteDownload(path);
						}
					}
					break;
				case 6:
					if (TextUtils.isEmpty(path) == false) {
						if (manager != null && manager.isDownloading(path) == false) {
							manager.addDownload(path);
						}
					}
					break;
				case 7:
					// Read from the extra key as spelled; absent means false.
					boolean isNetFailed = intent.getBooleanExtra("_is_net_faild", false);
					if (manager != null) {
						manager.pauseAndStop(isNetFailed);
					}
					break;
				case 3:
					if (TextUtils.isEmpty(path) == false) {
						if (manager != null) {
							manager.removeFromQueue(path);
						}
					}
					break;
				case 2:
					if (manager.isRunning() == false) {
						manager.startLoop();
					}
					break;
				case 28:
					if (manager != null) {
						manager.decrementActive();
					}
					break;
				// Does nothing, so it also skips the stop check in the default branch.
				case 30:
					break;

				default:
					// Stops the service only when the manager is not alive and the application
					// reports 0 from resumeDownloads; the same check runs for a null intent.
					if (manager != null && !manager.isAlive() && app.resumeDownloads()==0) {
						stopSelf();
					}
					break;
				}
			}
		} else {
			if (manager != null && !manager.isAlive()&& app.resumeDownloads()==0) {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

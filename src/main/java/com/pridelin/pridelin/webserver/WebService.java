package com.pridelin.pridelin.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the local download bridge (WebServerThread, loopback port 5755) running. Started by
 * InitTask.
 */
public class WebService extends Service {
	WebServerThread serverThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the server runs leaves it alone.
		if (serverThread == null || !serverThread.isAlive()) {
			serverThread = new WebServerThread(this);
			serverThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverThread != null) {
			serverThread.stopServer();
		}
	}
}

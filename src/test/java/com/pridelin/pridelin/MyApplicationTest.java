package com.pridelin.pridelin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void holdsTheDownloadTasksOfRecordStoreAndTheInstalledUserApps() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		TaskInfo task = new TaskInfo();
		task.url = "http://api.portal.example/down/5101.apk";
		task.title = "星际远征";
		task.status = 3;
		RecordStore.getInstance(app).saveDownload(task);

		PackageInfo user = new PackageInfo();
		user.packageName = "com.example.fruitmatch";
		user.versionCode = 142;
		user.applicationInfo = new ApplicationInfo();
		user.applicationInfo.packageName = user.packageName;
		user.applicationInfo.publicSourceDir = "/data/app/fruitmatch.apk";
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.systemapp";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(user);
		shadowOf(app.getPackageManager()).installPackage(system);

		TaskInfo loaded = (TaskInfo) app.getDownloadTasks().get(task.url);
		assertEquals("星际远征", loaded.title);
		assertEquals(3, loaded.status);
		app.getAppInfoCache();
		assertEquals(142, app.getAppInfo("com.example.fruitmatch").progress);
		assertNull(app.getAppInfo("com.example.systemapp"));
	}
}

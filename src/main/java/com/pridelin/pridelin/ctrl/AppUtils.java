package com.pridelin.pridelin.ctrl;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.client.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the other version's classes (sub/, gamedownload/, ctrl/): times, sizes, settings, images.
 */
public class AppUtils {

	public static String formatTime(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * The refresh time is kept already formatted; an empty one shows as empty.
	 */
	public static String formatTime(String time) {
		return TextUtils.isEmpty(time) ? "" : time;
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	public static String formatSize(long bytes) {
		return com.pridelin.pridelin.util2.AppUtils.formatFileSize(bytes);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * Asks the main version's update address for the newest version; a newer one is downloaded and
	 * installed by TestService.
	 */
	public static void checkUpdate(Context context) {
		if (!com.pridelin.pridelin.util.AppUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		com.pridelin.pridelin.util.AppUtils.sendRequest(context, com.pridelin.pridelin.util.AppUtils.updateXmlUrl,
				new UpgradeCheckListener(context));
	}

	public static void share(Context context, String subject, String text) {
		com.pridelin.pridelin.util.AppUtils.shareText(context, subject, text);
	}

	/** Writes str to the file at path (UTF-8), making its folder; a failure is only logged. */
	public static void writeFile(String path, String str) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(str.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Bytes the image loader's disk cache holds (the loader is set up on first use). */
	public static long getImageCacheSize(Context context) {
		initImageLoader(context);
		return folderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
	}

	static long folderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? folderSize(f) : f.length();
		}
		return size;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Shows the image at url in the view through Universal-Image-Loader, set up on first use.
	 */
	public static void loadImage(Context context, ImageView view, String url) {
		initImageLoader(context);
		ImageLoader.getInstance().displayImage(url, view);
	}

	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** Routes the client through the WAP proxy when the active network is a WAP one. */
	public static void setupHttpClient(Context context, HttpClient client) {
		com.pridelin.pridelin.util.AppUtils.applyWapProxy(context, client);
	}
}

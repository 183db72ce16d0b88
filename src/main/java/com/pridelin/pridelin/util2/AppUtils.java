/*
 * Static helpers for handling apps and their files. They convert and format sizes, counts and
 * dates, measure and delete files, query PackageManager about installed apps and APK archives, and
 * start launch, install and uninstall intents. Most other methods are save/get pairs over
 * SharedPreferences, where each getter must use the same file name and key as its saver.
 * isUpdateDownloaded combines three sources: the version stored by markUpdateDownloaded, the
 * update info stored by saveUpdateInfo, and the installed version name. It therefore reports true
 * only after both saves have run and the marked version is newer than the installed one.
 */
package com.pridelin.pridelin.util2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.LunchActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用相关的一些工具类 
 */
public final class AppUtils {

	/**
	 * Preference keys inside the "sequence" and "_sortMethod" files; saveSequence/getSequence and
	 * saveSortMethod/getSortMethod must share them.
	 */
	private static String stateKey = "_is_by_state";
	private static String sortMethodKey = "method" ;
	
	/**
	 * Public strings handed out by getSortKeyByIndex; callers get one of these values back rather
	 * than the index.
	 */
	public static  String indexKey1 = "index_1";
	public static  String indexKey2 = "index_2";
	public static  String indexKey3 = "index_3";
	public static  String indexKey4 = "index_3";
	
	/**
	 * Divides pixels by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest value; for example 45 px at density 2.0 gives 22.5 + 0.5 = 23.
	 */
	public static int pxToDip(Context context,float px) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float scaledDensity = displayMetrics.density;
		return (int) (px / scaledDensity + 0.5f);
	}
	
	/**
	 * 根据TaskInfo回去下载百分比
	 * @param taskInfo 任务信息类
	 * @return 下载百分比
	 */
	public static int getDownloadPercent(TaskInfo taskInfo){
		double result = 0;
		// A null task or a zero fileSize returns 0, which also avoids dividing by zero; otherwise
		// the percentage is truncated, so 1023 of 2048 bytes gives 49.95 and returns 49.
		if(taskInfo !=null && taskInfo.fileSize!=0){
			double current = taskInfo.downloadedBytes*(1.0d);
			double total = taskInfo.fileSize;
			result = (current/total)*100;
		}
		return (int) result;
	}
	
/**
 * 获取指定文件或目录所占磁盘空间
 * @param f
 * @return
 */
public static long getFileSize(File f){//取得文件夹大小
    // Recurses through directories and sums plain file lengths in bytes; a missing path gives 0,
    // and a directory whose listFiles() returns null adds nothing.
    long size = 0;
    if(f.exists()){
    	if(f.isDirectory()){
    		File flist[] = f.listFiles();
    		if(flist != null){
	        for (int i = 0; i < flist.length; i++) {
	            size = size + getFileSize(flist[i]);
	        }
    		}
    	}else{
    		size = f.length();//f.length();放回的是字节
    	}
    	
    }
    return size;
}
	/**
	 * 获取已安装应用的相关信息
	 * @param context
	 * @param packageName
	 * @return
	 */
	 public static AppItem getAppInfo(Context context, String packageName) {
		 // Results go into AppItem fields as follows: label into appId, versionCode into progress,
		 // versionName into title, formatted APK size into version, byte size into status, and APK
		 // modification time into fileSize; visible records whether the lookup succeeded.
		 AppItem appItem = new AppItem();
		 PackageManager pm = context.getPackageManager();
		 try {
			 	//name
				appItem.appId = pm.getApplicationInfo(packageName,0)
				  .loadLabel(pm).toString();
				//versionCode
				appItem.progress = pm.getPackageInfo(packageName, 0).versionCode;
				//versionName
				appItem.title = pm.getPackageInfo(packageName, 0).versionName;
				//version  version最后格式化得出
				String sourceDir = pm.getApplicationInfo(packageName,0).
				publicSourceDir;
				// With no APK path, fixed values are stored instead: "1M", 1024 bytes and the
				// current time.
				if(TextUtils.isEmpty(sourceDir)){
					appItem.version = "1M";
					appItem.status = 1024;
					appItem.fileSize = System.currentTimeMillis();
				}else{
					File file = new File(sourceDir);
					appItem.version =  formatFileSize((Integer.valueOf((int) file.length()))) ;
					appItem.status = Integer.valueOf((int) file.length());
					appItem.fileSize = (file.lastModified());
				}
				appItem.visible = true;
			
			
		 } catch (NameNotFoundException e) {
				 e.printStackTrace();
				 // visible=false tells callers the package lookup failed; name is still set to
				 // packageName below in both cases.
				 appItem.visible=false;
		  }
		//packageName
		  appItem.name = packageName;
		 return appItem;
		 }
	
	/**
	 * 调整各个单位的计算方式  
	 * @param count
	 * @return
	 */
	public static String formatCount(int count){
		// Counts above 99,999,999 are shown in units of 亿 (10^8) and counts above 9,999 in units
		// of 万 (10^4), with at most two decimals; 123456 becomes "12.35万" and 9999 stays "9999".
		DecimalFormat df =  new DecimalFormat("#.##");
		 StringBuilder sb = new StringBuilder();
		 if(count>99999999){
			 sb.append(df.format(count/100000000f)).append("亿");
		 }else if(count>9999){
			 sb.append(df.format(count/10000f)).append("万");
		 }else{
			 sb.append(count);
		 }
		return sb.toString();
	}
	/**
	 * 格式化日期
	 * @param l
	 * @return
	 */
	public static String formatDate(long l) {
		// The argument is in seconds since the epoch and is multiplied by 1000 for Date; the day
		// is taken in the default time zone, so one value can print different days in different
		// zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String result = sdf.format(new Date(l*1000));
		return result;
	}
	/**
	 * 格式化日期
	 * @param l
	 * @return
	 */
	public static String formatDateWithPattern(long l,String pattern) {
		// Uses the same seconds-to-milliseconds conversion as formatDate; an invalid pattern makes
		// the SimpleDateFormat constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String result = sdf.format(new Date(l*1000));
		return result;
	}
	
	/**
	 * 根据url返回文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {

		int st = url.lastIndexOf('?');
		String path;
		if (st > 1) {
			int pos = url.lastIndexOf('/');
			path = url.substring(pos + 1, st);
		} else {
			path = url.substring(url.lastIndexOf('/') + 1);
		}
		// When nothing follows the last '/', a random UUID name ending in ".apk" is generated, so
		// two calls with the same such URL give different names.
		if (path == null || "".equals(path.trim())) {
			path = UUID.randomUUID() + ".apk";
		}

		return path;
	}

	/**
	 * commit() writes synchronously; getSortMethod reads the value back and yields 1001 when
	 * nothing was saved.
	 */
	public static void saveSortMethod(Context context,int sortMethod){
		SharedPreferences sequence = context.getSharedPreferences("_sortMethod", Context.MODE_PRIVATE);
		Editor editor = sequence.edit();
		editor.putInt(sortMethodKey,sortMethod);
		editor.commit();
	}
	
	 /**
	  * 保存数据库更新时间
	  * @param c
	  * @param time
	  */
	 public static  void saveDbTime(Context c, long time) {
		 // Read back by getDbTime. The key "_time" is also used in the "app_time" and
		 // "mygame_last_visit" files, but each file keeps its own value.
		 SharedPreferences pres = c.getSharedPreferences("db_time", Context.MODE_PRIVATE);
		 Editor editor = pres.edit();
		 editor.putLong("_time", time);
		 editor.commit();
		 }
	 
	 /**
	  * 保存最近一次观看时间
	  * @param c
	  * @param time
	  */
	 public static  void saveLastVisitTime(Context c, long time,String packageName) {
		 // The time is stored under the packageName key in the same file that getLastVisitTime
		 // reads with its categoryEn argument, so a read finds the value only when both calls pass
		 // the same string.
		 SharedPreferences pres = c.getSharedPreferences("_new_last_visit_time", Context.MODE_PRIVATE);
		 Editor editor = pres.edit();
		 editor.putLong(packageName, time);
		 editor.commit();
		 }
	 
	 /**
	  * 记录下载过的应用
	  * @param context
	  */
	 public static void registerDownloadedApp(Context context,TaskInfo downApp){
		 // The APK is expected at downloadDir + title + ".apk"; nothing is recorded if that file
		 // is absent or PackageManager cannot parse it.
		 String appPath = com.pridelin.pridelin.util.AppUtils.downloadDir+downApp.title+".apk";
		 File file = new File(appPath);
		 if(file.exists()){
		 PackageManager pm = context.getPackageManager();
		 PackageInfo appinfo = pm.getPackageArchiveInfo(appPath, PackageManager.GET_ACTIVITIES);
		 if(appinfo != null){
			 String pname = appinfo.packageName;
			 // The parsed package name is stored in iconUrl before the task goes to
			 // RecordStore.saveDownload.
			 downApp.iconUrl= pname;
			 RecordStore.getInstance(context).saveDownload(downApp);
		 }
		 }
	 }
	 
	 /**
	  * A null info writes nothing. The "version" value written here is what isUpdateDownloaded
	  * compares with the marked download.
	  */
	 public static void saveUpdateInfo(Context c,VersionInfo info){
		 if(info != null){
			 SharedPreferences mPreferences = c.getSharedPreferences("update_info", Context.MODE_PRIVATE);
			 Editor edit = mPreferences.edit();
			 edit.putString("url", info.url);
			 edit.putBoolean("_isForce", info.forceUpdate);
			 edit.putString("version", info.versionName);
			 edit.commit();
		 }
	 }
	 
	 /**
	  * Returns a new object on each call; keys never saved yield url "", forceUpdate false and
	  * versionName "1.0".
	  */
	 public static VersionInfo getUpdateInfo(Context c){
		 VersionInfo info = new VersionInfo();
		 SharedPreferences mPreferences = c.getSharedPreferences("update_info", Context.MODE_PRIVATE);
		 info.url = mPreferences.getString("url", "");
		 info.forceUpdate = mPreferences.getBoolean("_isForce", false);
		 info.versionName = mPreferences.getString("version", "1.0");
		 return info;
	 }
	
	public static void saveSequence(Context context,boolean isSequence){
		SharedPreferences sequence = context.getSharedPreferences("sequence", Context.MODE_PRIVATE);
		Editor editor = sequence.edit();
		editor.putBoolean(stateKey, isSequence);
		editor.commit();
	}
	
	public static boolean isHoneycombOrLater(){
		return Build.VERSION.SDK_INT >= 11;
	}
	
	/**
	 * The difference is compared with 24*3600*1000 = 86,400,000, one day in milliseconds, so both
	 * arguments must be millisecond times; a difference of exactly one day returns false.
	 */
	public static boolean isOneDayPassed(long nowHours,long saveHours){
		return (nowHours-saveHours) > 24 * 3600*1000;
	}
	
	/**
	 * matches() requires the whole string to be ASCII digits: "123" is true, while "-1", "1.5" and
	 * " 1" are false; null or empty input is false.
	 */
	public static boolean isNumeric(String str){ 
		if(TextUtils.isEmpty(str)){
			return false;
		}else{
			Pattern pattern = Pattern.compile("^\\d+$"); 
			Matcher isNum = pattern.matcher(str);
			if( isNum.matches() ){ 
				return true; 
			} 
			return false; 
		}
	} 
	
	/** 判断是否以数字开头
	 *  */
	public static boolean isDigitLeadingText(String str){ 
		if(TextUtils.isEmpty(str)){
			return false;
		}else{
			// The whole string must match: one digit followed by at least one word character or
			// CJK ideograph, so "1" and "1 a" fail while "1a" passes.
			Pattern pattern = Pattern.compile("^[0-9][\\w\\u4e00-\\u9fa5]+");
			Matcher isDigitLeading = pattern.matcher(str);
			if( isDigitLeading.matches() ){
				return true; 
			} 
			return false; 
		}
	} 
	
	/*
	 * 判断是否以字母或汉字开头
	 * */
	public static boolean isValidIdentifier(String str){
		if(TextUtils.isEmpty(str)){
			return false;
		}else{
			// The first character must be an ASCII letter or CJK ideograph, followed by at least
			// one word character or ideograph; a one-character string such as "a" fails.
			Pattern pattern = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5][\\w\\u4e00-\\u9fa5]+$");
			Matcher isValidIdentifier = pattern.matcher(str);
			if( isValidIdentifier.matches() ){ 
				return true; 
			} 
			return false; 
		}
	}
	
	/**
	 * Reads the flag written by saveSequence, or false if it was never saved.
	 */
	public static boolean getSequence(Context context){
		SharedPreferences sequence = context.getSharedPreferences("sequence", Context.MODE_PRIVATE);
		return sequence.getBoolean(stateKey, false);
	}
	
	/**
	 * 获取排序方式
	 * @param context
	 * @return
	 */
	public static int getSortMethod(Context context){
		SharedPreferences pres = context.getSharedPreferences("_sortMethod", Context.MODE_PRIVATE);
		return pres.getInt(sortMethodKey, 1001);
	}
	
	/**
	 * Returns null when the package is not installed.
	 */
	public static Drawable getAppIcon(Context context,String packageName){
		Drawable drawable = null;
		PackageManager pm = context.getPackageManager();
		try {
			drawable = pm.getApplicationIcon(packageName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * 根据索引取出实际key
	 * @param index
	 * @return
	 */
	public static String getSortKeyByIndex(int index){
		// Indexes other than 0, 1, 2 and 4 fall to the default branch and return indexKey2.
		String sortKey = "";
		switch (index) {
		case 0:
			sortKey = indexKey1;
			break;
		case 1:
			sortKey = indexKey2;
			break;
		case 2:
			sortKey = indexKey3;
			break;
		case 4:
			sortKey = indexKey4;
			break;
		default:
			sortKey = indexKey2;
			break;
		}
		return sortKey;
	}
	/**
	 * 格式化文件大小
	 * 
	 * @param sizeInBytes
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatFileSize(long sizeInBytes) {
		// Below 1024 the exact byte count is printed with " B". Larger sizes are divided by 1024,
		// 1024² or 1024³ and printed with one decimal, so 1536 gives "1.5 KB" and 1048575 gives
		// "1024.0 KB".
		String result = "";
		if (sizeInBytes < 1024) {
			result = String.format("%d", sizeInBytes);
			result += " B";

		} else {
			if (sizeInBytes < 1048576L) {
				float sizeInKBytes = sizeInBytes / 1024f;
				// String.format uses the default locale here, so the decimal separator may be a
				// comma.
				result = String.format("%.1f", sizeInKBytes);
				result += " KB";
			} else {
				if (sizeInBytes < 1073741824L) {
					float sizeInMBytes = sizeInBytes / 1048576f;
					result = String.format("%.1f", sizeInMBytes);
					result += " MB";
				} else {
					Log.e("tag","tree this  +++++++++++++=======>is size:"+sizeInBytes);
					float sizeInGBytes = sizeInBytes / 1073741824f;
					result = String.format("%.1f", sizeInGBytes);
					result += " GB";
				}
			}
		}
		return result;
	}
	/**
	 * 保存程序启动时间
	 * @param context
	 */
	public static void saveAppTime(Context context,long time){
		 // Read back by getAppTime.
		 SharedPreferences pres = context.getSharedPreferences("app_time", Context.MODE_PRIVATE);
		 Editor editor = pres.edit();
		 editor.putLong("_time", time);
		 editor.commit();
	}
	
	public static boolean getForceUpdate(Context c){
		// Shares the "_update" file with markUpdateDownloaded; this flag is separate from the
		// "_isForce" key that saveUpdateInfo writes to "update_info".
		SharedPreferences pres = c.getSharedPreferences("_update", Context.MODE_PRIVATE);
		return pres.getBoolean("_isForce",false);
	}
	
	public static void saveForceUpdate(Context c,boolean isForce){
		SharedPreferences pres = c.getSharedPreferences("_update", Context.MODE_PRIVATE);
		Editor editor = pres.edit();
		editor.putBoolean("_isForce",isForce);
		editor.commit();
	}
	
	public static void markUpdateDownloaded(Context c,String versionName){
		SharedPreferences pres = c.getSharedPreferences("_update", Context.MODE_PRIVATE);
		pres.edit().putString("_downloaded",versionName).commit();
	}
	
	/**
	 * 新版本安装包已下载且尚未安装
	 */
	public static boolean isUpdateDownloaded(Context c){
		// Example: a marked version "2.1", a stored update version "2.1" and an installed "2.0"
		// give true; once 2.1 is installed, compareVersions returns 0 and the result becomes
		// false. A null installed name counts as older.
		String version = c.getSharedPreferences("_update", Context.MODE_PRIVATE).getString("_downloaded","");
		String current = getVersionName(c);
		return !TextUtils.isEmpty(version) && version.equals(getUpdateInfo(c).versionName)
				&& (current == null || compareVersions(version, current) > 0);
	}

	/**
	 * Compares dot-separated versions part by part, numerically where both parts are digits, so
	 * "1.10" is newer than "1.9"; a missing part counts as 0.
	 */
	public static int compareVersions(String a, String b) {
		// split drops trailing empty strings, so "1.2." compares like "1.2". BigInteger keeps long
		// digit runs from overflowing. Any part that is not all digits is compared as text, so
		// "0-beta" against "0" is positive.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int result;
			if (sa.matches("\\d+") && sb.matches("\\d+")) {
				result = new java.math.BigInteger(sa).compareTo(new java.math.BigInteger(sb));
			} else {
				result = sa.compareTo(sb);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
	
	public static boolean isIcsSdk(){
		// True only for API 14; API 15 returns false.
		return Build.VERSION.SDK_INT ==14;
	}
	
	public static boolean fileExists(String fileName){
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * Returns null for a null file or when opening or reading throws; otherwise the whole file is
	 * copied in 2048-byte chunks.
	 */
	public static byte[] readFileBytes(File f) {
		byte[] data = null;
		if(f !=null)
		try {
			FileInputStream fis = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] buf = new byte[2048];
			int readNum = 0;
			while ((readNum = fis.read(buf)) != -1) {
				bos.write(buf, 0, readNum);
			}
			fis.close();
			bos.close();
			data = bos.toByteArray();
		} catch (IOException e) {
		}
		return data;
	}
	/**
	 * 获取所有安装的应用
	 * @param context
	 */
	@TargetApi(9) public static Map getInstalledUserApps(Context context) {
		// Maps package name to AppItem for packages without FLAG_SYSTEM. A RuntimeException from
		// PackageManager makes the method return null, so callers must handle null as well as a
		// map.
		Map appSet = null; 
		try{
		appSet = new HashMap();
		PackageManager pm = context.getPackageManager();
		// get all the installed packages
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		PackageInfo pInfo;
		Signature[] sign;
		for (int index = 0; index < packages.size(); index++) {
			pInfo = packages.get(index);
			if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppItem app = new AppItem();
				app.appId = pInfo.applicationInfo.loadLabel(pm).toString();
				app.name = pInfo.applicationInfo.packageName;
				app.progress = pInfo.versionCode;
				app.title = pInfo.versionName;
				// Each signature is hashed with SignatureHasher, and the hashes are concatenated
				// in order into url.
				sign = pInfo.signatures;
				if(sign !=null){
					StringBuilder sb = new StringBuilder();
					for(Signature signature:sign){
						sb.append(SignatureHasher.hash(signature.toByteArray()));
					}
					app.url = sb.toString();
				}
				// firstInstallTime exists only from API 9, so API 8 and earlier use the APK file's
				// modification time instead.
				if(Build.VERSION.SDK_INT<=8){
					File file = new File(pInfo.applicationInfo.publicSourceDir);
					app.fileSize = file.lastModified();
				}else{
					app.fileSize = pInfo.firstInstallTime;
				}
				
				app.appId = trimLeadingSpaces(app.appId);
				// status and version follow the same layout as getAppInfo: the byte size cast to
				// int, then formatted.
				app.status =  Integer.valueOf((int) new File(pInfo.applicationInfo.publicSourceDir).length());
				app.version = formatFileSize(app.status);
				appSet.put(app.name, app);
			}
		}
		}catch(RuntimeException re){
			re.printStackTrace();
			appSet =null;
		}
		return appSet;
	}
	
	/**
	 * 启动指定应用，无法启动时给出提示
	 * @param context
	 * @param packageName
	 */
	public static void launchApp(Context context, String packageName) {
		// An empty name and a package without a launch intent both show the same short toast;
		// duration 0 is Toast.LENGTH_SHORT.
		if (!TextUtils.isEmpty(packageName)) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				context.startActivity(launchIntent);
			} else {
				Toast.makeText(context,
						"\u65e0\u6cd5\u76f4\u63a5\u6253\u5f00\u8be5\u5e94\u7528,\u53ef\u80fd\u539f\u56e0:\u8be5\u5e94\u7528\u4e3a\u684c\u9762\u63d2\u4ef6!",
						0).show();
			}
		} else {
			Toast.makeText(context,
					"\u65e0\u6cd5\u76f4\u63a5\u6253\u5f00\u8be5\u5e94\u7528,\u53ef\u80fd\u539f\u56e0:\u8be5\u5e94\u7528\u4e3a\u684c\u9762\u63d2\u4ef6!",
					0).show();
		}
	}
	
	/**
	 * 删除文件
	 * 
	 * @param filePath
	 */
	public static void deleteFile(String filePath) {
		// The boolean returned by delete() is ignored.
		File toDelete = new File(filePath);
		if (toDelete.exists()) {
			toDelete.delete();
		}
	}
	
	/**
	 * 删除文件；若为目录，只删除其中的文件（不含子目录）
	 * 
	 * @param path
	 */
	public static void deleteFiles(String path) {
		// The directory itself is kept; a plain file at the path is deleted directly.
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						if (!child.isDirectory()) {
							child.delete();
						}
					}
				}
				return;
			}
			file.delete();
		}
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	/**
	 * 返回程序发版时间
	 * @return
	 */
	public static String getReleaseDate(){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The fixed value is in seconds; the L suffix makes the multiplication long so it does not
		// overflow int. The date is formatted with a year-month-day pattern in the default time
		// zone.
		String result = sdf.format(new Date(1421856000*1000L));
		return result;
	}
	
	 public static String getDeviceId2(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null when no identifier is available, and platform permission
        // rules for phone state apply.
        String deviceId = telephonyManager.getDeviceId();
        return deviceId;
     }
	 
	 /**
	  * Because the pattern is anchored, find() matches at most once. String.replace then removes
	  * every occurrence of that leading run, including copies later in the text, so " a b" becomes
	  * "ab". trim() strips both ends.
	  */
	 private static String trimLeadingSpaces(String text){
		 Pattern p = Pattern.compile("^\\s+");
		 Matcher m = p.matcher(text);
		 while(m.find()){
			text = text.replace(m.group(0),"");
		 }
		 return text.trim();
	 }
	 
	 /**
	  * 获取字符串的首字母，汉字取其拼音的首字母，空串返回"#"
	  * @return
	  */
	 public static String getFirstLetter(String strChinese){
		 // For a CJK first character, the result is the first character of PinyinHelper's pinyin,
		 // or "#" when that is null. Any other first character is returned unchanged, so "apple"
		 // gives "a" and "Apple" gives "A".
		 String firstLetter = "#";
		 if(TextUtils.isEmpty(strChinese)){
			return firstLetter; 
		 }
		 firstLetter =   strChinese.toCharArray()[0]+"";
		 String regex = "[\u4e00-\u9fa5]";
		 Pattern pattern = Pattern.compile(regex);
		 Matcher matcher = pattern.matcher(firstLetter);
		 if(matcher.find()){/**如果是汉字*/
			 /**取得首字母对应的拼音*/
			String py = PinyinHelper.getInstance().getPinyin(strChinese.toCharArray()[0]);
			 firstLetter = py != null ? py.toCharArray()[0] +"":"#";
		 }else{
			 firstLetter = strChinese.toCharArray()[0]+""; 
		 }
		 return firstLetter;
	 }
	 
	 public static void installApk(Context activity,String path) {
        // The generic ACTION_VIEW intent is used only as a fallback; FLAG_ACTIVITY_NEW_TASK lets
        // the final startActivity work from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(path));
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent pia = new Intent();
		pia.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
		pia.setDataAndType(uri, "application/vnd.android.package-archive");
        // The explicit package installer activity is tried first. If it throws, including
        // ClassCastException when the context is not an Activity, the view intent is tried for a
        // result, then plainly. Both result attempts use request code 100 for onActivityResult.
        try {
            ((Activity) activity).startActivityForResult(pia,100);
            Logger.log("star", "installDownload~~~~~~~~~~~~~~~~~~~");
        } catch (Exception e) {
        	Logger.log("tag","have a catch exception"+e.toString());
            try{
            	((Activity) activity).startActivityForResult(intent,100);
            }catch(Exception e2){
            	 Logger.log("tag","have a catch exception2"+e.toString());
            	activity.startActivity(intent);
            }
           
        }
	 }
	 /**
	 * 卸载应该
	 * @param packageName
	 */
	public static void uninstallApp(Context c,String packageName) {
		// 通过程序的包名创建URI
		if(!TextUtils.isEmpty(packageName)){
			// ACTION_DELETE with a "package:" URI opens the system uninstall confirmation; nothing
			// is removed until the user confirms.
			Uri packageURI = Uri.parse("package:"+packageName);
			// 创建Intent意图
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			// 执行卸载程序
			c.startActivity(intent);
		}else{
			Toast.makeText(c, "卸载失败!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 启动指定应用（本应用除外）
	 * @param context
	 * @param packageName
	 */
	public static void launchOtherApp(Context context, String packageName) {
		// The own package is excluded by its literal name. Unlike launchApp, a missing launch
		// intent does nothing and shows no toast.
		if (!"com.pridelin.pridelin".equals(packageName)) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				context.startActivity(launchIntent);
			}
		}
	}
	
	/**
	 * 复制文本到剪贴板
	 * @param context
	 * @param text
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text) {
		// Below API 11 only android.text.ClipboardManager is available; newer versions use
		// android.content.ClipboardManager with a plain-text ClipData.
		if (Build.VERSION.SDK_INT < 11) {
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
		} else {
			((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("text label", text));
		}
	}
	
	/**
	 * 获取apk文件的版本号，若不是本应用的安装包则返回-1
	 * @param context
	 * @param absolutePath
	 * @return
	 */
	 public static int getApkVersionCode(Context context,String absolutePath){
		 int versionCode = -1;
		 if(new File(absolutePath).exists()){
		 PackageManager pm = context.getPackageManager();
		 PackageInfo info = pm.getPackageArchiveInfo(absolutePath,PackageManager.GET_ACTIVITIES);
		 // The archive's package name must equal context.getPackageName(); a foreign APK yields -1
		 // just like a missing file.
		 if(info != null && context.getPackageName().equals(info.packageName)){
		 versionCode = info.versionCode;
		 }
		 }
		return versionCode;
	 }
	 
	public static void saveMygameVisitTime(Context context,long time){
		SharedPreferences pres = context.getSharedPreferences("mygame_last_visit", Context.MODE_PRIVATE);
		pres.edit().putLong("_time",time).commit();
	}
	
	/**
	 * Returns 0 if saveMygameVisitTime was never called.
	 */
	public static long getMygameVisitTime(Context context){
		return context.getSharedPreferences("mygame_last_visit", Context.MODE_PRIVATE).getLong("_time",0);
	}
	/**
	 * 获取数据库更新时间
	 * @param c
	 * @return
	 */
	 public static long getDbTime(Context c){
		 SharedPreferences pres = c.getSharedPreferences("db_time", Context.MODE_PRIVATE);
		 // Returns 0 if saveDbTime was never called.
		 return pres.getLong("_time", 0);
	 }
	 /**
	  * 获取程序启动时间
	  * @param c
	  * @return
	  */
	 public static long getAppTime(Context c){
		 SharedPreferences pres = c.getSharedPreferences("app_time", Context.MODE_PRIVATE);
		 return pres.getLong("_time", 0);
	 }
	 /** 获取用户最后一次访问某分类的时间
	  * */
	 public static long getLastVisitTime(Context c,String categoryEn){
		 SharedPreferences pres = c.getSharedPreferences("_new_last_visit_time", Context.MODE_PRIVATE);
		 // Returns 0 when nothing was saved under that key.
		 return pres.getLong(categoryEn, 0);
	 }
	 
	/**
	 * 解析日期
	 */
	public static long parseDate(String date) {
		// Empty input and the literal text "null" give 0. Other text goes to the Date(String)
		// parser, and text it cannot parse also gives 0 through IllegalArgumentException.
		if ((!TextUtils.isEmpty(date)) && (!"null".equals(date))) {
			try {
				return new Date(date).getTime();
			} catch (IllegalArgumentException e) {
				return 0;
			}
		}
		return 0;
	}
	
	public static String getVersionName(Context c) {
		String versionName;
		try {
			PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
			// Uses the same "1.0" default that getUpdateInfo returns for a missing version.
			versionName = "1.0";
		}
		return versionName;
	}
	 
	 /**
	  * 获取缓存大小
	  * @param c
	  * @return
	  */
	 public static long getCacheSize(Context c){
		 // Sums the image and news directories under downloadDir plus two database files in the
		 // app's databases folder.
		 String pictureDir = com.pridelin.pridelin.util.AppUtils.downloadDir+"/image/";
		 String newsDir = com.pridelin.pridelin.util.AppUtils.downloadDir+"news";
		 String volley =c.getFilesDir().getParentFile().getAbsolutePath()+ "/databases/fileCache.db";
		 String volleyPage =c.getFilesDir().getParentFile().getAbsolutePath()+ "/databases/data.db";
		 long volleySize = 0;
		 File file = new File(volley);
		 if(file.exists()){
			 volleySize = file.length();
		 }
		 // Starts from the fileCache.db size so that it is kept when data.db is missing; when
		 // data.db exists its length is added, so each file is counted once.
		 long volleyPageSize = volleySize;
		 File file1 = new File(volleyPage);
		 if(file1.exists()){
			 volleyPageSize = file1.length()+volleySize;
		 }
		 
		return getFileSize(new File(pictureDir))+getFileSize(new File(newsDir))+volleyPageSize;
	 }
	 
	 public static void createDesktopShortcut(Context c){
			// 判断是否已创建过
			boolean isShortCut  = false;
			SharedPreferences pres = c.getSharedPreferences("ShortCut", Context.MODE_PRIVATE);
			// A saved flag skips all work. Otherwise the launcher2 favorites provider is queried
			// for an item titled with the app name. A match there only prevents creation and does
			// not set the flag, so the query runs again on later calls.
			if(pres.getBoolean("isInstallShortCut", false)){
				isShortCut = true;
			}else{
				String url = "content://com.android.launcher2.settings/favorites?notify=true";
				ContentResolver resolver = c.getContentResolver();
				Cursor cursor = resolver.query(Uri.parse(url), new String[]{ "title","iconResource" }, "title=?", new String[]{c.getString(R.string.app_name).trim()}, null);
				if(cursor!=null&&cursor.getCount()>0){
					isShortCut  = true;
				}
			}
			
			if(!isShortCut){
				Log.i("tag","tree this is 创建快捷图标");
				// 创建快捷方式的Intent
				Intent shortcutintent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				 // 不允许重复创建
				shortcutintent.putExtra("duplicate", false);
				// 需要现实的名称
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, c.getString(R.string.app_name));
				// 点击快捷图片，运行的程序主入口
				Intent intent = new Intent();  
				 // The shortcut opens LunchActivity in this package.
				 intent.setComponent(new ComponentName(c.getPackageName(), LunchActivity.class.getName()));
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(c, R.drawable.desktop));  
				// 发送广播。OK
				c.sendBroadcast(shortcutintent);
				
				// 好了之后， 那么，可以记下来
				Editor editor = c.getSharedPreferences("ShortCut", c.MODE_PRIVATE).edit();
				// The flag is set right after the broadcast, without confirmation from the
				// launcher, so later calls do nothing.
				editor.putBoolean("isInstallShortCut", true);
				editor.commit();
			}
		}

}

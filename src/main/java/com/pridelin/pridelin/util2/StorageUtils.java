/*
 * Answers questions about external storage: whether it is mounted and how many bytes are free
 * there. It also exposes the download directory from AppUtils as a constant.
 */
package com.pridelin.pridelin.util2;

import android.os.Environment;
import android.os.StatFs;

import com.pridelin.pridelin.util.AppUtils;

public final class StorageUtils
{

	public static final String baseDir = AppUtils.downloadDir;

	public static boolean isMounted()
	{
		// The literal "mounted" is the value of Environment.MEDIA_MOUNTED, so this method gives
		// the same answer as isExternalMounted.
		return Environment.getExternalStorageState().equals("mounted");
	}

	public static long getAvailableBytes()
	{
		String path = Environment.getExternalStorageDirectory().toString();
		try
		{
			StatFs statfs = new StatFs(path);

			long availableBlocks = statfs.getAvailableBlocks();
			// The int block size times the long count is computed in long, e.g. 4096 times
			// 1,000,000 gives 4,096,000,000 without int overflow.
			return statfs.getBlockSize() * availableBlocks;
		}
		catch (RuntimeException e)
		{
			// Any runtime failure from StatFs is reported as 0 free bytes.
			return 0L;
		}
	}

	public static boolean isExternalMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}

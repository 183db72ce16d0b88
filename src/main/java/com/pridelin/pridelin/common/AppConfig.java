package com.pridelin.pridelin.common;

import android.os.Environment;

/**
 * Storage place of the photo picker: camera shots go to STORAGE_ROOT/PrideLinImage/.
 */
public class AppConfig {
	public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();
}

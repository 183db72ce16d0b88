/*
 * Holds the icon, label and package name shown in one grid cell.
 */
package com.pridelin.pridelin.widget;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	
	public Drawable icon;
	public String label;
	public String packageName;
}

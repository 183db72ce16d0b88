package com.pridelin.pridelin.member;

import java.util.ArrayList;

/**
 * A folder of pictures in the photo picker: its name, path, cover picture and its ImageItems.
 */
public class FolderInfo {
	public String name;
	public String path;
	public ImageItem cover;
	public ArrayList images = new ArrayList();
}

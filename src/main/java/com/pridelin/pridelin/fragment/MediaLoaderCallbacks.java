/*
 * The loader reads image rows from the media store. onLoadFinished turns each row with a path into
 * an ImageItem and files it under its parent directory. It then stores the full list in
 * fragment.pendingItems and the folders in fragment.folders, and hands the list to the grid
 * adapter.
 */
package com.pridelin.pridelin.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pridelin.pridelin.member.FolderInfo;
import com.pridelin.pridelin.member.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads the device's JPEG and PNG pictures from the media store, newest first, into the picker's
 * grid, and groups them by folder for the folder list.
 */
final class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * onLoadFinished reads these columns by index, so their order must stay path, name, date.
	 */
	static final String[] PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATE_ADDED };
	final MultiImageSelectorFragment fragment;

	MediaLoaderCallbacks(MultiImageSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		ArrayList images = new ArrayList();
		// Insertion order is kept, so the folder holding the newest picture comes first.
		LinkedHashMap folders = new LinkedHashMap();
		if (data != null) {
			// Rewinding makes a cursor that is delivered again start from its first row.
			data.moveToPosition(-1);
		}
		while (data != null && data.moveToNext()) {
			String path = data.getString(0);
			if (path == null) {
				// Rows without a path are left out of both the grid and the folders.
				continue;
			}
			ImageItem image = new ImageItem(path, data.getString(1), data.getLong(2));
			images.add(image);
			File dir = new File(path).getParentFile();
			if (dir == null) {
				// A picture with no parent directory still shows in the grid but belongs to no
				// folder.
				continue;
			}
			FolderInfo folder = (FolderInfo) folders.get(dir.getAbsolutePath());
			if (folder == null) {
				folder = new FolderInfo();
				folder.name = dir.getName();
				folder.path = dir.getAbsolutePath();
				// Because rows arrive newest first, each folder's cover is its newest picture.
				folder.cover = image;
				folders.put(folder.path, folder);
			}
			folder.images.add(image);
		}
		fragment.pendingItems = images;
		fragment.folders = new ArrayList(folders.values());
		fragment.adapter.setImages(images);
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
	}
}

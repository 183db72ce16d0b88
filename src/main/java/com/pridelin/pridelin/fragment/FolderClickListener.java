package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.MultiImageSelectorFolderActivity;
import com.pridelin.pridelin.member.FolderInfo;

import java.util.ArrayList;

/**
 * The picker's folder button opens the folder list: "all pictures" first, then each folder (so a
 * folder's place in the list is one more than its index in the fragment's folders).
 */
final class FolderClickListener implements View.OnClickListener {
	final MultiImageSelectorFragment fragment;

	FolderClickListener(MultiImageSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ArrayList names = new ArrayList();
		ArrayList paths = new ArrayList();
		ArrayList covers = new ArrayList();
		names.add("全部图片");
		paths.add("");
		covers.add(fragment.pendingItems.isEmpty() ? ""
				: ((com.pridelin.pridelin.member.ImageItem) fragment.pendingItems.get(0)).path);
		for (Object o : fragment.folders) {
			FolderInfo folder = (FolderInfo) o;
			names.add(folder.name);
			paths.add(folder.path);
			covers.add(folder.cover == null ? "" : folder.cover.path);
		}
		MultiImageSelectorFolderActivity.start(fragment, names, paths, covers, fragment.position);
	}
}

package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A folder chosen in the folder list goes back to the picker: its path, name and place, and isAll for
 * the first entry (all pictures).
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final MultiImageSelectorFolderActivity activity;

	FolderItemClickListener(MultiImageSelectorFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("path", (String) activity.folderPaths.get(position));
		data.putExtra("name", (String) activity.folderNames.get(position));
		data.putExtra("position", position);
		data.putExtra("isAll", position == 0);
		activity.lastPosition = position;
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}

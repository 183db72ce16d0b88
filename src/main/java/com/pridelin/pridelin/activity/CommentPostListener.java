/*
 * Handles the server's reply to a posted comment. It dismisses any progress dialog and shows a
 * success or failure toast. On status 1 it also clears the input and records the game's package,
 * version code and version name in RecordStore. It then switches the bottom bar by whether that
 * row was stored.
 */
package com.pridelin.pridelin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.util2.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentPostListener implements DataCallback {
	private final AppDetailActivity activity;

	CommentPostListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {
		// Errors only close the dialog; no toast is shown.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(String response) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		try {

			// An empty or null response counts as a failed post.
			if (TextUtils.isEmpty(response)) {
				Toast.makeText(activity.context, R.string.comment_post_failed,
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject json = new JSONObject(response);
				// A missing or non-numeric status throws JSONException, which ends the handler
				// with a failure toast.
				if (json.getInt("status") == 1) {
					Toast.makeText(activity.context,
							R.string.comment_post_success, Toast.LENGTH_SHORT)
							.show();
					// The comment text lives in the search_src_text child of commentInput, the
					// same view CommentSubmitClickListener reads.
					EditText input = (EditText) activity.commentInput
							.findViewById(R.id.search_src_text);
					input.setText("");

					// 更新记录
					RecordStore store = RecordStore
							.getInstance(activity.context);
					long result = store.addRow(
							activity.gameInfo.packageName,
							activity.gameInfo.versionCode,
							activity.gameInfo.version);
					// A stored row (addRow gives -1 only when it stores none) hides the comment
					// box and brings back the download button. A failure keeps the comment box shown.
					if (result != -1) {
						activity.commentInput.setVisibility(View.GONE);
						activity.commentBar.setVisibility(View.GONE);
						activity.downloadButton.setVisibility(View.VISIBLE);
						activity.updateDownloadButton();
					} else {
						activity.commentInput.setVisibility(View.VISIBLE);
						activity.commentBar.setVisibility(View.VISIBLE);
						activity.downloadButton.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			Toast.makeText(activity.context, R.string.comment_post_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
}

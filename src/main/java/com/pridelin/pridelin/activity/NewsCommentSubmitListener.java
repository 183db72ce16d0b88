/*
 * Reports the result of sending a comment from the comment screen: a short toast appears either
 * way and the activity's progress dialog is dismissed, and on success the comment input is also
 * cleared and loses focus.
 */
package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.pridelin.pridelin.util2.DataCallback;

final class NewsCommentSubmitListener implements DataCallback {
	/** Owner. */
    private final NewsCommentActivity activity;
    
    /**
     * Creates listener for handle send result.
     * 
     * @param a the activity
     */
    NewsCommentSubmitListener(NewsCommentActivity a) {
        activity = a;
    }

	@Override
	public void onError(com.android.volley.VolleyError error) {
		Toast.makeText(activity.self, "发送失败" + error, Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(String response) {
		Toast.makeText(activity.self, "提交成功，等待审核中", Toast.LENGTH_SHORT).show();
		activity.commentInput.clearText();
		activity.commentInput.clearFocus();
		activity.progressDialog.dismiss();
	}

}

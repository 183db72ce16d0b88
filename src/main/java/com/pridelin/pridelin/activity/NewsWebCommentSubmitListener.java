/*
 * Handles the result of posting a comment from the news page: a toast reports failure or pending
 * review, success also clears the comment box and drops its focus, and the progress dialog is
 * dismissed in both cases.
 */
package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.pridelin.pridelin.util2.DataCallback;

final class NewsWebCommentSubmitListener implements DataCallback {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for handle send result.
     * 
     * @param a the activity
     */
    NewsWebCommentSubmitListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        Toast.makeText(activity.context, "发送失败", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        Toast.makeText(activity.context, "提交成功，等待审核中", Toast.LENGTH_SHORT).show();
        activity.commentEditText.clearText();
        activity.commentEditText.clearFocus();
        activity.progressDialog.dismiss();
    }
}

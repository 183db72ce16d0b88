/*
 * Result callback for a feedback submission from SuggestActivity. Both outcomes dismiss the
 * progress dialog and show a toast, but only success finishes the activity, so a failed submission
 * keeps the screen open for a retry.
 */
package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.view.ProgressDialogFragment;

final class SuggestSubmitListener implements DataCallback {
    private final ProgressDialogFragment progressDialog;
    final SuggestActivity activity;

    SuggestSubmitListener(SuggestActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        progressDialog = dialog;
    }

    @Override
    public final void onSuccess(String data) {
        progressDialog.dismiss();
        Toast.makeText(activity, "成功建议！感谢您的反馈！", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onError(VolleyError e) {
        progressDialog.dismiss();
        Toast.makeText(activity, "提交失败,请检查您的网络", Toast.LENGTH_SHORT).show();
    }
}

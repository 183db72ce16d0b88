/*
 * Error callback for a request made from AppAboutActivity: it closes the progress dialog it was
 * given, then shows one of two short toasts, chosen by the code that VolleyErrorCodes derives from
 * the error.
 */
package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.VolleyErrorCodes;
import com.pridelin.pridelin.view.ProgressDialogFragment;

final class AboutErrorListener implements com.android.volley.Response.ErrorListener {
    final AppAboutActivity activity;
    private final ProgressDialogFragment progressDialog;

    AboutErrorListener(AppAboutActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        progressDialog = dialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed first, so it never stays on screen after a failed request,
        // whichever toast follows.
        progressDialog.dismiss();
        if (VolleyErrorCodes.getErrorCode(error) == VolleyErrorCodes.otherCode) {
            Toast.makeText(activity.self, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.self, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}

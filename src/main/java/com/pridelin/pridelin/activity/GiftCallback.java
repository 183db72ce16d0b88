/*
 * Receives the result of a network request made for GiftPopupActivity. On success, the response
 * text goes to handleGiftResponse. On error, a short failure toast is shown. Both paths then
 * dismiss the progress dialog passed in.
 */
package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.view.ProgressDialogFragment;

final class GiftCallback implements DataCallback {
    final GiftPopupActivity activity;
    private final ProgressDialogFragment dialog;

    GiftCallback(GiftPopupActivity giftPopupActivity, ProgressDialogFragment progressDialogFragment) {
        this.activity = giftPopupActivity;
        this.dialog = progressDialogFragment;
    }

    @Override
    public final void onError(VolleyError volleyError) {
        Toast.makeText(this.activity.context, "领取失败，请检查网络", Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }

    @Override
    public final void onSuccess(String str) {
        GiftPopupActivity.handleGiftResponse(this.activity, str);
        // The dismiss comes after handleGiftResponse, so the progress dialog stays up while the
        // response is being processed.
        this.dialog.dismiss();
    }
}

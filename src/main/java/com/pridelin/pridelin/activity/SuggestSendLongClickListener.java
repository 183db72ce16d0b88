/*
 * Long-pressing the send control shows a short toast at the top right, offset by half the view's
 * width and by its full height, and returning true consumes the press.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.Toast;

final class SuggestSendLongClickListener implements View.OnLongClickListener {
    final SuggestActivity activity;

    SuggestSendLongClickListener(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast toast = Toast.makeText(activity, "\u53d1\u9001", Toast.LENGTH_SHORT);
        // 53 = Gravity.TOP | Gravity.RIGHT
        toast.setGravity(53, view.getWidth() / 2, view.getHeight());
        toast.show();
        return true;
    }
}

/*
 * Enables the comment send area only while the input holds text. On each change, the send layout
 * is enabled for non-empty text and disabled for empty or null text. The before and after hooks do
 * nothing.
 */
package com.pridelin.pridelin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class NewsCommentTextWatcher implements TextWatcher {

    final NewsCommentActivity activity;

    NewsCommentTextWatcher(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            activity.sendLayout.setEnabled(true);
        } else {
            activity.sendLayout.setEnabled(false);
        }
    }
}

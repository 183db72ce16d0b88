/*
 * Enables the send layout only while the comment box holds text, reacting to every edit as it
 * happens.
 */
package com.pridelin.pridelin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Implements {@link TextWatcher}.
 */
final class NewsWebCommentTextWatcher implements TextWatcher {
    /** The activity. */
    private final NewsWebActivity activity;

    /**
     * Creates a TextWatcher for detail comment editText.
     *
     * @param a the activity
     */
    NewsWebCommentTextWatcher(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after each edit, so deleting the last character, going from one to zero, disables
        // the send layout again; the before and after hooks stay empty because only the new text
        // matters.
        if (!TextUtils.isEmpty(s)) {
        	activity.sendLayout.setEnabled(true);
        }else{
        	activity.sendLayout.setEnabled(false);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

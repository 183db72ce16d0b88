/*
 * Keeps SuggestActivity's hint view showing a live character count on every edit.
 */
package com.pridelin.pridelin.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SuggestTextWatcher implements TextWatcher {
    final SuggestActivity activity;

    SuggestTextWatcher(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the length over a fixed 100, so 37 characters display "37/100". The limit itself
        // is not enforced here.
        activity.hintView.setText(new StringBuilder(String.valueOf(s.length())).append("/100").toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}

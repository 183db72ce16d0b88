/*
 * Runnable that toggles the soft keyboard through the input method service of a
 * MyNewsEditTextView's context.
 */
package com.pridelin.pridelin.view;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final MyNewsEditTextView editView;

    ShowKeyboardRunnable(final MyNewsEditTextView editView) {
        this.editView = editView;
    }

    @Override
    public final void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager)this.editView.getContext().getSystemService("input_method");
        // getSystemService may return null, and then nothing happens.
        if (inputMethodManager != null) {
            // Flags 0 and HIDE_NOT_ALWAYS (2): an open keyboard is closed, and a closed one is
            // opened.
            inputMethodManager.toggleSoftInput(0, 2);
        }
    }
}

/*
 * Toggles the soft keyboard for AppSearchActivity through InputMethodManager each time it runs. A
 * hidden keyboard is shown, and a showing one is hidden.
 */
package com.pridelin.pridelin.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final AppSearchActivity activity;

    ShowKeyboardRunnable(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}

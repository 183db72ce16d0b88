/*
 * Holds one request to the input method to show the soft keyboard for a single view, so that
 * AppUtils.showKeyboardDelayed can run it later from a Timer.
 */
package com.pridelin.pridelin.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

    private final Context context;
    private final View view;

    ShowKeyboardTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(view, 0);
    }

}

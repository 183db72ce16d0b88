/*
 * Touch interceptor for a BasePopup that dismisses its popup window when a touch lands outside it.
 */
package com.pridelin.pridelin.view;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final BasePopup popup;

    OutsideTouchListener(final BasePopup basePopup) {
        this.popup = basePopup;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Returns true only for the outside touch it handles, so all other events reach the popup
        // as usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}

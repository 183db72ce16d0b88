/*
 * Wraps a PopupWindow tied to an anchor view and dismisses it when a touch lands outside it.
 * Callers give it a view with setContentView, then subclasses call configurePopup before showing
 * it. configurePopup throws while no content view has been set. The popup window and window
 * manager are created once, from the anchor's context, in the constructor.
 */
package com.pridelin.pridelin.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    private View contentView;
    public Drawable backgroundDrawable;
    protected final View anchorView;
    protected final PopupWindow popupWindow;
    protected final WindowManager windowManager;

    public BasePopup(final View anchorView) {
        this.backgroundDrawable = null;
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(anchorView.getContext());
        // Touches reach OutsideTouchListener first, which dismisses the popup on an outside touch.
        this.popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        this.windowManager = (WindowManager)anchorView.getContext().getSystemService("window");
    }

    protected final void configurePopup() {
        if (this.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // A background is always set, an empty BitmapDrawable when none was given, so the window
        // has a drawable even when backgroundDrawable is null.
        if (this.backgroundDrawable == null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        else {
            this.popupWindow.setBackgroundDrawable(this.backgroundDrawable);
        }
        // -2 is WRAP_CONTENT, so the popup sizes itself to its content in both directions.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // The content view is set again here, so the view last passed to setContentView is the one
        // shown.
        this.popupWindow.setContentView(this.contentView);
    }

    public final void setContentView(final View contentView) {
        this.contentView = contentView;
        this.popupWindow.setContentView(contentView);
    }

    public final void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }
}

/*
 * Context wrapper that returns TintResources in place of the base resources, so overscroll edge
 * and glow drawables loaded through it come out tinted. TintResources stores those drawables here,
 * and setTintColor recolours any already loaded as well as later ones.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintContextWrapper extends ContextWrapper {
    Drawable edgeDrawable;
    Drawable glowDrawable;
    int tintColor;
    private TintResources tintResources;

    public TintContextWrapper(final Context context) {
        // The byte argument is unused.
        this(context, (byte) 0);
    }

    private TintContextWrapper(final Context context, final byte b) {
        super(context);
        // Starts at 0 until setTintColor is called.
        this.tintColor = 0;
        final Resources resources = context.getResources();
        this.tintResources = new TintResources(this, resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    public final void setTintColor(final int tintColor) {
        this.tintColor = tintColor;
        // Each drawable stays null until a view has asked for it. MULTIPLY scales each colour
        // channel of the grey drawable by the tint.
        if (this.edgeDrawable != null) {
            this.edgeDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        if (this.glowDrawable != null) {
            this.glowDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public final Resources getResources() {
        return this.tintResources;
    }
}

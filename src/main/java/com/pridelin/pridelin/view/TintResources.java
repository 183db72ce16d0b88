/*
 * Resources subclass that catches requests for the platform's internal overscroll edge and glow
 * drawables and returns the app's grey drawables tinted with the owner's colour. The two internal
 * ids are looked up by reflection once, in the constructor. Each match stores the new drawable on
 * the owning TintContextWrapper, so a later setTintColor call can recolour it.
 */
package com.pridelin.pridelin.view;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.pridelin.pridelin.R;

final class TintResources extends Resources
{
    final TintContextWrapper owner;
    private int overscrollEdgeId;
    private int overscrollGlowId;
    
    public TintResources(final TintContextWrapper owner, final AssetManager assetManager, final DisplayMetrics displayMetrics, final Configuration configuration) {
        super(assetManager, displayMetrics, configuration);
        // The ids are looked up here so getDrawable can compare plain ints on every call.
        this.overscrollEdgeId = getInternalDrawableId("overscroll_edge");
        this.overscrollGlowId = getInternalDrawableId("overscroll_glow");
        this.owner = owner;
    }
    
    private static int getInternalDrawableId(final String s) {
        int intValue = 0;
        try {
            // Reads the static int field of that name from the platform's internal drawable class.
            intValue = Integer.class.cast(Class.forName("com.android.internal.R$drawable").getField(s).get(null));
            return intValue;
        }
        catch (ClassNotFoundException ex) {}
        catch (NoSuchFieldException ex2) {}
        catch (IllegalArgumentException ex3) {}
        catch (IllegalAccessException ex4) {}
        // Reached only when reflection fails. The id stays 0, which no real resource uses, so the
        // matching branch in getDrawable never fires.
        return intValue;
    }
    
    @Override
    public final Drawable getDrawable(final int n) {
        if (n == this.overscrollEdgeId) {
            // The drawable comes from the base context's own resources, not this object, so
            // loading it does not come back into this override.
            this.owner.edgeDrawable = this.owner.getBaseContext().getResources().getDrawable(R.drawable.overscroll_edge_grey);
            if (this.owner.edgeDrawable != null) {
                this.owner.edgeDrawable.setColorFilter(this.owner.tintColor, PorterDuff.Mode.MULTIPLY);
            }
            return this.owner.edgeDrawable;
        }
        if (n == this.overscrollGlowId) {
            this.owner.glowDrawable = this.owner.getBaseContext().getResources().getDrawable(R.drawable.overscroll_glow_grey);
            if (this.owner.glowDrawable != null) {
                this.owner.glowDrawable.setColorFilter(this.owner.tintColor, PorterDuff.Mode.MULTIPLY);
            }
            return this.owner.glowDrawable;
        }
        // All other ids resolve as usual.
        return super.getDrawable(n);
    }
}

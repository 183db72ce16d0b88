/*
 * Single-method contract taking a Bitmap and returning the filtered Bitmap.
 */
package com.pridelin.pridelin.image.filter;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap apply(Bitmap bi);
}

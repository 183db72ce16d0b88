/*
 * Snapshot of a TouchImageView's zoom: scale, focus point and ImageView scale type, with a
 * reference to the view it belongs to; the constructor sets every field.
 */
package com.pridelin.pridelin.gesture;

import android.widget.ImageView;

final class ZoomState {
    final TouchImageView view;

    /** 缩放大小. */
    public float scale;

    public float focusX;

    public float focusY;

    /** 缩放类型. */
    public ImageView.ScaleType scaleType;

    public ZoomState(TouchImageView view, float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.view = view;

        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}

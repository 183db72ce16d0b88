/*
 * Holder that keeps a container, a position and any data object together in one reference. Its
 * fields are package-visible and can be changed.
 */
package com.pridelin.pridelin.view;

import android.view.ViewGroup;

final class ViewEntry {
    ViewGroup container;
    int position;
    Object data;

    public ViewEntry(final ViewGroup container, final int position, final Object data) {
        this.container = container;
        this.position = position;
        this.data = data;
    }
}

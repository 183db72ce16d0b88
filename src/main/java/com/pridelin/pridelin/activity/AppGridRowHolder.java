/*
 * Holds the views of one grid row as parallel three-slot arrays, where index i is slot i, plus
 * each slot's pending image load so AppGridAdapter can cancel it when the row is reused.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppGridRowHolder {
    ImageView[] backgrounds = new ImageView[3];
    ImageView[] checkMarks = new ImageView[3];
    TextView[] installedBadges = new TextView[3];
    com.android.volley.toolbox.ImageLoader.ImageContainer[] loadRequests = new com.android.volley.toolbox.ImageLoader.ImageContainer[3];
    View[] itemViews = new View[3];
    TextView[] titles = new TextView[3];
    ImageView[] thumbs = new ImageView[3];

    AppGridRowHolder() {
    }
}

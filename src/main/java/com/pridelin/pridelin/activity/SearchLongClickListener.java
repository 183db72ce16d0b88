/*
 * A long press shows a short toast placed relative to the pressed view, offset by half the view's
 * width and by its full height.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.Toast;

final class SearchLongClickListener implements View.OnLongClickListener {
    final AppSearchActivity activity;

    SearchLongClickListener(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast makeText = Toast.makeText(this.activity, "搜索", Toast.LENGTH_SHORT);
        makeText.setGravity(53, view.getWidth() / 2, view.getHeight());
        makeText.show();
        // Returning true consumes the long press.
        return true;
    }
}

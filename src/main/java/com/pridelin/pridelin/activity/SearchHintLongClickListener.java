/*
 * Long-pressing the search control shows a short toast at the top right, offset by half the view's
 * width and by its full height. Returning true consumes the press.
 */
package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.Toast;

final class SearchHintLongClickListener implements View.OnLongClickListener {
    final SearchResultsActivity activity;

    SearchHintLongClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast toast = Toast.makeText(activity, "\u641c\u7d22", Toast.LENGTH_SHORT);
        // 53 = Gravity.TOP | Gravity.RIGHT
        toast.setGravity(53, view.getWidth() / 2, view.getHeight());
        toast.show();
        return true;
    }
}

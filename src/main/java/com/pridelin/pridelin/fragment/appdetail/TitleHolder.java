/*
 * Holds the special note row. The adapter sets the EmptyItem's text on titleText, which is found
 * once by the tv_special id.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.TextView;
import com.pridelin.pridelin.R;

final class TitleHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    TextView titleText;

    public TitleHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.titleText = (TextView) view.findViewById(R.id.tv_special);
    }
}

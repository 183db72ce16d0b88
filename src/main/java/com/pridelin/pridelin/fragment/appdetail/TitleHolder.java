package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a title row. titleText receives the text of an EmptyItem.
 */
final class TitleHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    TextView titleText;

    public TitleHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.titleText = (TextView) view.findViewById(2131427614);
    }
}

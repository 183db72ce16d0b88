/*
 * Holds the description row's views, each found once in the inflated layout: the
 * ExpandableTextView that the adapter fills with the parsed description, its expand/collapse
 * button and the text view with the expandable_text id.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.expand.ExpandableTextView;

class DescriptionHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    ExpandableTextView description;
    ImageButton expandButton;
    TextView title;

    public DescriptionHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.rootView = view;
        this.title = (TextView) this.rootView.findViewById(R.id.expandable_text);
        this.expandButton = (ImageButton) this.rootView.findViewById(R.id.expand_collapse);
        this.description = (ExpandableTextView) this.rootView.findViewById(R.id.expand_text_view);
    }
}

/*
 * Holds the gift package row: three fixed card slots, each with an icon, button, title and
 * subtitle, plus the divider lines, the head container and the more button. All views are found
 * once in the constructor, and the fragment's click listeners are attached there, so a bind only
 * changes text, tags and visibility. The adapter fills slots 0 to 2 by index and relies on each
 * per-card array having exactly three entries.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.pridelin.pridelin.R;

final class ThreeGameHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    Button[] cardButtons;
    View[] cardDividers;
    ImageView[] cardImages;
    com.android.volley.toolbox.ImageLoader.ImageContainer[] cardLoaders;
    TextView[] cardSubtitles;
    TextView[] cardTitles;
    View[] cardViews;
    View moreButtonView;
    View moreContainer;

    public ThreeGameHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.rootView = view;
        this.cardViews = new View[3];
        this.cardDividers = new View[3];
        this.cardViews[0] = this.rootView.findViewById(R.id.package_item_1);
        this.cardViews[1] = this.rootView.findViewById(R.id.package_item_2);
        this.cardViews[2] = this.rootView.findViewById(R.id.package_item_3);
        this.moreContainer = this.rootView.findViewById(R.id.line_head);
        this.cardDividers[0] = this.rootView.findViewById(R.id.line_1);
        this.cardDividers[1] = this.rootView.findViewById(R.id.line_2);
        this.cardDividers[2] = this.rootView.findViewById(R.id.line_3);
        this.cardImages = new ImageView[3];
        this.cardButtons = new Button[3];
        this.cardTitles = new TextView[3];
        this.cardSubtitles = new TextView[3];
        this.cardLoaders = new com.android.volley.toolbox.ImageLoader.ImageContainer[3];
        this.moreButtonView = this.rootView.findViewById(R.id.rv_more_package);
        // Each card's child views are looked up inside that card, so the same ids resolve to three
        // separate views.
        for (int i = 0; i < 3; i++) {
            this.cardImages[i] = (ImageView) this.cardViews[i].findViewById(R.id.iv_package_icon);
            this.cardButtons[i] = (Button) this.cardViews[i].findViewById(R.id.btn_receive);
            this.cardTitles[i] = (TextView) this.cardViews[i].findViewById(R.id.tv_package_title);
            this.cardSubtitles[i] = (TextView) this.cardViews[i].findViewById(R.id.tv_package_msg);
            // Buttons and whole cards take different fragment listeners, and the adapter tags both
            // with the same GiftInfo.
            this.cardButtons[i].setOnClickListener(detailAdapter.fragment.favoriteClickListener);
            this.cardViews[i].setOnClickListener(detailAdapter.fragment.shareClickListener);
        }
        this.moreButtonView.setOnClickListener(detailAdapter.fragment.moreClickListener);
    }
}

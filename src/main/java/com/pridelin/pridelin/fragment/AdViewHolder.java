/*
 * Holds the views of one ad banner row in the discover list. It styles the title and subtitle once
 * at creation, and when the adapter resets it, it clears its pending image load and its picture.
 */
package com.pridelin.pridelin.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

final class AdViewHolder extends BaseViewHolder {

    final DiscoverAdapter adapter;
    public ImageContainer imageRequest;
    public TextView title, subtitle;
    public ImageView image;
    View itemView;
    public View imageContainer;

    public AdViewHolder(DiscoverAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        itemView = v;
        imageContainer = itemView.findViewById(R.id.banner_container);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        title.setTypeface(null, Typeface.NORMAL);
        title.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setSingleLine(true);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        // All ad rows share the fragment's click listener, so rows differ only by the tag the
        // adapter sets on this view at bind time.
        itemView.setOnClickListener(adapter.fragment.itemClickListener);
    }

    @Override
    protected final void reset() {
        // Cancelling the pending load before clearing the drawable stops a late response for the
        // previous ad from landing in a view now reused for another row.
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }
        if (image != null) {
            image.setImageDrawable(null);
        }
    }
}

/*
 * Binds a discover row that shows one app in a SingleAppItemView, with a header and a download
 * StateButton. The button's tag is read as the row's GameInfo and links the ExtendedViewHolder
 * hooks. reset removes its address from the adapter's positionById map and cancels any held icon
 * request. setText rebinds the app view from it, and matches tests an address against it.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.SingleAppItemView;
import com.pridelin.pridelin.view.StateButton;

final class SingleAppHolder extends ExtendedViewHolder {
    final DiscoverAdapter owner;
    public ImageView icon;
    public ImageContainer imageRequest;
    public View infoLayout;
    public TextView titleText;
    public TextView moreText;
    public TextView subtitleText;
    public SingleAppItemView appView;
    public StateButton actionButton;
    View itemView;

    public SingleAppHolder(DiscoverAdapter adapter, View view) {
        super(adapter, view);
        owner = adapter;
        itemView = view;
        infoLayout = itemView.findViewById(R.id.discover_item_head);
        appView = (SingleAppItemView) itemView.findViewById(R.id.app_item);
        titleText = (TextView) infoLayout.findViewById(R.id.tv_subtitle);
        moreText = (TextView) infoLayout.findViewById(R.id.tv_title);
        subtitleText = (TextView) infoLayout.findViewById(R.id.tv_more);
        // The button is looked up inside appView, so btn_download must be nested in the app item
        // layout.
        actionButton = (StateButton) appView.findViewById(R.id.btn_download);
        itemView.setOnClickListener(adapter.fragment.itemClickListener);
        appView.setOnClickListener(adapter.fragment.detailClickListener);
        actionButton.setOnClickListener(adapter.fragment.actionClickListener);
    }

    @Override
    protected final void reset() {
        if (actionButton.getTag() != null) {
            owner.positionById.remove(((GameInfo) actionButton.getTag()).address);
        }
        // Cancels the Volley icon request still held from the previous binding before the icon
        // drawable is cleared.
        if (imageRequest != null)
            imageRequest.cancelRequest();
        if (icon != null)
            icon.setImageDrawable(null);
    }

    @Override
    protected final void setText(String address) {
        // With no GameInfo tagged on the button, nothing is rebound.
        if (actionButton.getTag() != null) {
            GameInfo gameinfo = (GameInfo) actionButton.getTag();
            appView.setAppInfo(gameinfo);
        }
    }

    @Override
    protected final boolean matches(String address) {
        if (actionButton.getTag() != null) {
            GameInfo gameinfo = (GameInfo) actionButton.getTag();
            // The address must be non-null here; the package name is compared only when it is set,
            // so either value can match this row.
            if (gameinfo.address.equals(address)) {
                return true;
            }
            if (gameinfo.packageName != null && gameinfo.packageName.equals(address)) {
                return true;
            }
        }
        return false;
    }
}

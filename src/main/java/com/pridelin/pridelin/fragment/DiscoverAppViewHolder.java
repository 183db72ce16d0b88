/*
 * Holds one app row of the discover list and answers key lookups from its adapter. setText and
 * matches both compare a key with the address or package name of the GameInfo tagged on
 * actionButton. reset runs before reuse: it unregisters the row from adapter.positionById, cancels
 * the pending icon request and blanks the icon. The row and button clicks go to listeners owned by
 * the fragment and are attached once, here.
 */
package com.pridelin.pridelin.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.SingleAppItemView;
import com.pridelin.pridelin.view.StateButton;

/**
 * Holder for a single app row. The GameInfo bound to actionButton identifies which app it shows.
 */
final class DiscoverAppViewHolder extends ExtendedViewHolder {

    final DiscoverAdapter adapter;
    SingleAppItemView itemView;
    public ImageView icon;
    public StateButton actionButton;
    ImageContainer imageRequest;

    public DiscoverAppViewHolder(DiscoverAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        itemView = (SingleAppItemView) v.findViewById(R.id.single_appinfo_view);
        itemView.setVisibility(View.VISIBLE);
        icon = (ImageView) itemView.findViewById(R.id.iv_appinfo_icon);
        actionButton = (StateButton) itemView
                .findViewById(R.id.btn_download);
        itemView.setOnClickListener(adapter.fragment.detailClickListener);
        actionButton.setOnClickListener(adapter.fragment.actionClickListener);
    }

    @Override
    protected final void reset() {
        // The tag is null until the first bind. Removing by address also drops the entry of any
        // other row registered under the same address.
        if (actionButton.getTag() != null) {
            GameInfo info = (GameInfo) actionButton.getTag();
            adapter.positionById.remove(info.address);
        }
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }
        if (icon != null) {
            icon.setImageDrawable(null);
        }
    }

    @Override
    protected final void setText(String key) {
        // Rows not yet bound have no tag, so they never refresh.
        if (actionButton.getTag() != null) {
            GameInfo info = (GameInfo) actionButton.getTag();
            // Only a matching row redraws. A non-empty package name is required here, while
            // matches only requires non-null, so key "" with packageName "" makes matches true but
            // leaves setText doing nothing.
            if (info.address.equals(key)
                    || (!TextUtils.isEmpty(info.packageName) && info.packageName
                            .equals(key)))
                itemView.setAppInfo(info);
        }
    }

    @Override
    protected final boolean matches(String key) {
        // Matching on either field lets one key find a row by download address or by installed
        // package.
        if (actionButton.getTag() != null) {
            GameInfo info = (GameInfo) actionButton.getTag();
            if (info.address.equals(key))
                return true;
            if (info.packageName != null && info.packageName.equals(key))
                return true;
        }
        return false;
    }
}

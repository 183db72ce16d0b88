/*
 * Binds a discover row that shows several apps in one MultipleAppView and wires in the fragment's
 * row, button and item click listeners. reset removes each shown app's address from the adapter's
 * positionById map and clears the view. setText refreshes one app by address, and matches reports
 * whether an address is shown in this row.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.MultipleAppView;

final class MultipleAppHolder extends ExtendedViewHolder {
    final DiscoverAdapter owner;
    public View infoLayout;
    public View multiContainer;
    public TextView titleText;
    public TextView moreText;
    public TextView subtitleText;
    MultipleAppView multiView;
    View itemView;

    public MultipleAppHolder(DiscoverAdapter adapter, View view) {
        super(adapter, view);
        owner = adapter;
        itemView = view;
        infoLayout = itemView.findViewById(R.id.discover_item_head);
        multiContainer = itemView.findViewById(R.id.discover_item_apps);
        titleText = (TextView) infoLayout.findViewById(R.id.tv_subtitle);
        moreText = (TextView) infoLayout.findViewById(R.id.tv_title);
        subtitleText = (TextView) infoLayout.findViewById(R.id.tv_more);
        multiView = (MultipleAppView) itemView.findViewById(R.id.discover_item_apps);
        multiView.setRowClickListener(adapter.fragment.detailClickListener);
        multiView.setButtonClickListener(adapter.fragment.actionClickListener);
        itemView.setOnClickListener(adapter.fragment.itemClickListener);
    }

    @Override
    protected final void reset() {
        // Null slots in the app array are skipped, so a partly filled row resets without error.
        if (multiView != null) {
            int i = 0;
            GameInfo agameinfo[] = multiView.getApps();
            if (agameinfo != null) {
                for (; i < agameinfo.length; i++)
                    if (agameinfo[i] != null)
                        owner.positionById.remove(agameinfo[i].address);

            }
            multiView.clear();
        }
    }

    @Override
    protected final void setText(String address) {
        if (multiView != null)
            multiView.refreshApp(address);
    }

    @Override
    protected final boolean matches(String address) {
        // Any index from indexOfApp of zero or more means the address is in this row; with no
        // view, nothing matches.
        return multiView != null && multiView.indexOfApp(address) >= 0;
    }
}

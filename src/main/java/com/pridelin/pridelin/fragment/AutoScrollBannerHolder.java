/*
 * Holds a banner row's views: an AutoScrollViewPager and an IndicatorLinearLayout, both looked up
 * once from the item view when the holder is built. reset adds nothing to the base holder's reset.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.AutoScrollViewPager;
import com.pridelin.pridelin.view.IndicatorLinearLayout;

class AutoScrollBannerHolder extends BaseViewHolder {
    final DiscoverAdapter owner;
    public AutoScrollViewPager pager;
    public IndicatorLinearLayout indicator;
    View itemView;

    public AutoScrollBannerHolder(DiscoverAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.owner = adapter;
        this.itemView = itemView;
        // The layout must contain both auto_viewpage and indicator, or the casts and later calls
        // fail.
        pager = (AutoScrollViewPager) this.itemView.findViewById(R.id.auto_viewpage);
        this.itemView.findViewById(R.id.auto_viewpage).setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        indicator = (IndicatorLinearLayout) this.itemView.findViewById(R.id.indicator);
    }

    @Override
    protected final void reset() {
        super.reset();
    }
}

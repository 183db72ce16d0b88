package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.view.AutoScrollViewPager;
import com.pridelin.pridelin.view.IndicatorLinearLayout;

/**
 * Holder for the banner row: an auto-scrolling pager plus its page indicator.
 */
class AutoScrollBannerHolder extends BaseViewHolder {
    final DiscoverAdapter owner;
    public AutoScrollViewPager pager;
    public IndicatorLinearLayout indicator;
    View itemView;

    public AutoScrollBannerHolder(DiscoverAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.owner = adapter;
        this.itemView = itemView;
        pager = (AutoScrollViewPager) this.itemView.findViewById(2131427846);
        // The same view is hidden (8 is View.GONE) and then shown (0 is View.VISIBLE), so the
        // pager always ends up visible.
        this.itemView.findViewById(2131427846).setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        indicator = (IndicatorLinearLayout) this.itemView.findViewById(2131427847);
    }

    @Override
    protected final void reset() {
        super.reset();
    }
}

package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

		final SampleAppListFragment fragment;

        LoadMoreScrollListener(final SampleAppListFragment fragment) {
			this.fragment =  fragment;
        }

		@Override
		public final void onScrollStateChanged(final RecyclerView view, final int scrollState) {
			super.onScrollStateChanged(view, scrollState);


		}
		
        @Override
        public final void onScrolled(final RecyclerView view, final int dx, final int dy) {

                int lastPosition = fragment.layoutManager.findLastVisibleItemPosition();
                // Fires once the last visible position reaches size minus 2, e.g. 18 of 20 items.
                // The end of the list, a load or a refresh blocks it.
                if (!(fragment.scrollListenerAttached || fragment.loading || fragment.refresh || lastPosition < fragment.items.size() - 2)) {
                        // Removing the listener lets one scroll trigger only one page load.
                        fragment.recyclerView.setOnScrollListener(null);
                        fragment.handler.postDelayed(fragment.loadRunnable, 0L);
                }
                
        }
}

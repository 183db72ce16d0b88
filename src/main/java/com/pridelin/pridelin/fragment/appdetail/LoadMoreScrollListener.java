/*
 * Starts the next comment page when the list is scrolled to its last comment and no load is
 * running and more pages remain.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener{
	
	final AppCommentFragment fragment;
	
	LoadMoreScrollListener(final AppCommentFragment fragment){
		this.fragment = fragment;
	}
	
    @Override  
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy){  
        int lastVisibleItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
        if(!fragment.isLoading&&!fragment.noMoreData){
	        if(lastVisibleItemPosition>=fragment.comments.size()-1){
	        	// The listener removes itself before posting the load so further scrolling cannot
	        	// queue a second one; showLoadResult attaches it again after a successful load.
	        	fragment.recyclerView.setOnScrollListener(null);
	        	fragment.handler.postDelayed(fragment.loadRunnable, 0);
	        }
        }
    }
}

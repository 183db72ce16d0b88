/*
 * Wraps the footer row, whose item view is itself a ListViewFooter, and maps calls to its numeric
 * states: idle 0, loading 1, end 2 or error 4. The retry button is wired once, in the constructor,
 * to the fragment's shared retryListener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.Button;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ListViewFooter;

/**
 * Footer holder: each setter passes one state to ListViewFooter, and retry clicks go to the
 * fragment's retryListener.
 */
final class SubjectFooterViewHolder extends ViewHolder {
   final SubjectAdapter adapter;
   View endView;
   /**
    * Field initialisers run after super(itemView) has stored itemView, so these casts and lookups
    * see the real row; the cast fails if the footer layout's root is not a ListViewFooter.
    */
   ListViewFooter footerView = (ListViewFooter)this.itemView;
   View loadingView = this.itemView.findViewById(R.id.progress_loading);
   Button retryButton = (Button)this.itemView.findViewById(R.id.btn_error);

   public SubjectFooterViewHolder(SubjectAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      this.endView = this.itemView.findViewById(R.id.lv_error);
      this.retryButton.setOnClickListener(adapter.fragment.retryListener);
   }

   /**
    * flag is errorState == 1, as computed in SubjectAdapter.
    */
   public final void setEndState(boolean flag) {
      if(flag) {
         this.footerView.setState(4);
      } else {
         this.footerView.setState(2);
      }

   }

   public final void setIdle() {
      this.footerView.setState(0);
   }

   public final void setLoading() {
      this.footerView.setState(1);
   }
}

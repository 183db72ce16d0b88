/*
 * Handles the retry tap. With items already shown, it reposts loadTask unless reloadPending is
 * set. With no items, it runs the fragment's full refresh instead.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

final class GamesRetryClickListener implements View.OnClickListener {
   final SpecialSubjectGamesFragment fragment;

   GamesRetryClickListener(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void onClick(View view) {
      if(this.fragment.items != null && this.fragment.items.size() != 0) {
         if(!this.fragment.reloadPending) {
            this.fragment.scrollHandler.postDelayed(this.fragment.loadTask, 0L);
         }
      } else {
         SpecialSubjectGamesFragment.refresh(this.fragment);
      }

   }
}

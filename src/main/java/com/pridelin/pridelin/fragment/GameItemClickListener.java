/*
 * Opens AppDetailActivity for the game whose list position is stored as text in the tapped view's
 * tag, reading its GameInfo from the fragment's items. A position outside the list throws.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.member.GameInfo;

final class GameItemClickListener implements View.OnClickListener {
   final SpecialSubjectGamesFragment fragment;

   GameItemClickListener(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void onClick(View view) {
      int gameid = Integer.valueOf(view.getTag().toString());
      AppDetailActivity.launchByInfo(this.fragment.context, (GameInfo)this.fragment.items.get(gameid));
   }
}

/*
 * Handles taps on a game's icon button in SpecialSubjectGamesFragment. It starts the download when
 * the game isn't installed or is newer than the installed copy, and otherwise launches the
 * installed app.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.SingleAppItemView;

final class GameIconClickListener implements View.OnClickListener {
   final SpecialSubjectGamesFragment fragment;

   GameIconClickListener(SpecialSubjectGamesFragment specialSubjectGamesFragment) {
      this.fragment = specialSubjectGamesFragment;
   }

   @Override
   public final void onClick(View view) {
      // The button sits two levels inside a SingleAppItemView, and that view's icon is passed on
      // to the download handler.
      ImageView iconView = ((SingleAppItemView)view.getParent().getParent()).getIconView();
      // The tag holds the item's list position as text. A tag that isn't a number throws
      // NumberFormatException.
      int viewTabCount = Integer.valueOf(view.getTag().toString());
      GameInfo game = (GameInfo)this.fragment.items.get(viewTabCount);
      if(game != null) {
         AppItem appItem = this.fragment.application.getAppInfo(game.packageName);
         // The installed entry's progress field is compared with versionCode. For example,
         // versionCode 5 against progress 4 downloads, while 4 against 4 launches the app.
         if(appItem == null || game.versionCode > appItem.progress) {
            SpecialSubjectGamesFragment.onDownloadClick(this.fragment, game, iconView);
         } else {
            AppUtils.launchOtherApp(this.fragment.context, game.packageName);
         }
      }

   }
}

/*
 * Holds one download row's child views, found once by id, so rebinding does not search the view
 * tree again. It also keeps the pending icon image request so the adapter can cancel it when the
 * row is reused.
 */
package com.pridelin.pridelin.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.view.ProgressBar;
import com.pridelin.pridelin.view.StateButton;

final class DownloadViewHolder {
   final DownLoadMangerFragment fragment;
   FrameLayout container;
   ImageView icon;
   TextView title;
   TextView statusText;
   TextView speedText;
   TextView sizeText;
   ProgressBar progressBar;
   LinearLayout actionLayout;
   StateButton actionButton;
   /**
    * Set in getView from ImageRequestManager.loadImage. It is cancelled before the row is bound to
    * another item.
    */
   ImageContainer imageRequest;

   DownloadViewHolder(DownLoadMangerFragment fragment) {
      this.fragment = fragment;
   }
}

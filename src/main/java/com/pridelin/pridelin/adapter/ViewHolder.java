/*
 * Holds one news row's child views and its current image request. NewsAdapter.getView stores it as
 * the row's tag, so recycled rows reuse the views and cancel a previous image load.
 */
package com.pridelin.pridelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.view.AlignTextView;

final class ViewHolder
{
  ImageView icon;
  ImageContainer imageRequest;
  TextView sourceView;
  TextView titleView;
  AlignTextView contentView;
  View tagView;
  View noImageView;
  View imageView;
  final NewsAdapter adapter;

  ViewHolder(NewsAdapter paramNewsAdapter)
  {
    this.adapter = paramNewsAdapter;
  }
}

/*
 * List adapter that turns NewsInfo items into rows. getView inflates a row only when no recycled
 * view is given, keeps its child views in a ViewHolder stored as the row's tag, and rebinds text,
 * image and colours on each call. Each row gets an ItemClickListener that reads the
 * package-private context, items, simpleMode, channelId and showComments fields. setItems,
 * addItems, removeItem and clear only change the list, so the caller must notify the ListView
 * afterwards.
 */
package com.pridelin.pridelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.recycle.RecyclingImageView;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.AlignTextView;

import java.util.ArrayList;

public final class NewsAdapter
  extends BaseAdapter
{
  /**
   * channelId and showComments are only passed on to NewsWebActivity by ItemClickListener; they do
   * not affect drawing.
   */
  int channelId = -1;
  Context context;
  ArrayList items = new ArrayList();
  public boolean simpleMode = false;
  boolean showComments = false;

  /**
   * Arguments in order: simpleMode, channelId, showComments.
   */
  public NewsAdapter(Context paramContext, boolean paramBoolean, int paramInt, boolean paramBoolean1)
  {
    super();
    this.context = paramContext;
    this.simpleMode = paramBoolean;
    channelId = paramInt;
    showComments = paramBoolean1;
  }

  public final void clear()
  {
    if (this.items != null)
      this.items.clear();
  }

  @Override
  public final int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }

  public final NewsInfo getNews(int paramInt)
  {
    return (NewsInfo)this.items.get(paramInt);
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return getNews(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder viewHolder;
    if (paramView == null)
    {
      // ViewHolder goes into the view's tag, so a recycled row skips the findViewById lookups.
      paramView = View.inflate(this.context, R.layout.acticity_news_liveview_item, null);
      viewHolder = new ViewHolder(this);
      viewHolder.titleView = ((TextView)paramView.findViewById(R.id.new_item_live_desc_title));
      viewHolder.icon = ((ImageView)paramView.findViewById(R.id.new_item_live_desc_icon));
      viewHolder.sourceView = ((TextView)paramView.findViewById(R.id.new_item_live_desc_time));
      viewHolder.contentView = ((AlignTextView)paramView.findViewById(R.id.new_item_live_desc));
      viewHolder.tagView = paramView.findViewById(R.id.new_item_live_desc_tag);
      viewHolder.noImageView = paramView.findViewById(R.id.llt_no_image);
      viewHolder.imageView = paramView.findViewById(R.id.llt_image_content);
      ((RecyclingImageView)viewHolder.icon).a();
      paramView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder)paramView.getTag();
    }
    NewsInfo newsInfo = (NewsInfo)this.items.get(paramInt);
    if (viewHolder != null)
    {
      // Visibility is reset on every bind because a recycled row still carries its previous item's
      // state.
      viewHolder.noImageView.setVisibility(View.GONE);
      viewHolder.imageView.setVisibility(View.VISIBLE);
      // Any request left from the row's previous item goes through cancelRequest() before a new load may
      // start. With no image URL, the old reference stays.
      if (viewHolder.imageRequest != null)
        viewHolder.imageRequest.cancelRequest();
      if (!TextUtils.isEmpty(newsInfo.imageUrl))
      {
        viewHolder.imageRequest = ImageRequestManager.getInstance(this.context).loadImage("" + newsInfo.imageUrl, viewHolder.icon, null);
      }
      else
      {
        viewHolder.icon.setImageDrawable(null);
      }
      // The "" + turns numbers into text; setText(int) would treat the number as a string resource
      // id.
      viewHolder.sourceView.setText("" + newsInfo.loveCount);
      viewHolder.titleView.setText("" + newsInfo.commentCount);
      viewHolder.contentView.setText("" + newsInfo.title);
      getCount();
      viewHolder.tagView.setVisibility(View.GONE);
      // In simple mode an item with no image URL shows noImageView and hides the image area.
      if (simpleMode)
      {
        if (TextUtils.isEmpty(newsInfo.imageUrl))
        {
          viewHolder.noImageView.setVisibility(View.VISIBLE);
          viewHolder.imageView.setVisibility(View.GONE);
        }
        else
        {
          viewHolder.noImageView.setVisibility(View.GONE);
          viewHolder.imageView.setVisibility(View.VISIBLE);
        }
      }
      // Outside simple mode, read items draw grey and unread ones near-black.
      if (!simpleMode)
      {
        if (newsInfo.read)
          viewHolder.contentView.setTextColor(Color.parseColor("#9b9b9b"));
        else
          viewHolder.contentView.setTextColor(Color.parseColor("#202020"));
      }
      // A new listener per bind ties the click to the current item and position of this reused
      // row.
      paramView.setOnClickListener(new ItemClickListener(this, newsInfo, paramInt));
    }
    return paramView;
  }

  @Override
  public final boolean isEmpty()
  {
    return getCount() == 0;
  }

  /**
   * -1 is ignored; any other index outside the list throws IndexOutOfBoundsException.
   */
  public final void removeItem(int paramInt)
  {
    if (paramInt != -1)
      this.items.remove(paramInt);
  }

  /**
   * Recolours only the row on screen and leaves the item's read flag unchanged. The child index is
   * position − first visible + headers, e.g. 12 − 10 + 1 = 3. A row off screen gives a null child,
   * and nothing happens.
   */
  public final void markAsRead(int paramInt, ListView paramListView)
  {
    View childView = paramListView.getChildAt(paramInt - paramListView.getFirstVisiblePosition() + paramListView.getHeaderViewsCount());
    if (childView != null)
    {
      ViewHolder viewHolder = new ViewHolder(this);
      viewHolder.contentView = ((AlignTextView)childView.findViewById(R.id.new_item_live_desc));
      if (viewHolder.contentView != null)
        viewHolder.contentView.setTextColor(Color.parseColor("#9b9b9b"));
    }
  }

  /**
   * The list object is kept and only its contents replaced.
   */
  public final void setItems(ArrayList paramArrayList)
  {
    this.items.clear();
    this.items.addAll(paramArrayList);
  }

  public final void addItems(ArrayList paramArrayList)
  {
    this.items.addAll(paramArrayList);
  }
}

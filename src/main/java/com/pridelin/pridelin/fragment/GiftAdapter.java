/*
 * Backs the GiftRecommFragment list with a BaseAdapter over a list of GiftInfo. getView recycles
 * rows through a GroupItemHolder kept as the view tag and loads the avatar through
 * ImageRequestManager. It then fills the name, a status text and a stock text for the NORMAL,
 * START and END states. Clicks go to a GiftItemClickListener made once per row view, which reads
 * the holder's latest position. The last row shows middleRow in place of topRow.
 */
package com.pridelin.pridelin.fragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class GiftAdapter extends BaseAdapter {
    final GiftRecommFragment fragment;
    LayoutInflater inflater;
    List items;

    public GiftAdapter(final GiftRecommFragment fragment, final LayoutInflater inflater, final List items) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The position itself serves as the id.
        return n;
    }

    @Override
    public final View getView(final int position, View inflate, final ViewGroup viewGroup) {
        GroupItemHolder tag;
        // A row is inflated and its holder built only when no view is recycled. The click listener
        // is bound only here, so it depends on tag.position being refreshed on every bind.
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.list_item_gift_info, null);
            (tag = new GroupItemHolder(this)).avatar = (CircleImageView) inflate.findViewById(R.id.gift_avatar);
            tag.nameView = (TextView) inflate.findViewById(R.id.gift_name_view);
            tag.sizeView = (TextView) inflate.findViewById(R.id.gift_size_view);
            tag.versionView = (TextView) inflate.findViewById(R.id.gift_version_view);
            tag.icon = (ImageView) inflate.findViewById(R.id.icon);
            tag.topRow = inflate.findViewById(R.id.topRow);
            tag.middleRow = inflate.findViewById(R.id.middleRow);
            tag.bottomRow = inflate.findViewById(R.id.bottomRow);
            inflate.setOnClickListener(new GiftItemClickListener(this, tag));
            inflate.setTag(tag);
        } else {
            tag = (GroupItemHolder) inflate.getTag();
        }
        // Must be set on each bind because a recycled view keeps its holder and listener.
        tag.position = position;
        final GiftInfo giftInfo = (GiftInfo) this.items.get(position);
        tag.avatar.setTag(giftInfo.icon);
        // The holder keeps only the latest image request. The previous one is passed through cancelRequest()
        // before being replaced.
        if (tag.imageRequest != null) {
            tag.imageRequest.cancelRequest();
        }
        tag.imageRequest = ImageRequestManager.getInstance(this.fragment.context).loadImage(giftInfo.icon, tag.avatar, null);
        tag.nameView.setText(giftInfo.name);
        // The status chooses the fragment's orange, blue or gray color for versionView and whether
        // the icon is visible.
        switch (giftInfo.status) {
            case NORMAL: {
                tag.versionView.setTextColor(this.fragment.orangeColor);
                tag.versionView.setText("\u8fdb\u884c\u4e2d");
                tag.icon.setVisibility(View.VISIBLE);
                // NORMAL shows percent inside a colored font tag, rendered by Html.fromHtml.
                tag.sizeView.setText(Html.fromHtml("\u5e93\u5b58<font color='#8bc34a'>" + giftInfo.percent + "%" + "</font>"));
                break;
            }

            case START: {
                tag.versionView.setTextColor(this.fragment.blueColor);
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // startTime is in seconds, so it is multiplied by 1000 for Date; 1700000000
                // becomes 1700000000000 ms before being formatted as yyyy-MM-dd HH:mm.
                tag.versionView.setText(format.format(new Date(giftInfo.startTime * 1000L)) + "\u5f00\u62a2");
                tag.icon.setVisibility(View.GONE);
                tag.sizeView.setText(Html.fromHtml("\u5e93\u5b58<font color='#8bc34a'>100%</font>"));
                break;
            }

            case END: {
                tag.versionView.setTextColor(this.fragment.grayColor);
                tag.versionView.setText("\u5df2\u7ed3\u675f");
                tag.icon.setVisibility(View.GONE);
                tag.sizeView.setText("\u5e93\u5b58\u5df2\u7a7a");
                break;
            }
        }

        // On the last row bottomRow is INVISIBLE, so it still takes space, and topRow is GONE.
        // Other rows reverse this and hide middleRow. All three are set on every bind because
        // views are recycled.
        if (position == this.items.size() - 1) {
            tag.bottomRow.setVisibility(View.INVISIBLE);
            tag.topRow.setVisibility(View.GONE);
            tag.middleRow.setVisibility(View.VISIBLE);
        } else {
            tag.bottomRow.setVisibility(View.VISIBLE);
            tag.topRow.setVisibility(View.VISIBLE);
            tag.middleRow.setVisibility(View.GONE);
        }

        return inflate;
    }
}

/*
 * RecyclerView adapter that draws the app detail page from the fragment's items list of Result
 * rows. Each Result's index is its view type: getItemViewType returns it, onCreateViewHolder maps
 * it through ViewType.fromValue to a layout and holder class, and onBindViewHolder casts both the
 * holder and the row's item to the pair for that type. The adapter keeps no rows of its own; the
 * load listeners fill fragment.items and call notifyDataSetChanged. The attach hook collapses an
 * expanded description, and the recycle hook calls each holder's onRecycle.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.List;

final class DetailAdapter extends RecyclerView.Adapter {
    final AppDetailFragment fragment;

    DetailAdapter(AppDetailFragment appDetailFragment) {
        super();
        this.fragment = appDetailFragment;
    }

    @Override
    public final int getItemCount() {
        // A null items list gives a count of zero instead of failing.
        return this.fragment.items == null ? 0 : this.fragment.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // The row's stored index is the view type, so every index the parsers store must be one
        // that onCreateViewHolder has a case for.
        return ((Result) this.fragment.items.get(i)).index;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders that are not a BaseHolder are skipped; every holder that onCreateViewHolder
        // builds is one.
        if (BaseHolder.class.isInstance(viewHolder)) {
            BaseHolder baseHolder = (BaseHolder) viewHolder;
            Result result = (Result) this.fragment.items.get(i);
            // The position is kept on the holder so that listeners such as ClassifyTabListener can
            // look the row up again on a later tap.
            baseHolder.position = i;
            String str;
            switch (ViewType.fromValue(result.getIndex())) {
                case VIEW_TYPE_THUMBNAIL:
                    HorizontalAppsViewHolder horizontalAppsViewHolder = (HorizontalAppsViewHolder) viewHolder;
                    ThumbnailItem thumbnailItem = (ThumbnailItem) result.getItem();
                    // The thumbnail adapter is built from the first thumbnail row that is bound
                    // and is kept in fragment.infoHolder, so later binds reuse it even if the
                    // row's item has changed.
                    if (this.fragment.infoHolder == null) {
                        this.fragment.infoHolder = new ThumbnailAdapter(this.fragment, thumbnailItem.thumbnails, thumbnailItem.resources, thumbnailItem.widths, thumbnailItem.heights);
                    }
                    // The adapter is set only on a recycler that has none, so a holder that is
                    // bound again keeps the adapter it already has.
                    if (horizontalAppsViewHolder.appsRecyclerView.getAdapter() == null) {
                        horizontalAppsViewHolder.appsRecyclerView.setAdapter(this.fragment.infoHolder);
                    }
                    break;
                case VIEW_TYPE_EDITOR:
                    EditorHolder editorHolder = (EditorHolder) viewHolder;
                    ValueItem valueItem = (ValueItem) result.getItem();
                    editorHolder.editorText.setText(valueItem.text);
                    break;
                case VIEW_TYPE_LABEL:
                    ClassifyHolder classifyHolder = (ClassifyHolder) viewHolder;
                    KeywordsItem keywordsItem = (KeywordsItem) result.getItem();
                    DisplayMetrics displayMetrics = this.fragment.context.getResources().getDisplayMetrics();
                    // Unit 1 is COMPLEX_UNIT_DIP, so 4dp is turned into pixels; at density 2.0
                    // that gives 8 px, truncated to an int.
                    classifyHolder.tabGroup.setVerticalSpacing((int) TypedValue.applyDimension(1, 4.0f, displayMetrics));
                    classifyHolder.tabGroup.setHorizontalSpacing((int) TypedValue.applyDimension(1, 4.0f, displayMetrics));
                    // The fragment's styler formats each tab; the ClassifyTabListener set in the
                    // ClassifyHolder constructor still receives the clicks.
                    classifyHolder.tabGroup.setTabStyler(this.fragment.onLoadListener);
                    KeywordEntry[] keywordEntryArr = keywordsItem.keywords;
                    // Only the keyword texts go to the tab group. On a click the KeywordEntry is
                    // found again by tab index, so this order must match keywordsItem.keywords.
                    String[] strArr = new String[keywordsItem.keywords.length];
                    for (int i2 = 0; i2 < strArr.length; i2++) {
                        strArr[i2] = keywordEntryArr[i2].keyword;
                    }
                    // Tabs are set on every bind, so a holder bound again shows the keywords of
                    // its current row.
                    classifyHolder.tabGroup.setTabs(strArr);
                    break;
                case VIEW_TYPE_PACKAGE:
                    ThreeGameHolder threeGameHolder = (ThreeGameHolder) viewHolder;
                    GameListItem gameListItem = (GameListItem) result.getItem();
                    List games = gameListItem.games;
                    int size = games.size();
                    // An empty gift list hides the whole row and skips the card setup.
                    if (size > 0) {
                        threeGameHolder.itemView.setVisibility(View.VISIBLE);
                        // All three card slots are always filled. With 2 gifts, slots 0 and 1 get
                        // a gift and slot 2 gets null, so its card and divider are hidden.
                        for (int i2 = 0; i2 < 3; i2++) {
                            GiftInfo giftInfo;
                            if (size > i2) {
                                giftInfo = (GiftInfo) games.get(i2);
                            } else {
                                giftInfo = null;
                            }
                            if (giftInfo == null) {
                                threeGameHolder.cardViews[i2].setVisibility(View.GONE);
                                threeGameHolder.cardDividers[i2].setVisibility(View.GONE);
                            } else {
                                threeGameHolder.cardDividers[i2].setVisibility(View.VISIBLE);
                                threeGameHolder.cardViews[i2].setVisibility(View.VISIBLE);
                                // The card and its button carry the same GiftInfo tag, for the
                                // click listeners that ThreeGameHolder attached.
                                threeGameHolder.cardViews[i2].setTag(giftInfo);
                                threeGameHolder.cardButtons[i2].setTag(giftInfo);
                                threeGameHolder.cardImages[i2].setImageResource(R.drawable.ic_gift_package);
                                threeGameHolder.cardSubtitles[i2].setText(giftInfo.subtitle);
                                threeGameHolder.cardTitles[i2].setText(giftInfo.name);
                            }
                        }
                        // The more button's tag is the list's moreUrl, for the listener that
                        // ThreeGameHolder attached to it.
                        threeGameHolder.moreButtonView.setTag(gameListItem.moreUrl);
                        // A positive more count shows the more button and the first divider; a
                        // count of zero or less hides both. The head container is hidden either
                        // way.
                        if (gameListItem.more > 0) {
                            threeGameHolder.cardDividers[0].setVisibility(View.VISIBLE);
                            threeGameHolder.moreContainer.setVisibility(View.GONE);
                            threeGameHolder.moreButtonView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            threeGameHolder.cardDividers[0].setVisibility(View.GONE);
                            threeGameHolder.moreContainer.setVisibility(View.GONE);
                            threeGameHolder.moreButtonView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    // Reached only for an empty list, because both branches above break out of the
                    // switch.
                    threeGameHolder.itemView.setVisibility(View.GONE);
                    break;
                case VIEW_TYPE_DESCRIPTION:
                    DescriptionHolder descriptionHolder = (DescriptionHolder) viewHolder;
                    str = ((TextItem) result.getItem()).text;
                    // A throwaway TextView only joins the Spanned pieces; its combined text is
                    // then handed to the expandable view.
                    TextView textView = new TextView(this.fragment.context);
                    // Each CRLF-separated line is parsed as HTML on its own and joined with a
                    // plain newline, so "a\r\nb" shows as two lines. No newline is added after the
                    // last piece.
                    String[] split = str.split("\r\n");
                    for (int i2 = 0; i2 < split.length; i2++) {
                        textView.append(Html.fromHtml(split[i2]));
                        if (i2 < split.length - 1) {
                            textView.append("\n");
                        }
                    }
                    CharSequence text = textView.getText();
                    descriptionHolder.description.setContent(text);
                    break;
                case VIEW_TYPE_SPECIAL:
                    TitleHolder titleHolder = (TitleHolder) viewHolder;
                    titleHolder.titleText.setText(((EmptyItem) result.getItem()).text);
                    break;
                case VIEW_TYPE_THREE:
                    AppListItem appListItem = (AppListItem) result.getItem();
                    List list = appListItem.getList();
                    MultipleAppViewHolder multipleAppViewHolder = (MultipleAppViewHolder) viewHolder;
                    ViewGroup.LayoutParams layoutParams = multipleAppViewHolder.headerView.getLayoutParams();
                    // A list with no title gets the shorter no-title header height; a titled list
                    // gets the normal height.
                    if (TextUtils.isEmpty(appListItem.getTitle())) {
                        layoutParams.height = this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.detail_list_header_height_no_title);
                    } else {
                        layoutParams.height = this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.detail_list_header_height);
                    }
                    multipleAppViewHolder.subtitleText.setText(appListItem.getPackageName());
                    multipleAppViewHolder.actionText.setText(appListItem.getDescription());
                    if (TextUtils.isEmpty(appListItem.getTitle())) {
                        multipleAppViewHolder.titleText.setVisibility(View.GONE);
                    } else {
                        multipleAppViewHolder.titleText.setText(appListItem.getTitle());
                        multipleAppViewHolder.titleText.setVisibility(View.VISIBLE);
                    }
                    // The tag is VIEW_TYPE_THREE's value, a comma, then this row's position;
                    // ThreeItemClickListener splits it to find the row again.
                    multipleAppViewHolder.rootView.setTag(new StringBuilder(String.valueOf(ViewType.VIEW_TYPE_THREE.getValue())).append(",").append(i).toString());
                    multipleAppViewHolder.multipleAppView.setApps(list);
                    break;
                case VIEW_TYPE_VERSION:
                    TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                    TimedItem timedItem = (TimedItem) result.getItem();
                    // The update time is shown as yyyy.MM.dd and the version with a leading v, so
                    // version 2.1 shows as v2.1.
                    titleViewHolder.labelText.setText(AppUtils.formatDateWithPattern(timedItem.value, "yyyy.MM.dd"));
                    titleViewHolder.valueText.setText("v" + timedItem.text);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // An expanded description is collapsed each time its row comes back on screen, so it
        // always reappears collapsed.
        if (DescriptionHolder.class.isInstance(viewHolder)) {
            DescriptionHolder descriptionHolder = (DescriptionHolder) viewHolder;
            if (descriptionHolder.description.isExpanded()) {
                descriptionHolder.description.collapse();
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        DescriptionHolder.class.isInstance(viewHolder);
        // Each BaseHolder gets its onRecycle call; the base version does nothing.
        if (BaseHolder.class.isInstance(viewHolder)) {
            ((BaseHolder) viewHolder).onRecycle();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseHolder baseHolder;
        View inflate;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height from the
        // content. Layouts are inflated with no parent, so these params are set on each view by
        // hand.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        switch (ViewType.fromValue(i)) {
            case VIEW_TYPE_THUMBNAIL:
                inflate = this.fragment.inflater.inflate(R.layout.detail_thumbnail_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new HorizontalAppsViewHolder(this, inflate);
                break;
            case VIEW_TYPE_EDITOR:
                inflate = this.fragment.inflater.inflate(R.layout.detail_editor_comment_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new EditorHolder(this, inflate);
                break;
            case VIEW_TYPE_LABEL:
                inflate = this.fragment.inflater.inflate(R.layout.detail_label_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new ClassifyHolder(this, inflate);
                break;
            case VIEW_TYPE_PACKAGE:
                inflate = this.fragment.inflater.inflate(R.layout.detail_fragment_package_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new ThreeGameHolder(this, inflate);
                break;
            case VIEW_TYPE_DESCRIPTION:
                inflate = this.fragment.inflater.inflate(R.layout.detail_description_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new DescriptionHolder(this, inflate);
                break;
            case VIEW_TYPE_SPECIAL:
                inflate = this.fragment.inflater.inflate(R.layout.detail_specailnote_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new TitleHolder(this, inflate);
                break;
            case VIEW_TYPE_THREE:
                inflate = this.fragment.inflater.inflate(R.layout.discover_three_app_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new MultipleAppViewHolder(this, inflate);
                break;
            case VIEW_TYPE_VERSION:
                inflate = this.fragment.inflater.inflate(R.layout.detail_version_item_layout, null);
                inflate.setLayoutParams(layoutParams);
                baseHolder = new TitleViewHolder(this, inflate);
                break;
            default:
                // Types without a case above get null back, so no row may carry such an index.
                baseHolder = null;
                break;
        }
        return baseHolder;
    }
}

/*
 * Opens the game list for a tapped keyword tab. It takes the row at the holder's stored position,
 * casts its item to KeywordsItem, picks the entry at the tapped tab index and starts
 * ListGameActivity with that entry's keyword and url.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.activity.ListGameActivity;
import com.pridelin.pridelin.view.OnIndexSelectedListener;

final class ClassifyTabListener implements OnIndexSelectedListener {
    final ClassifyHolder holder;

    ClassifyTabListener(ClassifyHolder classifyHolder) {
        this.holder = classifyHolder;
    }

    @Override
    public final void onIndexSelected(int i) {
        KeywordEntry keywordEntry = ((KeywordsItem) ((Result) this.holder.detailAdapter.fragment.items.get(this.holder.position)).getItem()).keywords[i];
        ListGameActivity.start(this.holder.detailAdapter.fragment.context, keywordEntry.keyword,
                keywordEntry.url);
    }
}

/*
 * Holder base with text hooks that do nothing: bindText ignores its input and hasText reports
 * false unless a subclass overrides them. It keeps its own adapter reference.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

class BaseSectionHolder extends BaseHolder {
    final DetailAdapter detailAdapter;

    public BaseSectionHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
    }

    protected void bindText(String str) {
    }

    protected boolean hasText(String str) {
        return false;
    }
}

/*
 * Holds the editor comment row. The adapter writes the trimmed editor comment into editorText,
 * which is found once at construction.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.TextView;
import com.pridelin.pridelin.R;

final class EditorHolder extends BaseHolder {
    final DetailAdapter detailAdapter;
    TextView editorText;

    public EditorHolder(DetailAdapter detailAdapter, View view) {
        super(detailAdapter, view);
        this.detailAdapter = detailAdapter;
        this.editorText = (TextView) view.findViewById(R.id.tv_editor_comment);
    }
}

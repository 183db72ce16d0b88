/*
 * Collapses a comment's text to four lines and shows a toggle when the full text runs past eight
 * lines; otherwise it shows all of it and hides the toggle. onFinishInflate binds the two child
 * TextViews, and setContentText or setExpanded raises a flag so the next onMeasure recounts lines.
 * That pass measures with unlimited lines, then applies the limit and measures again. The flag is
 * cleared once used, so later passes keep the chosen limit.
 */
package com.pridelin.pridelin.view.expand;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.AppUtils;

/**
 * Comment view that collapses long text to a few lines and shows a toggle button.
 */
public class ExpandComment extends LinearLayout {
    private boolean expanded = false;
    /**
     * Set by the setters and cleared by onMeasure, so the costly line count runs once per change.
     */
    private boolean needsMeasure = false;

    TextView contentText;
    TextView expandButton;
    public ExpandComment(Context context) {
        super(context);
    }

    public ExpandComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until onFinishInflate has bound the content view.
     */
    public final void setContentText(CharSequence text) {
        if(contentText == null) {
            return;
        }
        needsMeasure = true;
        contentText.setText(text);
    }

    /**
     * The state is always stored, but lines are recounted only when needMeasure is true.
     */
    public final void setExpanded(boolean expand, boolean needMeasure) {
        expanded = expand;
        if (needMeasure) {
            needsMeasure = true;
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentText = (TextView) findViewById(R.id.expand_comment_content);
        expandButton = (TextView) findViewById(R.id.expand_comment_toggle_btn);
        if(AppUtils.isHoneycombOrLater()) {
            contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(needsMeasure) {
            needsMeasure = false;
            // measure with unlimited lines first to learn the full line count
            if(contentText!=null) {
                contentText.setMaxLines(Integer.MAX_VALUE);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!expanded) {
                if (expandButton != null) {
                    // For example, 10 lines collapses to 4 with the toggle shown, while exactly 8
                    // lines stays in full.
                    if (contentText.getLineCount() > 8) {
                        contentText.setMaxLines(4);
                        expandButton.setVisibility(View.VISIBLE);
                        // Measure again so the reported size matches the shorter text and the
                        // visible toggle.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    } else {
                        expandButton.setVisibility(View.GONE);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            } else {
                // Expanded text keeps the unlimited line count set above.
                expandButton.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Lays out one comment row and decides at each measure whether its text is cut short behind an
 * expand action. setExpanded turns that cutting off for later measures.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public class NewsCommentRelativeLayout extends RelativeLayout {

    private boolean expanded;
    TextView contentText;
    TextView actionText;
    View actionView;

    public NewsCommentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setExpanded(boolean isExpand) {
        this.expanded = isExpand;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentText = (TextView) findViewById(R.id.comment_item_context);
        this.actionText = (TextView) findViewById(R.id.comment_expand_action_text);
        this.actionView = (View) findViewById(R.id.comment_expand_action);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lifts any earlier limit first, so the line count read below covers the whole text.
        this.contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.expanded) {
            if (this.actionText != null) {
                int lines = this.contentText.getLineCount();
                // Text of up to eight lines is shown in full with the action hidden. Only text
                // longer than eight lines is cut to four lines with the action shown, e.g. ten
                // lines show four.
                if (lines <= 4) {
                    this.actionView.setVisibility(View.GONE);
                } else if (lines > 8) {
                    this.contentText.setMaxLines(4);
                    this.actionView.setVisibility(View.VISIBLE);
                } else {
                    this.actionView.setVisibility(View.GONE);
                }
            }
        } else {
            this.actionView.setVisibility(View.GONE);
        }
        // Measures again because the line limit and the action's visibility may have changed the
        // child sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

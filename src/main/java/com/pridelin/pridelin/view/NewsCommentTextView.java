/*
 * Draws comment text itself instead of using TextView's own layout, breaking it into lines by
 * summing per-character widths. onMeasure wraps the text to the available width and sets a height
 * that covers at most maxLines lines. onDraw converts full-width characters to half-width, wraps
 * again and paints each line at a computed baseline. When more lines remain, it ends the last
 * visible line with a suffix string from resources. Wrapped lines are cached in the lines field,
 * which setText resets, and getLineCount reports what the last fresh wrap counted.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.Vector;

public class NewsCommentTextView extends TextView {

    /**
     * Lines from the latest wrap, returned again while the text equals lastText.
     */
    Vector lines;
    String lastText;
    float lineSpacing;
    /**
     * Line count seen by the last draw, used to decide whether the suffix is needed.
     */
    int layoutLineCount;
    /**
     * Lines counted by wrapText; it grows only during a fresh wrap, and setText sets it back to
     * zero.
     */
    int lineCount;
    /**
     * Baseline of the first line, taken from TextView in onMeasure and used as the step between
     * lines when drawing.
     */
    int baseline;
    int textColor;
    TextPaint textPaint;
    TextPaint highlightPaint;
    Paint.FontMetrics fontMetrics;
    /**
     * Number of lines drawn before the rest is replaced by the suffix.
     */
    int maxLines;
    private static String moreSuffix;
    /**
     * End index of a highlighted prefix on the first line; only values above zero take effect, so
     * -1 turns it off.
     */
    int highlightIndex;
    /**
     * Pixel width of the highlighted prefix, summed while wrapping and used as the x position of
     * the rest of the first line.
     */
    float highlightWidth;

    public NewsCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = -12632257;
        textPaint = null;
        highlightPaint = null;
        lineCount = 0;
        highlightIndex = -1;
        highlightWidth = 0.0f;
        maxLines = 5;
        initPaints();
    }

    public NewsCommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textColor = -12632257;
        textPaint = null;
        highlightPaint = null;
        lineCount = 0;
        highlightIndex = -1;
        highlightWidth = 0.0f;
        maxLines = 5;
        initPaints();
    }

    // Converts full-width characters to their half-width forms.
    private static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Ideographic space becomes an ASCII space, and U+FF01..U+FF5E move down by 65248 to
            // their ASCII forms, so U+FF21 becomes 'A'.
            if (c == '\u3000') {
                chars[i] = ' ';
            } else {
                if ((c > '\uff00') && (c < '\uff5f')) {
                    chars[i] = (char) (c - 65248);
                }
            }
        }
        return new String(chars);
    }

    private Vector wrapText(String content, int width) {
        Vector lines;
        // Without a paint there is nothing to measure with, so the previous lines are returned.
        if (this.textPaint == null) {
            lines = this.lines;
        } else {
            CharSequence text = content;
            if (TextUtils.isEmpty(content)) {
                text = "";
            }
            // Equal text reuses the cached lines and leaves lineCount unchanged.
            if (!this.lastText.equals(text)) {
                int s = 0;
                int i = 0;
                int charLength = text.length();
                lines = new Vector();
                this.lineCount = 0;
                int k;
                for(k = 0; k < charLength; k++) {
                    char ch = text.charAt(k);
                    float widths[] = new float[1];
                    textPaint.getTextWidths(String.valueOf(ch), widths);
                    if (highlightIndex > 0 && k < highlightIndex) {
                        highlightWidth = highlightWidth + widths[0];
                    }
                    // A newline ends the current line without being included in it, and the next
                    // line starts after it.
                    if (ch == '\n') {
                        lineCount = lineCount + 1;
                        lines.addElement(text.subSequence(s, k));
                        s = k + 1;
                        i = 0;
                        continue;
                    }
                    // Each character's width is rounded up, so a line may break a little earlier
                    // than its exact width would need.
                    i += (int) Math.ceil(widths[0]);
                    // On overflow the line breaks before the current character, which is then
                    // handled again as the first character of the next line; k > s keeps at least
                    // one character per line. Example: width 100 and 30 px characters give lines
                    // of three characters.
                    if (i > width && k > s) {
                        lineCount = lineCount + 1;
                        lines.addElement(text.subSequence(s, k));
                        s = k;
                        i = 0;
                        k--;
                        continue;
                    }
                    // The last character flushes what is left; text ending in a newline adds no
                    // empty final line.
                    if (k == charLength - 1) {
                        lineCount = lineCount + 1;
                        lines.addElement(text.subSequence(s, charLength));
                    }
                }

                this.lines = lines;
            } else {
                lines = this.lines;
            }
        }
        return lines;
    }

    private void initPaints() {
        this.lines = new Vector();
        this.lastText = "";
        this.lineSpacing = this.getResources().getDimension(R.dimen.news_comment_textview_linespace);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.getResources().getDimension(R.dimen.news_comment_textview_word_size));
        this.highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setColor(-65536);
        this.highlightPaint.setTextSize(this.getResources().getDimension(R.dimen.news_comment_textview_word_size));
        this.fontMetrics = this.textPaint.getFontMetrics();
        // The suffix is kept in a static field, so all instances share the value loaded last.
        moreSuffix = getContext().getResources().getString(R.string.comment_expand_more);
    }

    /**
     * Same breaking rule as wrapText, but without the cache, the counters or the highlight width.
     * onDraw uses it only to test whether a line plus the suffix still fits.
     */
    private Vector wrapLines(String content, int width) {
        Vector lines = this.lines;
        if (this.textPaint != null) {
            CharSequence text = content;
            if (TextUtils.isEmpty(content)) {
                text = "";
            }
            int s = 0;
            int i = 0;
            int charLength = text.length();
            Vector linesVector = new Vector();
            int k;
            for(k = 0; k < charLength; k++) {
                char ch = text.charAt(k);
                float widths[] = new float[1];
                textPaint.getTextWidths(String.valueOf(ch), widths);
                if (ch == '\n') {
                    linesVector.addElement(text.subSequence(s, k));
                    s = k + 1;
                    i = 0;
                    continue;
                }
                i += (int) Math.ceil(widths[0]);
                if (i > width && k > s) {
                    linesVector.addElement(text.subSequence(s, k));
                    s = k;
                    i = 0;
                    k--;
                    continue;
                }
                if (k == charLength - 1) {
                    linesVector.addElement(text.subSequence(s, charLength));
                }
            }

            lines = linesVector;
        }
        return lines;
    }

    /**
     * Returns the count from the last fresh wrap, not TextView's layout count, so it stays zero
     * until the text has been wrapped.
     */
    public int getLineCount() {
        return this.lineCount;
    }

    protected void onDraw(Canvas canvas) {
        String text = null;
        Vector lines = null;
        int width = this.getWidth();
        if (width != 0) {
            lines = wrapText(toHalfWidth(this.getText().toString()), width);
        }
        if (lines != null) {
            int lineCount = lines.size();
            this.layoutLineCount = lineCount;
            int baseline = this.baseline;
            for(int i = 1; i <= lineCount; i++) {
                float y = (float) ((baseline * i) + (i - 1) + (this.lineSpacing * (float) (i - 1)));
                String textLine = "";
                if (i == 1) {
                    textLine = lines.get(i - 1).toString();
                    // The highlighted prefix uses the highlight paint, and the rest of the first
                    // line starts right after its measured width.
                    if (highlightIndex > 0 && highlightWidth > 0.0f) {
                        text = textLine.substring(0, highlightIndex);
                        textLine = textLine.substring(highlightIndex, textLine.length());
                        canvas.drawText(text, 0.0f, y, highlightPaint);
                        canvas.drawText(textLine, highlightWidth, y, textPaint);
                    } else {
                        canvas.drawText(lines.get(i - 1).toString(), 0.0f, y, textPaint);
                    }
                } else {
                    Vector moreList;
                    // Only when the text has more lines than maxLines does the maxLines-th line
                    // get the suffix. Drawing stops there, so later lines are never painted.
                    if (layoutLineCount > maxLines && i == maxLines) {
                        textLine = lines.get(i - 1).toString();
                        // Shorten the last visible line so the suffix fits on it.
                        moreList = wrapLines(toHalfWidth(textLine + moreSuffix), getWidth());
                        // If the line plus suffix would wrap, the line is cut once, at its last
                        // space or else by one character, before it is drawn.
                        if (moreList.size() > 1) {
                            int despos = textLine.lastIndexOf(32);
                            if (despos == -1) {
                                textLine = textLine.substring(0, textLine.length() - 1);
                            } else {
                                textLine = textLine.substring(0, despos);
                            }
                        }
                        canvas.drawText(textLine + moreSuffix, 0.0f, y, textPaint);
                        return;
                    }
                    canvas.drawText(lines.get(i - 1).toString(), 0.0f, y, textPaint);
                }
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.textPaint != null) {
            this.baseline = this.getBaseline();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            Vector lines = null;
            if (width != 0) {
                lines = wrapText(this.getText().toString(), width);
            }
            if (lines != null) {
                if (!lines.isEmpty()) {
                    int lineCount = lines.size();
                    // Five or more lines are held to maxLines, so with the default of 5 the view
                    // never grows past five lines.
                    if (lineCount >= 5) {
                        lineCount = maxLines;
                    }
                    // The height reaches the baseline of the last line as onDraw places it, plus
                    // the font's bottom extent, rounded up. Three lines at baseline 40, spacing 6
                    // and bottom 10 give ceil(3 + 120 + 12 - 1 + 10) = 144.
                    setMeasuredDimension(width, (int) Math.ceil((double) ((((lineCount + ((this.baseline * lineCount) + (this.lineSpacing * (float) (lineCount - 1)))) - 1.0f) + this.fontMetrics.bottom))));
                }
            }
        }
    }

    public void setText(CharSequence text, BufferType type) {
        // Drops the cached lines and count before the text changes, so lines from the previous
        // text are not drawn for the new one.
        this.lineCount = 0;
        this.lines = new Vector();
        super.setText(text, type);
    }

}

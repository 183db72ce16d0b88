/*
 * TextView that wraps its own text and draws at most two lines, ending the second with a "more"
 * string when the text needs more. onDraw converts full-width characters to half-width and breaks
 * lines by measuring each character. It caches the lines by text and width and places them from
 * the baseline stored in onMeasure. onMeasure always reserves two lines. Only init creates the
 * paint, so with the one-argument constructor, measuring and drawing stop early.
 */
package com.pridelin.pridelin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.Vector;

public class AlignTextView extends TextView {

    /**
     * Cap on drawn lines; onMeasure separately reserves height for exactly 2.
     */
    private final int maxLines = 2;

    /**
     * Extra pixels between lines, from attribute index 1, or 10 by default.
     */
    float lineSpacing;

    int baseline;

    int textColor = 0xff3f3f3f;

    /**
     * Number of wrapped lines before the cut to maxLines.
     */
    int lineTotal;

    TextPaint paint = null;

    Paint.FontMetrics metrics;

    public AlignTextView(Context context) {
        super(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // 文字段落 每一行的字符串信息
    Vector lines;

    /**
     * Text and width of the last wrap; onDraw rebuilds lines only when either one changes.
     */
    String lastText;
    int lastWidth;

    /**
     * Static, so every instance shares the string loaded by the latest init.
     */
    private static String moreText;

    /**
     * Maps the ideographic space U+3000 to a space, and U+FF01 to U+FF5E to ASCII by subtracting
     * 65248 (0xFEE0), so full-width 'Ａ' U+FF21 becomes 'A' U+0041.
     */
    private static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '　') {
                chars[i] = ' ';
            } else if (chars[i] > '＀' && chars[i] < '｟') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * Same greedy wrap as onDraw, but it leaves lineCount and the cache alone; it returns the
     * current lines when paint is null.
     */
    private Vector wrapLines(String text, int width) {
        if (paint == null) {
            return lines;
        }
        int w = 0;
        int istart = 0;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        int nchars = text.length();
        Vector retv = new Vector();
        for (int i = 0; i < nchars; i++) {
            char ch = text.charAt(i);
            float[] wtmp = new float[1];
            paint.getTextWidths(String.valueOf(ch), wtmp);
            if (ch != '\n') {
                // Each character width is rounded up before summing, so the break can come
                // slightly earlier than exact widths would give.
                w += Math.ceil(wtmp[0]);
                // With width 100 and 30-pixel characters, three characters sum to 90 and the
                // fourth reaches 120, so the line ends before it, and i-- measures it again as the
                // start of the next line.
                if (w > width) {
                    retv.addElement(text.subSequence(istart, i));
                    istart = i;
                    i--;
                    w = 0;
                } else if (i == nchars - 1) {
                    retv.addElement(text.subSequence(istart, nchars));
                }
            } else {
                // A newline ends the line without being included; text ending in '\n' adds no
                // empty trailing line, but two newlines in a row give an empty line.
                retv.addElement(text.subSequence(istart, i));
                istart = i + 1;
                w = 0;
            }
        }
        return retv;
    }

    private void init(Context context, AttributeSet attrs) {

        lines = new Vector(); // 文字段落 每一行的字符串信息
        lastText = "";

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AlignTextView);
        // Index 0 is read as the color, 1 as line spacing and 2 as text size; the size default
        // keeps the inherited TextView size.
        textColor = a.getColor(0, 0xff3f3f3f);
        int textSize = a.getDimensionPixelOffset(2, (int) this.getTextSize());
        lineSpacing = a.getDimensionPixelOffset(1, 10);
        a.recycle();// 获取自定义属性并进行附值

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 获取 画笔
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // metrics.bottom is later added by onMeasure to leave room below the second line.
        metrics = paint.getFontMetrics();
        moreText = this.getContext().getResources().getString(R.string.more);
    }

    int lineCount = 0;

    public int oldColor;

    /**
     * Returns the count from the last rewrap in onDraw rather than the TextView layout's count, so
     * it is 0 until the first draw.
     */
    @Override
    public int getLineCount() {
        return lineCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        // Nothing is drawn until the view has a width.
        if (width == 0)
            return;
        String text = this.getText().toString();
        text = toHalfWidth(text);
        int w = 0;
        int istart = 0;
        if (paint != null) {
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            // Repeats the wrapLines logic while also counting lines; it runs only when the text or
            // width changed since the last draw.
            if (!lastText.equals(text) || lastWidth != width) {
                // 获取 一个段落字符的数量
                int nchars = text.length();

                Vector retv = new Vector();
                lineCount = 0;
                for (int i = 0; i < nchars; i++) {
                    char ch = text.charAt(i);
                    float[] wtmp = new float[1];
                    paint.getTextWidths(String.valueOf(ch), wtmp);
                    if (ch != '\n') {
                        w += Math.ceil(wtmp[0]);
                        if (w > width) { // 如果当前行的长度大于段落长度时
                            lineCount++;
                            retv.addElement(text.subSequence(istart, i));
                            istart = i;
                            i--;
                            w = 0;
                        } else if (i == nchars - 1) { // 如果是最后一个字符
                            lineCount++;
                            retv.addElement(text.subSequence(istart, nchars));
                        }
                    } else {
                        lineCount++;
                        retv.addElement(text.subSequence(istart, i));
                        istart = i + 1;
                        w = 0;
                    }
                }
                lines = retv;
                lastText = text;
                lastWidth = width;
            }
        }

        if (lines == null)
            return;

        // lineTotal keeps the full count, while totals is capped at maxLines.
        int totals = lineTotal = lines.size();
        // 画出 每一行文字段落
        if (totals > maxLines) {
            totals = maxLines;
        }
        int y = baseline;
        int linenum = 1;
        for (int i = 0; i < totals; i++, linenum++) {
            String lineStr = lines.get(i).toString();
            // Line n sits at baseline*n + (n-1) + lineSpacing*(n-1), so baseline 30 and spacing 10
            // put line one at 30 and line two at 71.
            float y2 = y * linenum + linenum - 1 + lineSpacing * (linenum - 1);
            // Only when the text wraps to more than two lines is the second line redrawn ending in
            // moreText.
            if (lineTotal > maxLines && i + 1 == maxLines) {
                String moreLineStr = lines.get(i).toString();
                lineStr = moreLineStr;
                Vector tempMoreVector = wrapLines(
                        toHalfWidth(moreLineStr + moreText), getWidth());
                // If the line plus moreText would wrap, the line is cut at its last space, or
                // shortened by one character when it has none; only one cut is tried.
                if (tempMoreVector.size() > 1) {
                    int charIndex = moreLineStr.lastIndexOf(' ');
                    if (charIndex == -1) {
                        lineStr = moreLineStr.substring(0,
                                moreLineStr.length() - 1);
                    } else {
                        lineStr = moreLineStr.substring(0, charIndex);
                    }
                }
                canvas.drawText(lineStr + moreText, 0, y2, paint);
                break;
            }

            canvas.drawText(lines.get(i).toString(), 0, y2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (paint == null) {
            return;
        }
        // Keeps the inherited baseline for the line positions in onDraw.
        baseline = getBaseline();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lineCount = 2;
        // Two lines plus descent: baseline 30, spacing 10 and bottom 8 give 60 + 10 + 2 - 1 + 8 =
        // 79, matching line two at 71 plus 8.
        int height = (int) Math.ceil((baseline * lineCount + lineSpacing * 1.0f
                + 2) - 1 + metrics.bottom);
        setMeasuredDimension(width, height);
    }

    /**
     * Only the custom paint takes the color, and the superclass setTextColor is not called; an
     * unchanged color skips the redraw.
     */
    @Override
    public void setTextColor(int color) {
        oldColor = textColor;
        textColor = color;// 获取字体颜色
        if (oldColor != textColor) {// 判断 带入的颜色 是否等于 原颜色
            if (paint != null) {
                paint.setColor(color);// 附色
            }
            invalidate(); // 重新加载
        }
    }
}

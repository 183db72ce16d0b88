package com.pridelin.pridelin.activity;

import android.text.TextUtils;

import com.pridelin.pridelin.util2.StatusCallback;

/**
 * Pushes an image's load state into the page by running its repstr script.
 */
final class NewsWebScriptResultCallback implements StatusCallback {
    /** The image info. */
    private final NewsImageInfo image;
    /** The image url. */
    private final String url;
    /** The owner. */
    private final NewsWebActivity activity;
    
    /**
     * Creates a javascript result callback.
     * 
     * @param a activity
     * @param info image info
     * @param u image url
     */
    NewsWebScriptResultCallback(NewsWebActivity a, NewsImageInfo info, String u) {
        activity = a;
        image = info;
        url = u;
    }
    
    @Override
    public void onProgress(final String state, final int width, final int height) {
        
        if (!TextUtils.isEmpty(state) && !activity.isDestroyed) {
        	String script = "";
            String jsUrl = escapeJsString(url);
            String jsState = escapeJsString(state);
            // Declared size wins when both parts are non-zero.
            if (image.width != 0 && image.height != 0) {
            	script = "javascript:repstr('" + jsUrl + "','" + jsState + "'," + image.width + "," + image.height + ")";
            } else {
            	script = "javascript:repstr('" + jsUrl + "','" + jsState + "'," + width + "," + height + ")";
            }
            // Rechecked right before loading, since the activity may have been destroyed
            // meanwhile.
            if (activity.webView != null && !activity.isDestroyed) {
            	activity.webView.loadUrl(script);
            }
        }
    }

    /**
     * Escapes a value for use inside a single-quoted javascript string literal.
     *
     * @param s the value
     * @return the escaped value
     */
    private static String escapeJsString(String s) {
        // Null stays null and ends up as the text "null" inside the quotes.
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslash and quotes are escaped: it's becomes it\'s.
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

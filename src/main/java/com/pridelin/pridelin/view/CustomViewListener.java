/*
 * Callbacks for an HTML5WebView's custom view being shown or hidden.
 */
package com.pridelin.pridelin.view;

public interface CustomViewListener {
    void onViewHidden();
    void onViewShown();
}

package com.pridelin.pridelin.view;

import android.widget.TextView;

/**
 * Applies changes to the given TextView; implementations decide what changes.
 */
public interface TextViewFormatter {
    void apply(TextView textView);
}

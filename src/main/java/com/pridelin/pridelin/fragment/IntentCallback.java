/*
 * A single-method callback that receives an Intent through onIntent.
 */
package com.pridelin.pridelin.fragment;

import android.content.Intent;

public interface IntentCallback {
   void onIntent(Intent intent);
}

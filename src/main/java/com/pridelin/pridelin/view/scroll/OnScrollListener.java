/*
 * Callback that ScrollerLayout.scrollTo invokes with a vertical distance before each scroll.
 */
package com.pridelin.pridelin.view.scroll;

public abstract interface OnScrollListener
{
  public abstract void onScrolled(int paramInt);
}

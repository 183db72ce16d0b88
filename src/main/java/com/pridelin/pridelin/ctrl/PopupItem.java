package com.pridelin.pridelin.ctrl;

/**
 * An entry of the detail screen's ActionPopup.
 */
public class PopupItem extends ActionItem {
}

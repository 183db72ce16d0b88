package com.pridelin.pridelin.view.item;

/**
 * Base of the models that a discover row shows (DiscoverItem.item).
 */
public class BaseItem {
}

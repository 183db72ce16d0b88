package com.pridelin.pridelin.gesture;

/**
 * Type of TouchImageView's zoom listener; nothing sets one.
 */
interface ZoomListener {
}

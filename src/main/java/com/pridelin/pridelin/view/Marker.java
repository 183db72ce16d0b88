/*
 * Empty interface that declares no methods, so it only tags the types that implement it.
 */
package com.pridelin.pridelin.view;

public interface Marker {}

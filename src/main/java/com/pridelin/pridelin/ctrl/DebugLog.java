package com.pridelin.pridelin.ctrl;

/**
 * Debug logging of the other version's classes: adapter.Logger's.
 */
public class DebugLog extends com.pridelin.pridelin.adapter.Logger {
}

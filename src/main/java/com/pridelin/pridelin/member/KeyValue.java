/*
 * Plain mutable pair of two strings.
 */
package com.pridelin.pridelin.member;

public final class KeyValue {
    public String key;
    public String value;
}

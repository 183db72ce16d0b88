/*
 * Holds IDs 0x7F060000 and 0x7F060001 for two raw resources.
 */
package com.pridelin.pridelin;

public final class R$raw {
    public static final int base = 2131099648;
    public static final int task = 2131099649;

    public R$raw() {
    }
}

/*
 * Holds the integer IDs of three menu resources, all with prefix 0x7F0F.
 */
package com.pridelin.pridelin;

public final class R$menu {
    public static final int actionbar_mode_menu = 2131689472;
    public static final int actionbar_mode_selection = 2131689473;
    public static final int main = 2131689474;

    public R$menu() {
    }
}

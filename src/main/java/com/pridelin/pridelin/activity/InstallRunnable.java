/*
 * A runnable that has AKeyInstall load its games only when its item list is null or empty, so a
 * list that already has entries is left as it is.
 */
package com.pridelin.pridelin.activity;

final class InstallRunnable implements Runnable {
    final AKeyInstall install;

    InstallRunnable(AKeyInstall aKeyInstall) {
        this.install = aKeyInstall;
    }

    @Override
    public final void run() {
        if (this.install.items == null) {
            this.install.loadGames();
        } else if (this.install.items.size() == 0) {
            this.install.loadGames();
        }
    }
}

/*
 * Collects either one package name or every cached or installed app and passes the list through
 * UpLoadServer.filterUnknownItems. If nothing remains, it sends the "check.package.done" broadcast
 * and starts the update check directly. Otherwise requestGameCheck runs, and LocalCheckListener
 * continues the chain through UploadResultRunnable.
 */
package com.pridelin.pridelin.service;

import android.content.Intent;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class LocalCheckRunnable implements Runnable {

    /**
     * True only for the package-name constructor, where just packageName is checked instead of the
     * whole app map.
     */
    boolean single;
    String packageName;
    final UpLoadServer server;

    public LocalCheckRunnable(UpLoadServer uploadserver) {
        super();
        server = uploadserver;
        single = false;
        single = false;
        packageName = "";
    }

    public LocalCheckRunnable(UpLoadServer server, String packageName) {
        super();

        single = false;
        this.server = server;
        single = true;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // The application cache is preferred, and the installed-app scan runs only when it is
        // null, so an empty but non-null cache yields an empty list.
        Map map = MyApplication.getInstance().getAppInfoCache();
        if (map == null)
            map = AppUtils.getInstalledUserApps(server.context);
        ArrayList arraylist = new ArrayList();
        if (single) {
            AppItem appitem1 = new AppItem();
            appitem1.name = packageName;
            arraylist.add(appitem1);
        } else {
            AppItem appitem;
            // The loop adds each value in its update clause, so every AppItem in the map ends up
            // in the list.
            for (Iterator iterator = map.values().iterator(); iterator
                    .hasNext(); arraylist.add(appitem)) {
                appitem = (AppItem) iterator.next();
            }

        }
        // Logs the list size before filtering and again after it.
        Logger.info("tag", (new StringBuilder("tree this is \u68C0\u67E5\u524D\u7684size:")).append(arraylist.size()).toString());
        ArrayList arraylist1 = UpLoadServer.filterUnknownItems(server, arraylist);
        Logger.info("tag", (new StringBuilder("tree this is \u672C\u5730\u68C0\u67E5\u540Esize:")).append(arraylist1.size()).toString());
        // An empty filtered list skips the network request altogether.
        if (arraylist1.isEmpty()) {
            Intent intent = new Intent("com.pridelin.games.check.package.done");
            (server.context).sendBroadcast(intent);
            Logger.debug("tag", "tree this is \u672C\u5730 \u68C0\u6D4B\u5B8C\u6210 ==>\u53D1\u9001\u5E7F\u64AD");
            server.startUpdateCheck();
        } else {
            com.pridelin.pridelin.util.AppUtils.requestGameCheck(server.context, arraylist1, new LocalCheckListener(this));
        }
    }
}

/*
 * Calls UpLoadServer.checkGameUpdates for its server, with hasName false and an empty name, or
 * with hasName true and the name passed to the second constructor.
 */
package com.pridelin.pridelin.service;

public final class UploadTaskRunnable implements Runnable {

    String name;
    boolean hasName;
    final UpLoadServer server;

    public UploadTaskRunnable(UpLoadServer uploadserver) {
        super();
        server = uploadserver;
        hasName = false;
        name = "";
    }

    public UploadTaskRunnable(UpLoadServer uploadserver, String s) {
        super();
        server = uploadserver;
        hasName = true;
        name = s;
    }

    @Override
    public final void run() {
        UpLoadServer.checkGameUpdates(server, hasName, name);
    }
}

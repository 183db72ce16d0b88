/*
 * Handler that turns messages whose what is 546 into notifications for the service's context;
 * every other message code is ignored.
 */
package com.pridelin.pridelin.service;

import android.os.Handler;
import android.os.Message;

import com.pridelin.pridelin.util.AppUtils;

final class CheckUpdateHandler extends Handler {
    final CheckUpdateService service;
    CheckUpdateHandler(CheckUpdateService checkupdateservice) {
        super();
        service = checkupdateservice;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 546:
                int i = message.arg1;
                boolean flag;
                // Only arg2 above 1 enables a notification; 0 or 1 drops the message, while arg2 =
                // 2 with arg1 = 40 shows progress at 40.
                if (message.arg2 > 1)
                    flag = true;
                else
                    flag = false;
                if (flag) {
                    // arg1 works as a percentage: below 100 it updates the progress notification,
                    // and 100 or more shows the install notification with the String carried in
                    // obj.
                    if (i < 100) {
                        AppUtils.showUpdateProgressNotification(service.context, i);
                    } else {
                        String s = (String) message.obj;
                        AppUtils.showInstallNotification(service.context, 0, s);
                    }
                }
                break;

        }
    }
}

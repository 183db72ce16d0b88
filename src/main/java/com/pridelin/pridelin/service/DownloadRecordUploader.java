/*
 * Reports stored download records and then resets them. It reads every row from the RecordStore,
 * encodes each usable row as id_totalSize|retryCount; into one string, and posts that string
 * together with the version name suffixed "_test". The counts are cleared afterwards, even when
 * the store returned no list.
 */
package com.pridelin.pridelin.service;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.util2.AppUtils;

import java.util.ArrayList;

public final class DownloadRecordUploader implements Runnable {
    final UpLoadServer service;

    public DownloadRecordUploader(UpLoadServer uploadserver) {
        super();
        service = uploadserver;
    }

    @Override
    public final void run() {
        ArrayList vector = RecordStore.getInstance(service.context).listDownloadRows();
        if (vector != null) {
            String s = "";
            for (int i = 0; i < vector.size(); i++) {
                TaskInfo taskinfo = (TaskInfo) vector.get(i);
                String s1;
                // Rows with id "0" or a total size of 0 are only logged. A row with id "12", size
                // 4096 and retryCount 3 becomes "12_4096|3;".
                if (!taskinfo.idString.equals("0") && taskinfo.totalSize != 0L) {
                    s1 = (new StringBuilder(String.valueOf(taskinfo.idString))).append("_").append(taskinfo.totalSize).append("|").append(taskinfo.retryCount).append(";").toString();
                    s = (new StringBuilder(String.valueOf(s))).append(s1).toString();
                } else {
                    Logger.info("tag", (new StringBuilder("tree this is happen error:")).append(taskinfo.idString).append(" downId:").append(taskinfo.retryCount).toString());
                }
            }

            Logger.debug("tag", (new StringBuilder("tree this is update data:")).append(com.pridelin.pridelin.util.AppUtils.downStatPostUrl).append("json:").append(s).toString());
            // Posted even when every row was skipped and the string is empty.
            com.pridelin.pridelin.util.AppUtils.postDownloadStat(s, (new StringBuilder(String.valueOf(AppUtils.getVersionName(service.context)))).append("_test").toString());
        }
        RecordStore.getInstance(service.context).clearDownloadCounts();
    }
}

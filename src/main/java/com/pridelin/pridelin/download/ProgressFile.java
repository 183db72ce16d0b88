/*
 * Writes downloaded bytes to the temp file like any RandomAccessFile while counting them, and
 * hands the running count to DownloadTask.reportProgress at most once per 500 ms.
 */
package com.pridelin.pridelin.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile {
    long lastPublishTime;
    long writeTime;
    final DownloadTask task;
    private int writtenBytes;

    public ProgressFile(DownloadTask downloadTask, File outFile, String modeStr) throws FileNotFoundException {
        super(outFile, modeStr);
        this.writtenBytes = 0;
        this.task = downloadTask;
    }

    @Override
    public final void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        super.write(buffer, byteOffset, byteCount);
        // The count starts at this object's creation, so bytes already in a resumed file are not
        // included.
        writtenBytes += byteCount;
        this.writeTime = System.currentTimeMillis();
        // lastPublishTime starts at 0, so the first write always publishes; writes within 500 ms
        // of the last publish only add to the count.
        if (this.writeTime - this.lastPublishTime > 500) {
            this.lastPublishTime = this.writeTime;
            this.task.reportProgress(Integer.valueOf(this.writtenBytes));
        }
    }
}

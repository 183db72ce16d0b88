/*
 * Manages a data file shipped as a raw resource and kept at a fixed path in the app's data
 * directory. The constructor completes the path and copies the resource there when no version is
 * recorded in the "_database_version" preferences or the file is missing. promoteFile moves a
 * replacement file onto the same path, and openDatabase recreates the file if needed before
 * opening it with SQLiteDatabase. LocalDatabaseManager builds one instance and records new
 * versions in the same preferences after a promotion.
 */
package com.pridelin.pridelin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.pridelin.pridelin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 主要管理SQLite数据库文件
 * 
 */
public final class DatabaseFileManager {
    /**
     * Starts as the data directory plus "/data/", and the constructor appends the package name and
     * "/base". Example: for package p it becomes "/data/data/p/base". The value is static and is
     * appended to on every construction, so it is correct only after exactly one instance has been
     * built, and promoteFile relies on that.
     */
    private static String dbPath = new StringBuilder(String.valueOf(Environment.getDataDirectory()
            .getAbsolutePath())).append("/data/").toString();
    Context context;

    DatabaseFileManager(Context context) {
        // 拼接数据库文件路径
        dbPath = new StringBuilder(String.valueOf(dbPath))
                .append(context.getPackageName()).append(File.separatorChar).append("base").toString();
        this.context = context;
        initDatabase(dbPath);
    }

    /**
     * 提升新数据库文件 （移动到数据库路径，替换旧的数据库文件）
     * 
     * @param newDatabasePath 新数据库文件路径
     * @return 是否移动成功
     */
    public static boolean promoteFile(String newDatabasePath) {
        // The path must have a parent folder, which is created first. If the new file does not
        // exist, false is returned and the current file is left alone. Otherwise the current file
        // is deleted and the result is that of renameTo.
        File newDatabaseFile = new File(newDatabasePath);
        File newFolder = newDatabaseFile.getParentFile();
        newFolder.mkdirs();
        boolean result = false;
        if (newDatabaseFile.exists()) {
            // 删除旧的数据库文件
            File databaseFile = new File(dbPath);
            if (databaseFile.exists()) {
                databaseFile.delete();
            }

            // 移动新数据库文件到数据库路径
            result = newDatabaseFile.renameTo(new File(dbPath));
        }
        return result;
    }

    /**
     * Stored versions above 0 come from here or from updateDatabase. Once one is set, a copy
     * happens only if the file is missing.
     */
    private void initDatabase(String dbPath) {
        SharedPreferences sp = context.getSharedPreferences("_database_version",
                Context.MODE_PRIVATE);
        // 本地当前版本
        int currentVersion = sp.getInt("_version", 0);
        File dir = new File(dbPath);
        File folder = dir.getParentFile();
        folder.mkdirs();
        // Copies the bundled file on first run (stored version 0) or whenever the file is gone,
        // then records version 1 once the copy has produced the file.
        if (currentVersion <= 0 || !dir.exists()) {
            // Copies to the static path. From the constructor and from openDatabase this equals
            // the parameter.
            copyRawDatabase(DatabaseFileManager.dbPath);

            // 更新当前版本号
            if (dir.exists()) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("_version", 1);
                editor.commit();
            }
        }
    }

    // 从raw资源拷贝初始数据库文件
    private void copyRawDatabase(String dbPath) {
        // Any existing file is deleted first, and the resource is then streamed in 10240-byte
        // chunks. On an IOException the partial file is deleted, so initDatabase finds no file and
        // does not record a version.
        InputStream rawDb = context.getResources().openRawResource(R.raw.pridelin);
        File dir = new File(dbPath);
        File folder = dir.getParentFile();
        folder.mkdirs();
        if (dir.exists()) {
            dir.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dir);

            byte[] buffer = new byte[10240];
            int count = 0;
            while (true) {
                count = rawDb.read(buffer);
                // read returns -1 at the end of the stream. It may fill less than the buffer, so
                // only count bytes are written.
                if (count == -1)
                    break;
                fos.write(buffer, 0, count);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            dir.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            try {
                rawDb.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Recreates the file if it has gone, then opens it. Above SDK 9 it opens read-write and
     * creates the file if absent; older versions open it read-only. The caller owns the returned
     * handle and must close it.
     */
    @SuppressWarnings("deprecation")
    public SQLiteDatabase openDatabase() {
        File dir = new File(dbPath);
        if (!dir.exists()) {
            initDatabase(dbPath);

        }
        SQLiteDatabase db = null;
        if (Build.VERSION.SDK_INT > 9) {
            db = SQLiteDatabase.openOrCreateDatabase(dir, null);
        } else {
            db = SQLiteDatabase.openDatabase(dir.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }
}

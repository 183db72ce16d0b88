/*
 * Answers lookups against the shipped data file through one shared instance that owns a
 * DatabaseFileManager. Every method takes the same static lock, opens the file, runs one query and
 * closes the cursor and the database before releasing the lock. Because of this, updateDatabase
 * can replace the file without a query holding it open. Failures are printed and turned into
 * default results: 0 for the version and false for the lookups.
 */
package com.pridelin.pridelin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 管理本地数据库文件,包括拷贝,更新和读取
 */
public final class LocalDatabaseManager {
    /**
     * Single shared instance, created on the first getInstance call with that call's context.
     * Contexts passed to later calls are ignored.
     */
    static LocalDatabaseManager instance;
    Context context;
    // 数据库访问同步锁
    private static byte[] lock = new byte[0];
    DatabaseFileManager fileManager;

    private LocalDatabaseManager(Context context) {
        fileManager = new DatabaseFileManager(context);
        this.context = context;
    }

    /**
     * 获取 LocalDatabaseManager 对象
     * 
     * @param context
     * @return
     */
    public static LocalDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDatabaseManager(context);
        }
        return instance;
    }

    /**
     * Closes whichever of the two is non-null. Both can be null when openDatabase or rawQuery
     * threw.
     */
    private static void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        if (db != null) {
            db.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取版本号
     * 
     * @return 数据库版本号
     */
    public int getVersion() {
        // Reads version_int from the first row of the file's own version table, which is separate
        // from the "_version" preference. Returns 0 when the table is empty or any step throws.
        SQLiteDatabase db = null;
        int version = 0;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                db = fileManager.openDatabase();
                cursor = db.rawQuery("select *from version", null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    version = cursor.getInt(cursor.getColumnIndexOrThrow("version_int"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(db, cursor);// 关闭db,释放资源
            }
        }

        return version;
    }

    /**
     * 更新数据库
     * 
     * @param newDatabasePath 新的数据库文件全名,包括路径(包含文件名)
     * @param version 新的版本号
     */
    public void updateDatabase(String newDatabasePath, int version) {
        // Holding the lock while the file is swapped keeps every query from opening it during the
        // move. The preference is then set, so initDatabase does not copy the shipped file back
        // while the promoted file exists. A version of 0 or less would make the next initDatabase
        // copy it back.
        synchronized (lock) {
            // 提升新数据库文件
            DatabaseFileManager.promoteFile(newDatabasePath);
            // 更新版本
            SharedPreferences sp = context.getSharedPreferences("_database_version",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("_version", version);
            editor.commit();
        }
    }

    /**
     * 测试数据库是否有该游戏
     * 
     * @param appName
     * @return
     */
    public boolean hasGame(String appName) {
        // Matches the argument against the package column of the game table. The return inside try
        // still runs the finally block, so the database is closed before the result reaches the
        // caller.
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = fileManager.openDatabase();
                cursor = db.rawQuery("select *from game where package =?", new String[] {
                        appName
                });
                return (cursor != null && cursor.getCount() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(db, cursor);// 关闭db,释放资源
            }
            return false;
        }
    }

    /**
     * 测试数据库软件列表是否有该软件
     * 
     * @param appName
     * @return
     */
    public boolean hasSoft(String appName) {
        // The same lookup as hasGame, against the soft table.
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = fileManager.openDatabase();
                cursor = db.rawQuery("select *from soft where package =?", new String[] {
                        appName
                });
                return (cursor != null && cursor.getCount() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(db, cursor);// 关闭db,释放资源
            }
            return false;
        }
    }

}

/*
 * Defines and maintains the app's own SQLite schema. String constants name the columns and tables,
 * and the CREATE and DROP statements are built from them once, when the class loads.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored schema version is
 * below dbVersion. An upgrade does not migrate any table. It reads the favourite app and favourite
 * news rows into GameInfo and NewsInfo lists, drops every table, recreates them empty and writes
 * the saved favourites back. The backup readers and the insert helpers must name the same columns
 * and fields so that a row survives the round trip.
 */
package com.pridelin.pridelin.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.NewsInfo;

import java.util.ArrayList;

/**
 * 应用内部数据库管理文件
 * 
 */
public final class AppDataOpenHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * private database directory.
     */
    public static String dbName = "data.db";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on
     * existing installs, which rebuilds every table and keeps only favourite apps and news.
     * Example: a file at version 4 opened with 5 goes through one full rebuild.
     */
    private static int dbVersion = 5;

    public static String colAppName = "app_name";
    public static String colAppSizeString = "app_size_string";
    public static String colAppSizeInt = "app_size_int";
    public static String colAppVersionString = "app_version_string";
    public static String colAppVersionInt = "app_version_int";
    public static String colAppPackage = "app_package";
    public static String colIsCanUpdate = "is_canupte";
    public static String colIsIgnore = "is_ignore";
    public static String colUpdateInfo = "update_info";
    public static String colUpdateUrl = "update_url";
    public static String colWebUrl = "web_url";
    public static String colWebContent = "web_content";
    public static String colType = "type";
    public static String colDownState = "downState";
    public static String colSize = "size";
    public static String colSizeString = "size_string";
    public static String colUrl = "url";
    public static String colThumb = "thumb";
    public static String colStartTime = "start_time";
    public static String colTotal = "total";
    public static String colCompletedTime = "completed_time";
    public static String colSpeed = "speed";
    public static String colFaildType = "faild_type";
    public static String colRate = "rate";
    public static String colLoveCount = "love_cout";
    /** 最后更新时间 */
    public static String colUpdateTime = "update_time";
    /** 最低SDK版本 */
    public static String colMinSdkVersion = "minsdk_version";
    /** 本次更新大小 */
    public static String colUpdateAppSize = "update_app_size";
    public static String colDownCount = "down_cout";
    public static String colName = "name";
    public static String colDownloadId = "download_id";
    public static String colServerId = "server_id";
    public static String colIsShow = "is_show";
    public static String colGiftId = "gift_id";
    public static String colStarTime = "star_time";
    public static String colEndTime = "end_time";
    public static String colGiftTitle = "gift_title";
    public static String colGiftDesc = "gift_desc";
    public static String colGiftDirc = "gift_dirc";
    public static String colGiftRetain = "gift_retain";
    public static String colGiftTotal = "gift_total";
    public static String colGiftCode = "gift_code";
    public static String colUserId = "user_id";
    public static String colInstallCount = "install_cout";
    public static String colAbstract = "abstract";
    public static String colGiftStock = "gift_stock";
    public static String colGitState = "git_state";
    public static String colNewsTitle = "title";
    public static String colNewsCommentCount = "comment_cout";
    /**
     * Same column name as colLoveCount, so in SQL the two constants are interchangeable. The
     * fav_news table uses this one.
     */
    public static String colNewsLoveCount = "love_cout";
    public static String colIsFav = "is_fav";
    /**
     * Same name as colType. It is declared INTEGER in fav_news but TEXT in article_state, so the
     * column affinity depends on the table.
     */
    public static String colNewsType = "type";
    public static String colArticleId = "article_id";

    /**
     * Table names. native_database and app_database are never created by this helper; they are
     * only dropped during an upgrade.
     */
    public static String tableInstalledGame = "installed_game";
    public static String tableCoutDownload = "cout_download";
    public static String tableDownload = "downloadtable";
    public static String tableWebTemp = "web_temp";
    public static String tableChecked = "checked";
    public static String tableNativeDatabase = "native_database";
    public static String tableAppDatabase = "app_database";
    public static String tableGift = "gift";
    public static String tableFavNews = "fav_news";
    public static String tableFavApps = "fav_apps";
    public static String tableCommentRecord = "tb_comment_record";
    public static String tableArticleState = "article_state";

    /**
     * Installed games. Like most tables here it has an autoincrement id, so rows inserted again
     * get new ids rather than their old ones.
     */
    private static String createInstalledGameSql = "CREATE TABLE IF NOT EXISTS "
            + tableInstalledGame + "(" + "id integer primary key autoincrement," + colAppName
            + " TEXT," + colAppSizeString + " TEXT," + colAppSizeInt + " INTEGER,"
            + colAppVersionInt + " INTEGER," + colIsCanUpdate + " INTEGER," + colIsIgnore
            + " INTEGER," + colAppPackage + " TEXT," + colThumb + " TEXT," + colUpdateTime
            + " INTEGER," + colUpdateInfo + " TEXT," + colUpdateUrl + " TEXT," + colMinSdkVersion
            + " INTEGER," + colUpdateAppSize + " TEXT," + colDownloadId + " INTEGER," + colIsShow
            + " INTEGER," + colServerId + " INTEGER," + colAppVersionString + " TEXT" + ")";

    /**
     * Download records. The start and completed times are declared TEXT, while state, size and
     * total are INTEGER.
     */
    private static String createDownloadSql = "CREATE TABLE IF NOT EXISTS " + tableDownload + "("
            + "id integer primary key autoincrement," + colName + " TEXT," + colUrl + " TEXT,"
            + colThumb + " TEXT," + colDownState + " INTEGER," + colStartTime + " TEXT," + colSize
            + " INTEGER," + colTotal + " INTEGER," + colCompletedTime + " TEXT," + colFaildType
            + " INTEGER," + colMinSdkVersion + " INTEGET," + colSpeed + " INTEGET,"
            + colAppVersionInt + " INTEGER," + colAppVersionString + " TEXT," + colAppPackage
            + " TEXT," + colDownloadId + " INTEGER," + colServerId + " TEXT," + colUpdateTime
            + " TEXT" + ")";

    private static String createWebTempSql = "CREATE TABLE IF NOT EXISTS " + tableWebTemp + "("
            + "id integer primary key autoincrement," + colWebUrl + " TEXT," + colWebContent
            + " TEXT" + ")";

    /**
     * Favourite news, one of the two tables whose rows onUpgrade carries across a rebuild.
     */
    private static String createFavNewsSql = "CREATE TABLE IF NOT EXISTS " + tableFavNews + "("
            + "id integer primary key autoincrement," + colUserId + " TEXT," + colWebUrl
            + " TEXT," + colServerId + " INTEGER," + colNewsCommentCount + " INTEGER,"
            + colNewsLoveCount + " INTEGER," + colNewsTitle + " TEXT," + colNewsType + " INTEGER,"
            + colThumb + " TEXT," + colWebContent + " TEXT" + ")";

    /**
     * Favourite apps, the other table onUpgrade keeps. The table must still have every column that
     * the backup loop reads with getColumnIndexOrThrow, or the upgrade throws.
     */
    private static String createFavAppsSql = "CREATE TABLE IF NOT EXISTS " + tableFavApps + "("
            + "id integer primary key autoincrement," + colName + " TEXT," + colUrl + " TEXT,"
            + colThumb + " TEXT," + colSize + " INTEGER," + colSizeString + " TEXT,"
            + colMinSdkVersion + " INTEGET," + colAppVersionInt + " INTEGER," + colAppVersionString
            + " TEXT," + colAppPackage + " TEXT," + colType + " INTEGER," + colInstallCount
            + " INTEGER," + colServerId + " INTEGER," + colDownloadId + " INTEGER," + colAbstract
            + " TEXT," + colUpdateTime + " TEXT" + ")";

    private static String createCheckedSql = "CREATE TABLE IF NOT EXISTS " + tableChecked + "("
            + "id integer primary key autoincrement," + colType + " INTEGER," + colAppPackage
            + " TEXT" + ")";

    private static String createGiftSql = "CREATE TABLE IF NOT EXISTS " + tableGift + "("
            + "id integer primary key autoincrement," + colGiftId + " INTEGER," + colDownloadId
            + " INTEGER," + colUserId + " INTEGER," + colAppPackage + " TEXT," + colEndTime
            + " INTEGER," + colStarTime + " INTEGER," + colGiftTitle + " TEXT," + colGiftDesc
            + " TEXT," + colGiftDirc + " TEXT," + colGiftRetain + " INTEGER," + colGiftTotal
            + " INTEGER," + colGiftCode + " TEXT," + colGiftStock + " TEXT," + colUrl + " TEXT,"
            + colGitState + " INTEGER" + ")";

    private static String createCoutDownloadSql = "CREATE TABLE IF NOT EXISTS " + tableCoutDownload
            + "(" + "id integer primary key autoincrement," + colAppPackage + " TEXT,"
            + colServerId + " TEXT," + colDownloadId + " INTEGER," + colDownCount + " INTEGER"
            + ")";

    public static String colCommentUri = "col_comment_uri";
    /**
     * Comment records have no id column, so rows are addressed only by SQLite's implicit rowid,
     * and duplicate package and version pairs are stored as separate rows.
     */
    private static String createCommentRecordSql = "create table if not exists "
            + tableCommentRecord + "(" + colAppPackage + " text," + colAppVersionString + " text,"
            + colAppVersionInt + " integer," + colCommentUri + " text" + ")";
    
    /**
     * Article state stores its type column as TEXT, unlike fav_news, where the same column name is
     * INTEGER.
     */
    public static String createArticleStateSql = "CREATE TABLE IF NOT EXISTS " + tableArticleState
            + "(" + "id integer primary key autoincrement," + colArticleId + " INTEGER,"
            + colNewsType + " TEXT" + ")";

    /**
     * DROP statements used only by onUpgrade. The IF EXISTS form lets a drop succeed when the
     * table is absent.
     */
    private static String dropWebTempSql = "drop table  if exists " + tableWebTemp;
    private static String dropArticleStateSql = "drop table  if exists " + tableArticleState;
    private static String dropDownloadSql = "drop table  if exists " + tableDownload;
    private static String dropCoutDownloadSql = "drop table  if exists " + tableCoutDownload;
    private static String dropCheckedSql = "drop table  if exists " + tableChecked;
    private static String dropNativeDatabaseSql = "drop table  if exists " + tableNativeDatabase;
    private static String dropAppDatabaseSql = "drop table  if exists " + tableAppDatabase;
    private static String dropInstalledGameSql = "drop table " + tableInstalledGame;
    private static String dropFavNewsSql = "drop table  if exists " + tableFavNews;
    public static String dropGiftSql = "drop table  if exists " + tableGift;
    public static String dropFavAppsSql = "drop table  if exists " + tableFavApps;
    private static String dropCommentRecordSql = "drop table  if exists " + tableCommentRecord;

    /**
     * Only records the name and version. SQLiteOpenHelper opens the file lazily, on the first
     * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
     * runs.
     */
    public AppDataOpenHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * Runs once for a brand-new file and creates all ten tables. Each statement uses IF NOT
     * EXISTS, so running it over existing tables changes nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createInstalledGameSql);
        db.execSQL(createDownloadSql);
        db.execSQL(createWebTempSql);
        db.execSQL(createCoutDownloadSql);
        db.execSQL(createGiftSql);
        db.execSQL(createCheckedSql);
        db.execSQL(createFavNewsSql);
        db.execSQL(createFavAppsSql);
        db.execSQL(createCommentRecordSql);
        db.execSQL(createArticleStateSql);
    }

    /**
     * Called when the file's stored version is below dbVersion. Example: version 3 on disk and 5
     * requested. The favourites are copied into memory, all tables are dropped and recreated
     * empty, then the copies are inserted. Downloads, gifts, installed games, checked entries and
     * cached pages end up empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper calls onUpgrade only with an oldVersion below the version it was given,
        // which is dbVersion, so this test holds on every call.
        if (oldVersion < dbVersion) {
            // 备份收藏的应用和资讯
            Cursor cursor = queryTable(db, tableFavApps);
            // Stays null only when no cursor came back. An empty table gives an empty list, which
            // the restore step skips.
            ArrayList<GameInfo> gameInfos = null;
            if (cursor != null) {
                gameInfos = new ArrayList<GameInfo>();
                while (cursor.moveToNext()) {
                    GameInfo gameInfo = new GameInfo();
                    // Each column is looked up by name, so the backup does not depend on column
                    // order, but it throws if the old table lacks any of these columns.
                    gameInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow(colServerId));
                    gameInfo.downId = cursor.getLong(cursor.getColumnIndexOrThrow(colDownloadId));
                    gameInfo.address = cursor.getString(cursor.getColumnIndexOrThrow(colUrl));
                    gameInfo.installCount = cursor.getInt(cursor
                            .getColumnIndexOrThrow(colInstallCount));
                    gameInfo.minSdk = cursor.getInt(cursor.getColumnIndexOrThrow(colMinSdkVersion));
                    gameInfo.summary = cursor.getString(cursor.getColumnIndexOrThrow(colAbstract));
                    // The favourite's type column goes into the status field, and insertAppList
                    // writes status back to the same column.
                    gameInfo.status = cursor.getInt(cursor
                            .getColumnIndexOrThrow(colType));
                    gameInfo.updateTime = cursor.getInt(cursor.getColumnIndexOrThrow(colUpdateTime));
                    gameInfo.packageName = cursor.getString(cursor
                            .getColumnIndexOrThrow(colAppPackage));
                    gameInfo.gameName = cursor.getString(cursor.getColumnIndexOrThrow(colName));
                    gameInfo.sizeString = cursor
                            .getString(cursor.getColumnIndexOrThrow(colSizeString));
                    gameInfo.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow(colAppVersionInt));
                    gameInfo.version = cursor.getString(cursor
                            .getColumnIndexOrThrow(colAppVersionString));
                    gameInfo.icon = cursor.getString(cursor
                            .getColumnIndexOrThrow(colThumb));
                    gameInfos.add(gameInfo);
                }
                // Closed before the drops below, because this cursor reads from fav_apps.
                cursor.close();
            }

            // The news favourites are backed up the same way, and this must also happen before the
            // drops, after which the rows are gone.
            ArrayList<NewsInfo> newsInfos = readNewsList(queryTable(db, tableFavNews));

            // table clean
            db.execSQL(dropInstalledGameSql);
            // Every table is dropped, including native_database and app_database, which are then
            // not recreated.
            db.execSQL(dropDownloadSql);
            db.execSQL(dropWebTempSql);
            db.execSQL(dropCoutDownloadSql);
            db.execSQL(dropAppDatabaseSql);
            db.execSQL(dropNativeDatabaseSql);
            db.execSQL(dropCheckedSql);
            db.execSQL(dropGiftSql);
            db.execSQL(dropFavNewsSql);
            db.execSQL(dropFavAppsSql);
            db.execSQL(dropCommentRecordSql);
            db.execSQL(dropArticleStateSql);
            // table create
            db.execSQL(createInstalledGameSql);
            // Recreates the same ten tables that onCreate builds. The order differs from onCreate,
            // but none of the statements refers to another table.
            db.execSQL(createDownloadSql);
            db.execSQL(createWebTempSql);
            db.execSQL(createCoutDownloadSql);
            db.execSQL(createCheckedSql);
            db.execSQL(createGiftSql);
            db.execSQL(createFavNewsSql);
            db.execSQL(createFavAppsSql);
            db.execSQL(createCommentRecordSql);
            db.execSQL(createArticleStateSql);
            // restore
            if (newsInfos != null && !newsInfos.isEmpty()) {
                insertNewsList(db, newsInfos);
            }
            if (gameInfos != null && !gameInfos.isEmpty()) {
                insertAppList(db, gameInfos);
            }

        }
    }

    /** 查询table数据 */
    private static Cursor queryTable(SQLiteDatabase db, String tableName) {
        // Returns every row and column of the named table. The name is concatenated into the SQL,
        // so it must be one of the table constants. rawQuery throws if the table does not exist.
        return db.rawQuery("select *from " + tableName, null);
    }

    /**
     * Turns fav_news rows into NewsInfo objects and closes the cursor. It returns null for a null
     * cursor and an empty list for an empty table. The web_url column is held in the summary
     * field, and insertNewsList writes summary back to web_url.
     */
    private static ArrayList<NewsInfo> readNewsList(Cursor cursor) {
        ArrayList<NewsInfo> newsInfos = null;
        if (cursor != null) {
            newsInfos = new ArrayList<NewsInfo>();
            while (cursor.moveToNext()) {
                NewsInfo tInfo = new NewsInfo();
                tInfo.title = cursor.getString(cursor.getColumnIndexOrThrow(colNewsTitle));
                tInfo.summary = cursor.getString(cursor.getColumnIndexOrThrow(colWebUrl));
                tInfo.loveCount = cursor.getInt(cursor.getColumnIndexOrThrow(colNewsLoveCount));
                tInfo.commentCount = cursor
                        .getInt(cursor.getColumnIndexOrThrow(colNewsCommentCount));
                tInfo.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(colThumb));
                tInfo.serverId = cursor.getLong(cursor
                        .getColumnIndexOrThrow(colServerId));
                tInfo.type = cursor.getInt(cursor
                        .getColumnIndexOrThrow(colNewsType));
                newsInfos.add(tInfo);
            }
            cursor.close();
        }
        return newsInfos;
    }

    /** 插入收藏资讯 */
    private static void insertNewsList(SQLiteDatabase db, ArrayList<NewsInfo> infos) {
        // One transaction covers the whole batch. On any exception the stack trace is printed and
        // endTransaction runs without the success mark, so none of these inserts are kept.
        db.beginTransaction();
        try {
            for (int i = 0; i < infos.size(); i++) {
                NewsInfo newsInfo = infos.get(i);
                ContentValues cv = new ContentValues();
                cv.put(colWebUrl, newsInfo.summary);
                cv.put(colNewsTitle, newsInfo.title);
                cv.put(colNewsLoveCount, newsInfo.loveCount);
                cv.put(colNewsCommentCount, newsInfo.commentCount);
                cv.put(colThumb, newsInfo.imageUrl);
                cv.put(colServerId, newsInfo.serverId);
                cv.put(colNewsType, newsInfo.type);
                db.insert(tableFavNews, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /** 插入收藏应用 */
    private static void insertAppList(SQLiteDatabase db, ArrayList<GameInfo> gameInfos) {
        // The same all-or-nothing batch as insertNewsList, here for the fav_apps rows.
        db.beginTransaction();
        try {
            for (GameInfo gameInfo : gameInfos) {
                ContentValues cv = new ContentValues();
                // These puts mirror the reads in onUpgrade: id goes to server_id, downId to
                // download_id and status to type, so a change to either side must be made on both.
                cv.put(colAppPackage, gameInfo.packageName);
                cv.put(colName, gameInfo.gameName);
                cv.put(colUrl, gameInfo.address);
                cv.put(colThumb, gameInfo.icon);
                cv.put(colSize, gameInfo.sizeInt);
                cv.put(colDownloadId, gameInfo.downId);
                cv.put(colSizeString, gameInfo.sizeString);
                cv.put(colAppVersionInt, gameInfo.versionCode);
                cv.put(colAppVersionString, gameInfo.version);
                cv.put(colType, gameInfo.status);
                cv.put(colInstallCount, gameInfo.installCount);
                cv.put(colServerId, gameInfo.id);
                cv.put(colAbstract, gameInfo.summary);
                cv.put(colMinSdkVersion, gameInfo.minSdk);
                cv.put(colUpdateTime, gameInfo.updateTime);
                db.insert(tableFavApps, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}

/*
 * Caches server data in a local SQLite database reached through CacheDbHelper: game pages, game
 * detail JSON, news items and their last-seen batch, slides, banner items, gifts, categories, and
 * a url-to-time table. Every public method takes the shared static LOCK, gets a fresh database
 * handle from the helper, and closes it before returning, so no handle is kept between calls.
 * Errors are caught and mapped to defaults such as 0, "0", null, empty or partly filled results.
 * Paged lists store a page number and a no-more flag on each row, and the loaders read these back
 * from the last row they read. News follows a fixed order: filterNewNews compares incoming items
 * with the last-news table, saves the new ones through saveNewsInfos, then swaps the last-news set
 * through replaceNewsList.
 */
package com.pridelin.pridelin.member;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton store: the constructor is private, so callers obtain the one instance through
 * getInstance and then call the methods below, which serialize on LOCK.
 */
public final class LocalDataStore
{
    /**
     * Lazily created store. Once set it is kept for the life of the class, so the Context given on
     * the first getInstance call is the one used from then on.
     */
    static LocalDataStore instance;
    // Shared lock guarding every database access of this store
    private static byte[] LOCK = new byte[0];
    /**
     * Kept only so the constructor can build dbHelper.
     */
    Context context;
    /**
     * Source of every readable and writable handle used below. Each method asks it for a handle
     * and closes that handle itself in a finally block.
     */
    CacheDbHelper dbHelper;

    private LocalDataStore(Context context)
    {
        dbHelper = null;
        this.context = context;
        // The helper is built once per store, so all methods share the same helper and the same
        // database file.
        dbHelper = new CacheDbHelper(this.context);
    }

    /**
     * The first call creates the store with the given context. Later calls ignore their argument
     * and return the same object, so getInstance(a) followed by getInstance(b) returns the store
     * built with a.
     */
    public static LocalDataStore getInstance(Context context)
    {
        if (instance == null)
            instance = new LocalDataStore(context);
        return instance;
    }

    /**
     * The cursor is closed only if it is non-null and still open, so a cursor that was already
     * closed inside a loop (as in filterNewNews) may be passed again without error. The database
     * is closed whenever it is non-null, and write paths pass a null cursor.
     */
    private static void closeResources(Cursor cursor, SQLiteDatabase database)
    {
        if ((cursor != null) && (!cursor.isClosed()))
            cursor.close();
        if (database != null)
            database.close();
    }

    /**
     * Sets the no-more flag on the row of table with the given SQLite rowid.
     */
    private static void markNoMore(SQLiteDatabase database, String table, long rowId)
    {
        ContentValues values = new ContentValues();
        values.put(CacheDbHelper.COLUMN_KEY_NOMORE, Integer.valueOf(1));
        // "rowid" is SQLite's implicit row key, the same value that insert and
        // insertWithOnConflict return, so a row id taken from those calls selects exactly the row
        // just written. The caller's open handle and transaction are used, and nothing is closed
        // here.
        database.update(table, values, "rowid=?", new String[] { String.valueOf(rowId) });
    }

    /**
     * Replaces the last-news rows for a type with the server ids of the given list. It is only
     * called from filterNewNews while LOCK is already held; Java monitors are reentrant, so the
     * nested synchronized block does not block.
     */
    private void replaceNewsList(ArrayList newsList, int type)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                // The delete runs before beginTransaction, so it takes effect on its own. If the
                // inserts below fail and roll back, the type is left with no last-news rows. The
                // delete filters on the type argument, while each insert stores the item's own
                // type field.
                database.execSQL("delete from " + CacheDbHelper.TABLE_LAST_NEWS + " where " + CacheDbHelper.COLUMN_TYPE_INDEX + " =?", new String[] { "" + type });
                database.beginTransaction();
                for (int i = 0; i < newsList.size(); i++)
                {
                    NewsInfo newsInfo = (NewsInfo)newsList.get(i);
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(newsInfo.serverId));
                    values.put(CacheDbHelper.COLUMN_TYPE_INDEX, Integer.valueOf(newsInfo.type));
                    // Only the server id and type columns are written. That is all filterNewNews
                    // needs to recognise an item later.
                    database.insert(CacheDbHelper.TABLE_LAST_NEWS, null, values);
                    values.clear();
                }
                // Marks the transaction as successful, so endTransaction in the finally block
                // commits. If an exception skips this line, the inserts are rolled back.
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                {
                    // Guarded by inTransaction because an exception from the delete or from
                    // getting the handle happens before beginTransaction, and ending a transaction
                    // that was never begun would throw.
                    if (database.inTransaction())
                        database.endTransaction();
                    closeResources(null, database);
                }
            }
        }
    }

    /**
     * Returns true when at least one row of the url table has this url. Any error counts as
     * "absent", which sends putValue to its insert branch. It closes its own handle. putValue
     * calls it while holding LOCK, which the reentrant monitor allows.
     */
    private boolean exists(String url)
    {
        boolean found;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery("select *from " + CacheDbHelper.TABLE_NAME + " where " + CacheDbHelper.COLUMN_URL + " = ?", new String[] { url });
                found = (cursor != null) && (cursor.getCount() > 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                found = false;
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return found;
    }

    /**
     * Inserts banner items into the special-subject table in one transaction, each tagged with the
     * given page. The caller's list is trimmed to the items actually stored, and the return value
     * is that list's size. On an exception it returns 0 and every insert rolls back.
     */
    public final int saveItemList(List items, int page, boolean noMore)
    {
        int size;
        SQLiteDatabase database = null;
        long lastRowId = -1L;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < items.size(); i++)
                {
                    BannerItem bannerItem = (BannerItem)items.get(i);
                    ContentValues values = new ContentValues();
                    // The item id goes into the row-id column, and loadItemPage reads it back from
                    // there as the id.
                    values.put(CacheDbHelper.COLUMN_ROW_ID, Integer.valueOf(bannerItem.getId()));
                    values.put(CacheDbHelper.COLUMN_TITLE, bannerItem.getTitle());
                    values.put(CacheDbHelper.COLUMN_KEY_INFO, bannerItem.getIntro());
                    values.put(CacheDbHelper.COLUMN_IMG_URL, bannerItem.getImageUrl());
                    values.put(CacheDbHelper.COLUMN_TARGET_URL, bannerItem.getTarget());
                    values.put(CacheDbHelper.COLUMN_TARGET_TYPE, bannerItem.getTargetType());
                    values.put(CacheDbHelper.COLUMN_PAGE, Integer.valueOf(page));
                    // only the last row carries the "no more" flag
                    int noMoreFlag;
                    // Example: with 3 items and noMore true the flags written are 0, 0, 1; with
                    // noMore false they are 0, 0, 0. The loaders overwrite page and noMore on
                    // every row, so the flag on the last row read decides.
                    if (i < items.size() - 1)
                        noMoreFlag = 0;
                    else
                        noMoreFlag = noMore ? 1 : 0;
                    values.put(CacheDbHelper.COLUMN_KEY_NOMORE, Integer.valueOf(noMoreFlag));
                    // 4 is SQLiteDatabase.CONFLICT_IGNORE. A row that breaks a constraint is
                    // skipped and -1 is returned instead of an exception.
                    long rowId = database.insertWithOnConflict(CacheDbHelper.TABLE_SPECIAL_SUBJECT, null, values, 4);
                    if (rowId < 0L)
                    {
                        // Removing the item shifts the later items one place left. Decrementing i
                        // makes the loop look at the same index again, so no item is skipped.
                        // Example: for [A, B, C] where A conflicts, A is removed at i=0, i becomes
                        // -1, and the next pass handles B at index 0.
                        items.remove(i);
                        i--;
                    }
                    else
                        lastRowId = rowId;
                }
                // Covers the case where the last item was ignored. Example: with 3 items, noMore
                // true and a conflict on the third, the second row was written with flag 0, and
                // this update sets its flag to 1 so the page still ends with a flagged row.
                if (noMore && (lastRowId >= 0L))
                    markNoMore(database, CacheDbHelper.TABLE_SPECIAL_SUBJECT, lastRowId);
                database.setTransactionSuccessful();
                // Read after the removals, so it counts only the stored items.
                size = items.size();
            }
            catch (Exception e)
            {
                // The finally block then ends the transaction without success, so no rows from
                // this call remain, which matches the 0 returned.
                size = 0;
            }
            finally
            {
                if (database != null)
                {
                    // Commits if setTransactionSuccessful ran and rolls back otherwise. It is
                    // reached only when a handle was obtained, and beginTransaction directly
                    // follows getting the handle.
                    database.endTransaction();
                    database.close();
                }
            }
        }
        return size;
    }

    /**
     * Stores one JSON string under a server id. It returns the new row id, -1 when
     * SQLiteDatabase.insert reports a failure, or 0 on an exception. An earlier row for the same
     * id is not removed here; deleteDetail does that, and loadDetail reads only the first match.
     */
    public final long saveDetail(long serverId, String detailJson)
    {
        long rowId;
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            rowId = 0L;
            try
            {
                database = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("detail_json", detailJson);
                values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(serverId));
                rowId = database.insert(CacheDbHelper.TABLE_GAME_DETAIL, null, values);
            }
            catch (Exception e)
            {
                rowId = 0L;
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
        return rowId;
    }

    /**
     * Reads one window of game-list rows for a data tag, ordered by game_id. Each row is mapped
     * back onto the same GameInfo fields that saveGamePage stores.
     */
    public final GameListResponse loadGamePage(String dataTag, int offset, int count)
    {
        GameListResponse response;
        synchronized (LOCK)
        {
            response = new GameListResponse();
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                // SQLite reads "offset,count" as LIMIT skip,count. For example, offset 20 and
                // count 10 give "20,10", which skips 20 rows and returns at most 10.
                String limit = offset + "," + count;
                cursor = database.query(CacheDbHelper.TABLE_GAME_LIST, null, CacheDbHelper.COLUMN_DATA_TAG + "=?", new String[] { dataTag }, null, null, "game_id", limit);
                if (cursor != null)
                {
                    // The list is created only when the query returns a cursor. A window past the
                    // end therefore yields an empty list rather than no list.
                    response.data = new ArrayList();
                    while (cursor.moveToNext())
                    {
                        GameInfo gameInfo = new GameInfo();
                        // Overwritten on every row, so after the loop page and noMore hold the
                        // values of the last row read. For the final row of a page saved with
                        // noMore, that is the flagged row.
                        response.page = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_PAGE));
                        response.noMore = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_KEY_NOMORE)) == 1;
                        gameInfo.id = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.COLUMN_SERVER_ID));
                        gameInfo.downId = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.COLUMN_DOWN_ID));
                        gameInfo.gameName = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_NAME));
                        gameInfo.icon = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_THUMBNAIL_URL));
                        gameInfo.sizeString = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_SIZE_STRING));
                        gameInfo.sizeInt = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_SIZE_INT));
                        gameInfo.version = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_VERSION_STRING));
                        gameInfo.versionCode = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_VERSION_INT));
                        gameInfo.packageName = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_APP_PACKAGE));
                        gameInfo.address = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_APK_URL));
                        gameInfo.summary = cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_SUMMARY));
                        gameInfo.installCount = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_INSTALL_COUNT));
                        // saveGamePage stores this flag as 1 or 0, so only 1 means true.
                        gameInfo.isGift = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_HAS_GIFT)) == 1;
                        gameInfo.minSdk = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_MIN_SDK));
                        gameInfo.updateTime = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.COLUMN_UPDATE_TIME));
                        response.data.add(gameInfo);
                    }
                }
            }
            catch (Exception e)
            {
                // ignored: whatever was read so far is returned
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return response;
    }

    /**
     * Returns the time string stored for a url, or "0" when the url has no row or the query fails.
     * If several rows match, the first row in the cursor is used.
     */
    public final String queryValue(String url)
    {
        String value;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery("select " + CacheDbHelper.COLUMN_TIME + " from " + CacheDbHelper.TABLE_NAME + " where " + CacheDbHelper.COLUMN_URL + " = ?", new String[] { url });
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_TIME));
                }
                else
                    value = "0";
            }
            catch (Exception e)
            {
                e.printStackTrace();
                value = "0";
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return value;
    }

    /**
     * Reads every slide row of type 1 and maps each column back to the GameInfo field that
     * saveRecords took it from. It returns null only when no cursor is returned or when an
     * exception occurs before the list is created. An exception after that point returns the rows
     * read so far.
     */
    public final ArrayList loadRecords()
    {
        Cursor cursor = null;
        // Type index 1 is the only value saveRecords writes, so this reads back exactly what
        // saveRecords stored.
        String sql = "select *from " + CacheDbHelper.TABLE_SLIDES + " where " + CacheDbHelper.COLUMN_TYPE_INDEX + " =?";
        ArrayList records;
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            records = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery(sql, new String[] { "1" });
                if (cursor != null)
                {
                    records = new ArrayList();
                    while (cursor.moveToNext())
                    {
                        GameInfo gameInfo = new GameInfo();
                        gameInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_SERVER_ID));
                        gameInfo.tag = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_TITLE));
                        gameInfo.summary = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_ABSTRACT));
                        gameInfo.icon = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_THUMB));
                        gameInfo.author = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_COLOR));
                        gameInfo.tags = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_STYLE));
                        gameInfo.category = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_URL));
                        gameInfo.extras.type = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_TARGET_TYPE));
                        records.add(gameInfo);
                    }
                }
                else
                    records = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeResources(cursor, database);
            }
        }
        return records;
    }

    public final ArrayList loadNewsPage(int type, int offset)
    {
        Cursor cursor = null;
        // Returns at most 80 rows per call, in ascending id order, after skipping offset rows. For
        // example, offset 160 gives rows 161 to 240 of that type. The offset is an int joined into
        // the SQL text, while the type is bound as an argument.
        String sql = "select *from " + CacheDbHelper.TABLE_NEWS + " where " + CacheDbHelper.COLUMN_TYPE_INDEX + " =? ORDER BY id ASC LIMIT 80 OFFSET " + offset;
        // Created before the query, so the result is never null. On an error it holds whatever
        // rows were read before the failure.
        ArrayList newsList = new ArrayList();
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery(sql, new String[] { "" + type });
                if (cursor != null)
                    while (cursor.moveToNext())
                    {
                        NewsInfo newsInfo = new NewsInfo();
                        newsInfo.serverId = cursor.getLong(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_SERVER_ID));
                        newsInfo.summary = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_ABSTRACT));
                        newsInfo.thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_URL));
                        newsInfo.commentCount = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_COMMENT_COUNT));
                        newsInfo.loveCount = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_LOVE_COUNT));
                        newsInfo.rate = cursor.getFloat(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_RATE));
                        newsInfo.page = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_PAGE));
                        newsInfo.title = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_TITLE));
                        newsInfo.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_THUMB));
                        // markRead and saveNewsInfos store this flag as 1, so any other value
                        // reads as unread.
                        newsInfo.read = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_IS_READ)) == 1;
                        newsList.add(newsInfo);
                    }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("tag", "tree this is 发送异常");
            }
            finally
            {
                closeResources(cursor, database);
            }
        }
        return newsList;
    }

    /**
     * Removes from the given list every item already recorded in the last-news table for this
     * type. It then saves the remaining items into the news table and makes them the new last-news
     * set for the type. The list passed in is changed in place and returned.
     */
    public final ArrayList filterNewNews(ArrayList newsList, int type)
    {
        Cursor cursor = null;
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                Iterator iterator = newsList.iterator();
                while (iterator.hasNext())
                {
                    NewsInfo newsInfo = (NewsInfo)iterator.next();
                    // One query per item, keyed on the item's server id and the type argument
                    // rather than the item's own type field.
                    cursor = database.rawQuery("select *from " + CacheDbHelper.TABLE_LAST_NEWS + " where " + CacheDbHelper.COLUMN_SERVER_ID + " =? and " + CacheDbHelper.COLUMN_TYPE_INDEX + " =?", new String[] { "" + newsInfo.serverId, "" + type });
                    // drop news that were already stored for this type
                    if ((cursor != null) && (cursor.getCount() > 0))
                        iterator.remove();
                    // Each cursor is closed on its own pass. The last one is also passed to
                    // closeResources in the finally block, which skips it because it is already
                    // closed.
                    if (cursor != null)
                        cursor.close();
                }
                // Saves only the items that survived the filter. saveNewsInfos and replaceNewsList
                // open and close their own handles and re-enter LOCK. With an empty list this
                // commits an empty transaction.
                saveNewsInfos(newsList);
                // Skipped when nothing is new, so the previous last-news set for the type stays.
                // Example: if all 10 fetched items are already known, the list becomes empty and
                // the stored set is left as it was.
                if (!newsList.isEmpty())
                    replaceNewsList(newsList, type);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    closeResources(cursor, database);
            }
        }
        return newsList;
    }

    /**
     * Sets the read flag on every news row with this server id, whatever its type. If no row
     * matches, nothing changes and no error is raised.
     */
    public final void markRead(long serverId)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                String sql = "update " + CacheDbHelper.TABLE_NEWS + " set " + CacheDbHelper.COLUMN_IS_READ + " =? where " + CacheDbHelper.COLUMN_SERVER_ID + " =?";
                String[] args = new String[2];
                args[0] = "1";
                args[1] = ("" + serverId);
                database.execSQL(sql, args);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeResources(null, database);
            }
        }
    }

    /**
     * Updates the time for a url that already has a row, otherwise inserts one. The existence
     * check and the write happen under the same LOCK, so no other method of this store can add the
     * url in between.
     */
    public final void putValue(String url, String time)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            if (exists(url))
            {
                try
                {
                    database = this.dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_URL, url);
                    values.put(CacheDbHelper.COLUMN_TIME, time);
                    // Every row with this url gets the new time, and the url column is rewritten
                    // with the same value.
                    database.update(CacheDbHelper.TABLE_NAME, values, CacheDbHelper.COLUMN_URL + " = ?", new String[] { url });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (database != null)
                        database.close();
                }
            }
            else
            {
                try
                {
                    database = this.dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_URL, url);
                    values.put(CacheDbHelper.COLUMN_TIME, time);
                    database.insert(CacheDbHelper.TABLE_NAME, null, values);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (database != null)
                        database.close();
                }
            }
        }
    }

    /**
     * Inserts each news item, with its own type and page, into the news table in one transaction.
     * The read flag is stored as 1 or 0. Rows already present are not checked for; deleteNewsInfos
     * clears a type's rows.
     */
    public final void saveNewsInfos(ArrayList newsList)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < newsList.size(); i++)
                {
                    NewsInfo newsInfo = (NewsInfo)newsList.get(i);
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(newsInfo.serverId));
                    values.put(CacheDbHelper.COLUMN_TITLE, newsInfo.title);
                    values.put(CacheDbHelper.COLUMN_RATE, Float.valueOf(newsInfo.rate));
                    values.put(CacheDbHelper.COLUMN_URL, newsInfo.thumbUrl);
                    values.put(CacheDbHelper.COLUMN_LOVE_COUNT, Integer.valueOf(newsInfo.loveCount));
                    values.put(CacheDbHelper.COLUMN_COMMENT_COUNT, Integer.valueOf(newsInfo.commentCount));
                    values.put(CacheDbHelper.COLUMN_THUMB, newsInfo.imageUrl);
                    values.put(CacheDbHelper.COLUMN_ABSTRACT, newsInfo.summary);
                    values.put(CacheDbHelper.COLUMN_TYPE_INDEX, Integer.valueOf(newsInfo.type));
                    values.put(CacheDbHelper.COLUMN_PAGE, Integer.valueOf(newsInfo.page));
                    int read = newsInfo.read ? 1 : 0;
                    values.put(CacheDbHelper.COLUMN_IS_READ, Integer.valueOf(read));
                    database.insert(CacheDbHelper.TABLE_NEWS, null, values);
                    values.clear();
                }
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                {
                    // Runs whenever a handle was obtained. It commits after
                    // setTransactionSuccessful and otherwise rolls back every insert from this
                    // call.
                    database.endTransaction();
                    closeResources(null, database);
                }
            }
        }
    }

    /**
     * Stores gifts tagged with a recommend type and page in one transaction. Rows that conflict
     * are skipped and their gifts removed from the caller's list. If an exception rolls the
     * transaction back, gifts already removed from the list stay removed.
     */
    public final void saveGifts(List gifts, int recommendType, boolean hasNext, int page)
    {
        SQLiteDatabase database = null;
        // Returns before taking the lock, so a null or empty list touches no database.
        if ((gifts == null) || (gifts.size() <= 0))
            return;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < gifts.size(); i++)
                {
                    GiftInfo giftInfo = (GiftInfo)gifts.get(i);
                    ContentValues values = new ContentValues();
                    values.put("gift_id", Long.valueOf(giftInfo.id));
                    values.put("startTime", Long.valueOf(giftInfo.startTime));
                    values.put("endTime", Long.valueOf(giftInfo.endTime));
                    values.put("giftName", giftInfo.name);
                    values.put("remaining", Integer.valueOf(giftInfo.remaining));
                    values.put("total", Integer.valueOf(giftInfo.total));
                    values.put("icon", giftInfo.icon);
                    values.put("percent", giftInfo.percent);
                    values.put("gamename", giftInfo.gameName);
                    values.put("package", giftInfo.packageName);
                    values.put("content", giftInfo.content);
                    values.put("howtouse", giftInfo.howToUse);
                    values.put("collectStatus", Integer.valueOf(giftInfo.status.value));
                    values.put("address", giftInfo.address);
                    values.put("down_id", Long.valueOf(giftInfo.downId));
                    values.put("minsdk", Integer.valueOf(giftInfo.minSdk));
                    values.put("remarks", giftInfo.remarks);
                    values.put("isRecommed", Integer.valueOf(recommendType));
                    values.put("page", Integer.valueOf(page));
                    // Joins the package names with commas. For example, {"a","b","c"} becomes
                    // "a,b,c", which loadGifts splits back into the same three entries. A null or
                    // empty array leaves the column unset, and loadGifts then leaves packages
                    // untouched.
                    if ((giftInfo.packages != null) && (giftInfo.packages.length > 0))
                    {
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < giftInfo.packages.length; j++)
                        {
                            builder.append(giftInfo.packages[j]);
                            if (j != giftInfo.packages.length - 1)
                                builder.append(",");
                        }
                        values.put("packages", builder.toString());
                    }
                    // Written on every row, unlike the no-more flags of the game and banner pages.
                    // loadGifts ends up with the value from the last row it reads.
                    if (hasNext)
                        values.put("hasNext", Integer.valueOf(1));
                    else
                        values.put("hasNext", Integer.valueOf(0));
                    // 4 is CONFLICT_IGNORE, so a skipped row returns -1. Removing the gift and
                    // decrementing i keeps the loop on the item that shifted into this index.
                    if (database.insertWithOnConflict("tb_gift", null, values, 4) <= 0L)
                    {
                        gifts.remove(i);
                        i--;
                    }
                }
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (database != null)
                {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Inserts a page of games under a data tag in one transaction, with the page number on every
     * row and the no-more flag only on the last row. Rows that conflict are skipped and their
     * games removed from the caller's list, in the same way as saveItemList.
     */
    public final void saveGamePage(List games, String dataTag, int page, boolean noMore)
    {
        // Only null returns early. An empty list opens and commits an empty transaction.
        if (games == null)
            return;
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            long lastRowId = -1L;
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < games.size(); i++)
                {
                    GameInfo gameInfo = (GameInfo)games.get(i);
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(gameInfo.id));
                    values.put(CacheDbHelper.COLUMN_DOWN_ID, Long.valueOf(gameInfo.downId));
                    values.put(CacheDbHelper.COLUMN_APP_NAME, gameInfo.gameName);
                    values.put(CacheDbHelper.COLUMN_THUMBNAIL_URL, gameInfo.icon);
                    values.put(CacheDbHelper.COLUMN_APP_SIZE_STRING, gameInfo.sizeString);
                    values.put(CacheDbHelper.COLUMN_APP_SIZE_INT, Long.valueOf(gameInfo.sizeInt));
                    values.put(CacheDbHelper.COLUMN_APP_VERSION_STRING, gameInfo.version);
                    values.put(CacheDbHelper.COLUMN_APP_VERSION_INT, Integer.valueOf(gameInfo.versionCode));
                    values.put(CacheDbHelper.COLUMN_APP_PACKAGE, gameInfo.packageName);
                    values.put(CacheDbHelper.COLUMN_APK_URL, gameInfo.address);
                    values.put(CacheDbHelper.COLUMN_SUMMARY, gameInfo.summary);
                    values.put(CacheDbHelper.COLUMN_INSTALL_COUNT, Integer.valueOf(gameInfo.installCount));
                    values.put(CacheDbHelper.COLUMN_HAS_GIFT, Integer.valueOf(gameInfo.isGift ? 1 : 0));
                    values.put(CacheDbHelper.COLUMN_MIN_SDK, Integer.valueOf(gameInfo.minSdk));
                    values.put(CacheDbHelper.COLUMN_UPDATE_TIME, Long.valueOf(gameInfo.updateTime));
                    values.put(CacheDbHelper.COLUMN_PAGE, Integer.valueOf(page));
                    // only the last row carries the "no more" flag
                    int noMoreFlag;
                    // Example: with 4 games and noMore true the flags are 0, 0, 0, 1, and
                    // loadGamePage reports noMore from the last row it reads.
                    if (i < games.size() - 1)
                        noMoreFlag = 0;
                    else
                        noMoreFlag = noMore ? 1 : 0;
                    values.put(CacheDbHelper.COLUMN_KEY_NOMORE, Integer.valueOf(noMoreFlag));
                    values.put(CacheDbHelper.COLUMN_DATA_TAG, dataTag);
                    long rowId = database.insertWithOnConflict(CacheDbHelper.TABLE_GAME_LIST, null, values, 4);
                    // Any non-positive result counts as "not stored". The game is removed, and the
                    // loop stays on the same index for the item that shifted into it.
                    if (rowId <= 0L)
                    {
                        games.remove(i);
                        i--;
                    }
                    else
                        lastRowId = rowId;
                }
                // If the final game was ignored, this moves the flag onto the last row actually
                // written, so the stored page still ends with noMore set.
                if (noMore && (lastRowId > 0L))
                    markNoMore(database, CacheDbHelper.TABLE_GAME_LIST, lastRowId);
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (database != null)
                {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Clears the last-news rows for a type. The next filterNewNews call for that type then treats
     * every incoming item as new. The news table itself is left unchanged.
     */
    public final boolean deleteNewsList(int type)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                String sql = "delete from " + CacheDbHelper.TABLE_LAST_NEWS + " where " + CacheDbHelper.COLUMN_TYPE_INDEX + " =?";
                database.execSQL(sql, new String[] { "" + type });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    closeResources(null, database);
            }
        }
        return false;
    }

    /**
     * Appends the gifts stored for a recommend type and page to the caller's list. It returns the
     * hasNext value of the last row read, and false when there are no rows or the query fails.
     */
    public final boolean loadGifts(List gifts, int page, int recommendType)
    {
        boolean hasNext;
        synchronized (LOCK)
        {
            Cursor cursor = null;
            SQLiteDatabase database = null;
            hasNext = false;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.query("tb_gift", null, "isRecommed=? and page=?", new String[] { String.valueOf(recommendType), String.valueOf(page) }, null, null, null, null);
                Log.i("Log", "search size " + cursor.getCount() + " .isRecommed=" + recommendType + " page=" + page);
                // Starts at the first row and loops until isAfterLast. With zero rows isAfterLast
                // is already true, so the loop body never runs and false is returned.
                cursor.moveToFirst();
                hasNext = false;
                while (!cursor.isAfterLast())
                {
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.id = cursor.getLong(cursor.getColumnIndex("gift_id"));
                    giftInfo.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
                    giftInfo.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    giftInfo.name = cursor.getString(cursor.getColumnIndex("giftName"));
                    giftInfo.remaining = cursor.getInt(cursor.getColumnIndex("remaining"));
                    giftInfo.total = cursor.getInt(cursor.getColumnIndex("total"));
                    giftInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    giftInfo.percent = cursor.getString(cursor.getColumnIndex("percent"));
                    giftInfo.gameName = cursor.getString(cursor.getColumnIndex("gamename"));
                    giftInfo.packageName = cursor.getString(cursor.getColumnIndex("package"));
                    giftInfo.content = cursor.getString(cursor.getColumnIndex("content"));
                    giftInfo.howToUse = cursor.getString(cursor.getColumnIndex("howtouse"));
                    // Converts the stored int back through PageStatus.fromValue, the counterpart
                    // of the status value written by saveGifts.
                    giftInfo.status = PageStatus.fromValue(cursor.getInt(cursor.getColumnIndex("collectStatus")));
                    giftInfo.address = cursor.getString(cursor.getColumnIndex("address"));
                    giftInfo.downId = cursor.getLong(cursor.getColumnIndex("down_id"));
                    giftInfo.minSdk = cursor.getInt(cursor.getColumnIndex("minsdk"));
                    giftInfo.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
                    String packages = cursor.getString(cursor.getColumnIndex("packages"));
                    // An empty or null column leaves packages as GiftInfo sets it; otherwise the
                    // comma-joined list from saveGifts is split apart.
                    if (!TextUtils.isEmpty(packages))
                        giftInfo.packages = packages.split(",");
                    // Overwritten on every row, so the last row decides the result.
                    hasNext = cursor.getInt(cursor.getColumnIndex("hasNext")) == 1;
                    gifts.add(giftInfo);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return hasNext;
    }

    /**
     * Deletes every game-list row for the data tag and returns the number removed, or 0 if the
     * delete fails.
     */
    public final int deleteGamePage(String dataTag)
    {
        int deleted = 0;
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getWritableDatabase();
                deleted = database.delete(CacheDbHelper.TABLE_GAME_LIST, CacheDbHelper.COLUMN_DATA_TAG + " = ?", new String[] { dataTag });
                database.close();
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
        return deleted;
    }

    /**
     * Reads a window of banner items ordered by the number column, using the same "offset,count"
     * LIMIT form as loadGamePage. There is no page filter, so one window can span rows saved under
     * different pages.
     */
    public final BannerListResult loadItemPage(int offset, int count)
    {
        BannerListResult result;
        synchronized (LOCK)
        {
            result = new BannerListResult();
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                String limit = offset + "," + count;
                cursor = database.query(CacheDbHelper.TABLE_SPECIAL_SUBJECT, null, null, null, null, null, "number", limit);
                if (cursor != null)
                {
                    result.items = new ArrayList();
                    while (cursor.moveToNext())
                    {
                        BannerItem bannerItem = new BannerItem();
                        // Overwritten on every row, so page and noMore end up with the values of
                        // the last banner read.
                        result.page = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_PAGE));
                        result.noMore = (cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_KEY_NOMORE)) == 1);
                        bannerItem.setId(cursor.getInt(cursor.getColumnIndex(CacheDbHelper.COLUMN_ROW_ID)));
                        bannerItem.setTitle(cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_TITLE)));
                        bannerItem.setIntro(cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_KEY_INFO)));
                        bannerItem.setImageUrl(cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_IMG_URL)));
                        bannerItem.setTarget(cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_TARGET_URL)));
                        bannerItem.setTargetType(cursor.getString(cursor.getColumnIndex(CacheDbHelper.COLUMN_TARGET_TYPE)));
                        result.items.add(bannerItem);
                    }
                }
            }
            catch (Exception e)
            {
                // ignored: whatever was read so far is returned
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return result;
    }

    /**
     * Returns the detail JSON of the first row stored for the server id, or null when there is no
     * row or the query fails.
     */
    public final String loadDetail(long serverId)
    {
        String detailJson = null;
        Cursor cursor = null;
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.query(CacheDbHelper.TABLE_GAME_DETAIL, null, CacheDbHelper.COLUMN_SERVER_ID + " = ?", new String[] { String.valueOf(serverId) }, null, null, null);
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                        detailJson = cursor.getString(cursor.getColumnIndex("detail_json"));
                }
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            }
        }
        return detailJson;
    }

    /**
     * Removes the news rows of one type from the news table. The last-news rows are left in place;
     * deleteNewsList clears those.
     */
    public final void deleteNewsInfos(int type)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getReadableDatabase();
                String sql = "delete from " + CacheDbHelper.TABLE_NEWS + " where " + CacheDbHelper.COLUMN_TYPE_INDEX + " =?";
                database.execSQL(sql, new String[] { "" + type });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
    }

    /**
     * Deletes every row for the url, then inserts one row with the new time. Unlike putValue it
     * does not check first, and the two steps are not in a transaction, so a failed insert leaves
     * the url absent and queryValue then returns "0".
     */
    public final void replaceValue(String url, String time)
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.delete(CacheDbHelper.TABLE_NAME, CacheDbHelper.COLUMN_URL + "=?", new String[] { url });
                ContentValues values = new ContentValues();
                values.put(CacheDbHelper.COLUMN_URL, url);
                values.put(CacheDbHelper.COLUMN_TIME, time);
                database.insert(CacheDbHelper.TABLE_NAME, null, values);
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
    }

    /**
     * Writes slides one by one, updating the row with the same server id or inserting a new row.
     * No transaction wraps the loop, so each write takes effect on its own, and an exception stops
     * the remaining items while keeping the earlier ones.
     */
    public final void saveRecords(ArrayList records)
    {
        SQLiteDatabase database = null;
        if (records == null)
        {
            Log.e("Error", "tree this is 要保存的数据不能为空");
            return;
        }
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                // Only the server id is selected. The row count alone tells whether a slide with
                // that id exists.
                String sql = "select (" + CacheDbHelper.COLUMN_SERVER_ID + ") from " + CacheDbHelper.TABLE_SLIDES + " where " + CacheDbHelper.COLUMN_SERVER_ID + " =?";
                for (int i = 0; i < records.size(); i++)
                {
                    GameInfo gameInfo = (GameInfo)records.get(i);
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(gameInfo.id));
                    values.put(CacheDbHelper.COLUMN_TITLE, gameInfo.tag);
                    values.put(CacheDbHelper.COLUMN_ABSTRACT, gameInfo.summary);
                    values.put(CacheDbHelper.COLUMN_THUMB, gameInfo.icon);
                    values.put(CacheDbHelper.COLUMN_COLOR, gameInfo.author);
                    values.put(CacheDbHelper.COLUMN_STYLE, gameInfo.tags);
                    values.put(CacheDbHelper.COLUMN_URL, gameInfo.category);
                    // Always type 1, the value loadRecords filters on.
                    values.put(CacheDbHelper.COLUMN_TYPE_INDEX, Integer.valueOf(1));
                    values.put(CacheDbHelper.COLUMN_TARGET_TYPE, Integer.valueOf(gameInfo.extras.type));
                    Cursor cursor = database.rawQuery(sql, new String[] { "" + gameInfo.id });
                    // update an existing row, otherwise insert a new one
                    if ((cursor != null) && (cursor.getCount() > 0))
                        database.update(CacheDbHelper.TABLE_SLIDES, values, CacheDbHelper.COLUMN_SERVER_ID + " =?", new String[] { "" + gameInfo.id });
                    else
                        database.insert(CacheDbHelper.TABLE_SLIDES, null, values);
                    values.clear();
                    if (cursor != null)
                        cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    closeResources(null, database);
            }
        }
    }

    /**
     * Deletes every row of the my-game table, which loadCategories and countCategories read.
     */
    public final boolean clearCategories()
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                String sql = "delete from " + CacheDbHelper.TABLE_MY_GAME;
                database.execSQL(sql);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    closeResources(null, database);
            }
        }
        return false;
    }

    /**
     * Deletes the gifts stored under one recommend type and returns how many were removed. If the
     * delete throws, deleted is still 0 when the catch returns it, and the finally block closes
     * the handle before the return completes.
     */
    public final int deleteGifts(int recommendType)
    {
        int deleted = 0;
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                deleted = database.delete("tb_gift", "isRecommed=?", new String[] { String.valueOf(recommendType) });
            }
            catch (Exception e)
            {
                return deleted;
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
        return deleted;
    }

    /**
     * Deletes every detail row for the server id and returns the count removed, or 0 on failure.
     */
    public final int deleteDetail(long serverId)
    {
        int deleted;
        synchronized (LOCK)
        {
            deleted = 0;
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getWritableDatabase();
                deleted = database.delete(CacheDbHelper.TABLE_GAME_DETAIL, CacheDbHelper.COLUMN_SERVER_ID + " = ?", new String[] { String.valueOf(serverId) });
            }
            catch (Exception e)
            {
                deleted = 0;
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
        return deleted;
    }

    /**
     * Builds a map from category name to AppItem, filling each field from the column
     * saveCategories wrote it to. If two rows share a name, the later row replaces the earlier
     * one. The result is an empty map when the table is empty or the query fails before any row is
     * read.
     */
    public final Map loadCategories()
    {
        Cursor cursor = null;
        String sql = "select *from " + CacheDbHelper.TABLE_MY_GAME;
        Map categories = new HashMap();
        synchronized (LOCK)
        {
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery(sql, null);
                if (cursor != null)
                    while (cursor.moveToNext())
                    {
                        AppItem appItem = new AppItem();
                        // The timestamp field is kept in the server-id column, mirroring
                        // saveCategories.
                        appItem.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_SERVER_ID));
                        appItem.name = cursor.getString(cursor.getColumnIndexOrThrow(CacheDbHelper.COLUMN_PACKAGE));
                        appItem.sortOrder = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.STRATEGY_TYPE));
                        appItem.count = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.NEWS_TYPE));
                        appItem.rank = cursor.getInt(cursor.getColumnIndexOrThrow(CacheDbHelper.GIFT_TYPE));
                        categories.put(appItem.name, appItem);
                    }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeResources(cursor, database);
            }
        }
        return categories;
    }

    /**
     * Writes categories one by one, updating the row whose package column equals the item's name
     * or inserting a new row. There is no transaction, so each write takes effect on its own and
     * an exception keeps the items already written.
     */
    public final void saveCategories(ArrayList categories)
    {
        SQLiteDatabase database = null;
        if (categories == null)
        {
            Log.e("Error", "tree this is 要保存的数据不能为空");
            return;
        }
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                String sql = "select (" + CacheDbHelper.COLUMN_SERVER_ID + ") from " + CacheDbHelper.TABLE_MY_GAME + " where " + CacheDbHelper.COLUMN_PACKAGE + " =?";
                for (int i = 0; i < categories.size(); i++)
                {
                    AppItem appItem = (AppItem)categories.get(i);
                    ContentValues values = new ContentValues();
                    values.put(CacheDbHelper.COLUMN_SERVER_ID, Long.valueOf(appItem.timestamp));
                    values.put(CacheDbHelper.COLUMN_PACKAGE, appItem.name);
                    values.put(CacheDbHelper.STRATEGY_TYPE, Integer.valueOf(appItem.sortOrder));
                    values.put(CacheDbHelper.NEWS_TYPE, Integer.valueOf(appItem.count));
                    values.put(CacheDbHelper.GIFT_TYPE, Integer.valueOf(appItem.rank));
                    // Existence is tested by name, so name acts as the key here, not the timestamp
                    // stored in the server-id column.
                    Cursor cursor = database.rawQuery(sql, new String[] { "" + appItem.name });
                    // update an existing row, otherwise insert a new one
                    if ((cursor != null) && (cursor.getCount() > 0))
                        database.update(CacheDbHelper.TABLE_MY_GAME, values, CacheDbHelper.COLUMN_PACKAGE + " =?", new String[] { "" + appItem.name });
                    else
                        database.insert(CacheDbHelper.TABLE_MY_GAME, null, values);
                    values.clear();
                    if (cursor != null)
                        cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (database != null)
                    closeResources(null, database);
            }
        }
    }

    /**
     * Returns the number of rows in the my-game table. count() always yields one row, and the
     * getCount check only guards the read; 0 is returned on failure.
     */
    public final int countCategories()
    {
        String sql = "select count(id) from " + CacheDbHelper.TABLE_MY_GAME;
        int count;
        synchronized (LOCK)
        {
            Cursor cursor = null;
            SQLiteDatabase database = null;
            try
            {
                database = this.dbHelper.getReadableDatabase();
                cursor = database.rawQuery(sql, null);
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
                else
                    count = 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                count = 0;
            }
            finally
            {
                closeResources(cursor, database);
            }
        }
        return count;
    }

    /**
     * Removes every banner row from the special-subject table and returns the count, or 0 on
     * failure.
     */
    public final int deleteItems()
    {
        int deleted;
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            deleted = 0;
            try
            {
                database = this.dbHelper.getWritableDatabase();
                deleted = database.delete(CacheDbHelper.TABLE_SPECIAL_SUBJECT, null, null);
            }
            catch (Exception e)
            {
                deleted = 0;
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
        return deleted;
    }

    /**
     * Deletes all rows from nine cache tables, including tb_gift. The my-game table that holds
     * categories is not among them, so categories survive. The deletes are not in a transaction,
     * so an exception stops the remaining deletes while the earlier ones stay done.
     */
    public final void clearAll()
    {
        SQLiteDatabase database = null;
        synchronized (LOCK)
        {
            try
            {
                database = this.dbHelper.getWritableDatabase();
                database.delete(CacheDbHelper.TABLE_NAME, null, null);
                database.delete(CacheDbHelper.TABLE_NEWS, null, null);
                database.delete(CacheDbHelper.TABLE_SLIDES, null, null);
                database.delete(CacheDbHelper.TABLE_LAST_NEWS, null, null);
                database.delete(CacheDbHelper.TABLE_GAME_LIST, null, null);
                database.delete(CacheDbHelper.TABLE_GAME_DETAIL, null, null);
                database.delete(CacheDbHelper.TABLE_MY_GIFT, null, null);
                database.delete(CacheDbHelper.TABLE_SPECIAL_SUBJECT, null, null);
                database.delete("tb_gift", null, null);
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                if (database != null)
                    database.close();
            }
        }
    }
}

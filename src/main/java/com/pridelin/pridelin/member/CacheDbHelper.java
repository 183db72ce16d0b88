/*
 * Defines the SQLite cache database fileCache.db: table and column names as shared string
 * constants, the DDL built from them, and the create and upgrade steps. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when the stored version is below 3. onUpgrade drops and
 * recreates nearly every table, so cached rows are discarded rather than migrated. Because the
 * constants are spliced into the DDL, changing one changes the schema, and existing databases only
 * see it after a version bump.
 */
package com.pridelin.pridelin.member;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * Database file name handed to SQLiteOpenHelper in the constructor.
     */
    public static String DB_NAME = "fileCache.db";

    /* table fileCache */
    public static String TABLE_NAME = "tableName";
    /**
     * Columns of the generic URL-to-JSON cache table; _time is stored as TEXT, not as a number.
     */
    public static String COLUMN_URL = "_url";
    public static String COLUMN_JSON = "_json";
    public static String COLUMN_TIME = "_time";
    
    /**
     * Column names shared by several tables (news, slides, my_game, game list, my gift); each
     * string is the actual SQLite column name used in the DDL below.
     */
    public static String COLUMN_SERVER_ID = "serverid";
    public static String COLUMN_TITLE = "title";
    public static String COLUMN_RATE = "rate";
    public static String COLUMN_LOVE_COUNT = "love_cout";
    public static String COLUMN_COMMENT_COUNT = "comment_cout";
    public static String COLUMN_ABSTRACT = "abstract";
    public static String COLUMN_TYPE_INDEX = "type_index";
    public static String COLUMN_PAGE = "page";
    public static String COLUMN_THUMB = "thumb";
    public static String COLUMN_STYLE = "style";
    public static String COLUMN_COLOR = "color";
    public static String COLUMN_TYPE = "type";
    public static String COLUMN_PACKAGE = "package";
    /**
     * Besides serving as type labels, these three values are the names of INTEGER columns in
     * my_game.
     */
    public static String NEWS_TYPE = "news";
    public static String STRATEGY_TYPE = "strategy";
    public static String GIFT_TYPE = "gift";
    public static String COLUMN_CONTENT = "content";
    //use_method
    public static String COLUMN_USE_METHOD = "use_method";
    //used for tb_game_list_cache.
    public static String COLUMN_DATA_TAG = "data_tag";
    /**
     * Columns of tb_game_list_cache, used together with page, key_nomore and data_tag.
     */
    public static String COLUMN_DOWN_ID = "down_id";
    public static String COLUMN_APP_NAME = "app_name";
    public static String COLUMN_THUMBNAIL_URL = "thumbnail_url";
    public static String COLUMN_APP_SIZE_STRING = "app_size_string";
    public static String COLUMN_APP_SIZE_INT = "app_size_int";
    public static String COLUMN_APP_VERSION_STRING = "app_version_string";
    public static String COLUMN_APP_VERSION_INT = "app_version_int";
    public static String COLUMN_APP_PACKAGE = "app_package";
    public static String COLUMN_APK_URL = "apk_url";
    public static String COLUMN_SUMMARY = "zhaiyao";
    public static String COLUMN_INSTALL_COUNT = "install_count";
    public static String COLUMN_HAS_GIFT = "has_gift";
    public static String COLUMN_MIN_SDK = "min_sdk";
    public static String COLUMN_UPDATE_TIME = "update_time";
    //代表着是否还有更多信息
    public static String COLUMN_KEY_NOMORE = "key_nomore";
    //my_gift
    public static String COLUMN_CODE = "code";
    public static String COLUMN_START_TIME = "star_time";
    public static String COLUMN_END_TIME = "end_time";
    public static String COLUMN_GIFT_NAME = "gift_name";
    public static String COLUMN_REMAINING = "remaining";
    public static String COLUMN_TOTAL = "total";
    //used for news read
    public static String COLUMN_IS_READ = "is_read";

    /**
     * Table names; each appears in both a CREATE and a DROP string, except last_news, which has no
     * DROP.
     */
    public static String TABLE_NEWS = "news";
    public static String TABLE_SLIDES = "slides";
    public static String TABLE_LAST_NEWS = "last_news";
    public static String TABLE_GAME_LIST = "tb_game_list_cache";
    public static String TABLE_GAME_DETAIL = "tb_game_detail_cache";
    public static String TABLE_SPECIAL_SUBJECT = "tb_special_subject_cache";
    public static String TABLE_MY_GAME = "my_game";
    public static String TABLE_MY_GIFT = "my_gift";

    /**
     * In the special subject table this is a plain INTEGER column, not the primary key (that is
     * number), and it is the key of that table's unique index.
     */
    public static String COLUMN_ROW_ID = "_id";
    
    
    /*table for special subject*/
    public static String COLUMN_KEY_INFO = "key_info";
    public static String COLUMN_IMG_URL = "img_url";
    public static String COLUMN_TARGET_URL = "target_url";
    public static String COLUMN_TARGET_TYPE = "target_type";
    
    /**
     * tb_gift is written out literally rather than built from the constants, so its name and
     * columns change only here and in DROP_GIFT_TABLE.
     */
    private String CREATE_GIFT_TABLE = "CREATE TABLE IF NOT EXISTS tb_gift("
    		+ "_id integer primary key autoincrement,  gift_id LONG, down_id LONG, startTime LONG, "
    		+ "endTime LONG, remaining INTEGER, total INTEGER, minsdk INTEGER, collectStatus INTEGER,  "
    		+ "gamename VARCHAR, giftName VARCHAR, package VARCHAR, address VARCHAR, icon VARCHAR,  "
    		+ "percent VARCHAR, content TEXT,  howtouse TEXT, remarks TEXT, packages TEXT,  "
    		+ "hasNext INTEGER, isRecommed INTEGER, page INTEGER )";
    /**
     * No IF NOT EXISTS, so this throws when the index already exists. Uniqueness is on the
     * (gift_id, isRecommed) pair, so one gift may appear once for each isRecommed value.
     */
    private String CREATE_GIFT_INDEX = "create unique index giftId_isRecommed on tb_gift(gift_id,isRecommed)";

    /**
     * Generic response cache with one row per stored url, json body and time; the url column
     * carries no unique constraint.
     */
    private String CREATE_FILE_CACHE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer primary key autoincrement,"
            + COLUMN_URL + " TEXT ," + COLUMN_JSON + " TEXT," + COLUMN_TIME + " TEXT)";
    private String CREATE_LAST_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_LAST_NEWS + "(id integer primary key autoincrement," + COLUMN_SERVER_ID + " INTEGER ,"
            + COLUMN_TYPE_INDEX + " INTEGER)";
    private String CREATE_MY_GAME_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_GAME + "(id integer primary key autoincrement," + COLUMN_SERVER_ID + " INTEGER ,"
            + COLUMN_PACKAGE + " TEXT ," + STRATEGY_TYPE + " INTEGER,"
            + NEWS_TYPE + " INTEGER," + GIFT_TYPE + " INTEGER)";

    private String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + "(id integer primary key autoincrement," + COLUMN_SERVER_ID + " INTEGER,"
            + COLUMN_TITLE + " TEXT," + COLUMN_RATE + " REAL," + COLUMN_URL + " TEXT," + COLUMN_LOVE_COUNT + " INTEGER," + COLUMN_COMMENT_COUNT + " INTEGER,"
            + COLUMN_ABSTRACT + " TEXT," + COLUMN_THUMB + " TEXT," + COLUMN_TYPE_INDEX + " INTEGER," + COLUMN_IS_READ + " INTEGER," + COLUMN_PAGE + " INTEGER)";
    private String CREATE_SLIDES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SLIDES + "(id integer primary key autoincrement," + COLUMN_SERVER_ID + " INTEGER,"
            + COLUMN_TITLE + " TEXT," + COLUMN_ABSTRACT + " TEXT," + COLUMN_THUMB + " TEXT," + COLUMN_COLOR + " TEXT," + COLUMN_STYLE + " TEXT,"
            + COLUMN_URL + " TEXT,"
            + COLUMN_TYPE_INDEX + " INTEGER," + COLUMN_TYPE + " INTEGER)";

    /**
     * The row key is game_id. Uniqueness of cached games comes from CREATE_GAME_INDEX, not from
     * this table.
     */
    private String CREATE_GAME_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GAME_LIST + "(game_id integer primary key autoincrement,"
            + COLUMN_SERVER_ID + " INTEGER," + COLUMN_DOWN_ID + " INTEGER," + COLUMN_APP_NAME + " TEXT," + COLUMN_THUMBNAIL_URL + " TEXT," + COLUMN_APP_SIZE_STRING + " TEXT,"
            + COLUMN_APP_SIZE_INT + " INTEGER," + COLUMN_APP_VERSION_STRING + " TEXT," + COLUMN_APP_VERSION_INT + " INTEGER," + COLUMN_APP_PACKAGE + " TEXT,"
            + COLUMN_APK_URL + " TEXT," + COLUMN_SUMMARY + " TEXT,"
            + COLUMN_INSTALL_COUNT + " INTEGER," + COLUMN_HAS_GIFT + " INTEGER," + COLUMN_MIN_SDK + " INTEGER," + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_PAGE + " INTEGER," + COLUMN_KEY_NOMORE + " INTEGER," + COLUMN_DATA_TAG + " TEXT)";
    /**
     * No primary key or index, so nothing prevents two rows with the same serverid.
     */
    private String CREATE_GAME_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GAME_DETAIL
            + " (" + COLUMN_SERVER_ID + " INTEGER,detail_json TEXT" + ")";
    /**
     * The primary key is number; the _id column is made unique by CREATE_SPECIAL_SUBJECT_INDEX.
     */
    private String CREATE_SPECIAL_SUBJECT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SPECIAL_SUBJECT 
    		+ " (number integer primary key autoincrement,"
    		+ COLUMN_ROW_ID + " INTEGER," + COLUMN_TITLE + " TEXT," + COLUMN_KEY_INFO + " TEXT," + COLUMN_IMG_URL + " TEXT,"
    		+ COLUMN_TARGET_URL + " TEXT," + COLUMN_PAGE + " INTEGER," + COLUMN_KEY_NOMORE + " INTEGER,"
    		+ COLUMN_TARGET_TYPE + " TEXT" + ")";
    
    
    private String CREATE_MY_GIFT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_GIFT + "(id integer primary key autoincrement,"
            + COLUMN_SERVER_ID + " INTEGER ," + COLUMN_CODE + " TEXT," + COLUMN_START_TIME + " INTEGER,"
            + COLUMN_END_TIME + " INTEGER," + COLUMN_GIFT_NAME + " TEXT," + COLUMN_REMAINING + " INTEGER,"
            + COLUMN_TOTAL + " INTEGER," + COLUMN_THUMB + " TEXT," + COLUMN_APP_NAME + " TEXT," + COLUMN_CONTENT + " TEXT," + COLUMN_USE_METHOD + " TEXT,"
            + COLUMN_APK_URL + " TEXT," + COLUMN_PACKAGE + " TEXT," + COLUMN_PAGE + " INTEGER)";

    private String GAME_INDEX_NAME = "index_game";
    private String SPECIAL_SUBJECT_INDEX_NAME = "index_special_subject";
    
    /**
     * A game may appear once per data_tag: the same serverid under two different tags is allowed,
     * but inserting an existing tag and serverid pair violates the index. It lacks IF NOT EXISTS,
     * so it needs the index to be absent.
     */
    private final String CREATE_GAME_INDEX = "CREATE UNIQUE INDEX " + GAME_INDEX_NAME + " ON " + TABLE_GAME_LIST + " (" + COLUMN_DATA_TAG + "," + COLUMN_SERVER_ID + ")";
    private final String CREATE_SPECIAL_SUBJECT_INDEX = "CREATE UNIQUE INDEX " + SPECIAL_SUBJECT_INDEX_NAME + " ON " + TABLE_SPECIAL_SUBJECT
    		+ " (" + COLUMN_ROW_ID + ")";
    
    
    /**
     * Every drop uses IF EXISTS, so each runs without error on a database that never had that
     * table.
     */
    private String DROP_FILE_CACHE_TABLE = "drop table if exists " + TABLE_NAME;
    private String DROP_NEWS_TABLE = "drop table if exists " + TABLE_NEWS;
    private String DROP_SLIDES_TABLE = "drop table if exists " + TABLE_SLIDES;
    /**
     * Same statement as DROP_SLIDES_TABLE; a second run does nothing because of IF EXISTS.
     */
    private String DROP_SLIDES_TABLE_ALT = "drop table if exists " + TABLE_SLIDES;
    private String DROP_MY_GAME_TABLE = "drop table if exists " + TABLE_MY_GAME;
    private String DROP_GAME_LIST_TABLE = "drop table if exists " + TABLE_GAME_LIST;

    //special subject
    private String DROP_SPECIAL_SUBJECT_TABLE = "drop table if exists " + TABLE_SPECIAL_SUBJECT;
    private String DROP_GAME_DETAIL_TABLE = "drop table if exists " + TABLE_GAME_DETAIL;
    private String DROP_MY_GIFT_TABLE = "drop table if exists " + TABLE_MY_GIFT;

    /**
     * In SQLite, dropping a table also drops its indexes, so these are only needed to remove an
     * index while its table stays.
     */
    private String DROP_GAME_INDEX = "drop index if exists " + GAME_INDEX_NAME;
    private String DROP_SPECIAL_SUBJECT_INDEX = "drop index if exists " + SPECIAL_SUBJECT_INDEX_NAME;
    
    private String DROP_GIFT_TABLE = "drop table if exists tb_gift";

    public CacheDbHelper(Context context) {
        // Version 3: raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // databases, which empties the cache tables.
        super(context, DB_NAME, null, 3);
    }


    /**
     * Called once, inside SQLiteOpenHelper's transaction, when the database file does not exist
     * yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FILE_CACHE_TABLE);
        db.execSQL(CREATE_NEWS_TABLE);
        db.execSQL(CREATE_SLIDES_TABLE);
        db.execSQL(CREATE_LAST_NEWS_TABLE);
        db.execSQL(CREATE_MY_GAME_TABLE);
        db.execSQL(CREATE_GAME_LIST_TABLE);
        db.execSQL(CREATE_GAME_DETAIL_TABLE);

        // Dropping first lets the non-idempotent CREATE UNIQUE INDEX succeed even if the index is
        // already there.
        db.execSQL(DROP_GAME_INDEX);
        db.execSQL(CREATE_GAME_INDEX);

        db.execSQL(CREATE_MY_GIFT_TABLE);
        // The special subject index and table are dropped and recreated rather than relying on IF
        // NOT EXISTS, so this step always ends with an empty table. The index goes before its
        // table.
        db.execSQL(DROP_SPECIAL_SUBJECT_INDEX);
        db.execSQL(DROP_SPECIAL_SUBJECT_TABLE);
        db.execSQL(CREATE_SPECIAL_SUBJECT_TABLE);
        db.execSQL(CREATE_SPECIAL_SUBJECT_INDEX);

        // tb_gift is created last. CREATE_GIFT_INDEX needs the table to exist and fails if the
        // index already does.
        db.execSQL(CREATE_GIFT_TABLE);
        db.execSQL(CREATE_GIFT_INDEX);
    }


    /**
     * Not a migration: every table except last_news is dropped and recreated empty. A downgrade
     * never reaches this method, because SQLiteOpenHelper routes it to onDowngrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion<newVersion){
            // Indexes disappear with their tables; the explicit index drops still run without
            // error because of IF EXISTS.
            db.execSQL(DROP_FILE_CACHE_TABLE);
            db.execSQL(DROP_NEWS_TABLE);
            db.execSQL(DROP_SLIDES_TABLE);
            db.execSQL(DROP_SLIDES_TABLE_ALT);
            db.execSQL(DROP_MY_GAME_TABLE);
            db.execSQL(DROP_GAME_LIST_TABLE);
            db.execSQL(DROP_GAME_DETAIL_TABLE);
            db.execSQL(DROP_GAME_INDEX);
            db.execSQL(DROP_MY_GIFT_TABLE);
            db.execSQL(DROP_SPECIAL_SUBJECT_INDEX);
            db.execSQL(DROP_SPECIAL_SUBJECT_TABLE);
            db.execSQL(DROP_GIFT_TABLE);

            // last_news keeps its rows, because it was never dropped and its IF NOT EXISTS create
            // leaves it unchanged. The index creates need no prior drop, since their tables were
            // just recreated.
            db.execSQL(CREATE_FILE_CACHE_TABLE);
            db.execSQL(CREATE_NEWS_TABLE);
            db.execSQL(CREATE_SLIDES_TABLE);
            db.execSQL(CREATE_LAST_NEWS_TABLE);
            db.execSQL(CREATE_MY_GAME_TABLE);
            db.execSQL(CREATE_GAME_LIST_TABLE);
            db.execSQL(CREATE_GAME_DETAIL_TABLE);
            db.execSQL(CREATE_GAME_INDEX);
            db.execSQL(CREATE_MY_GIFT_TABLE);
            db.execSQL(CREATE_SPECIAL_SUBJECT_TABLE);
            db.execSQL(CREATE_SPECIAL_SUBJECT_INDEX);

            db.execSQL(CREATE_GIFT_TABLE);
            db.execSQL(CREATE_GIFT_INDEX);
        }
    }

}

/*
 * Keeps the app's local SQLite cache behind one shared instance, mapping rows of several tables to
 * and from model objects such as app items, gifts, news, favourite games, download tasks and
 * key/value blobs. Each public method opens a database from the helper, runs one query or one
 * upsert on a single table, and closes the database and cursor in a finally block. Most writes are
 * upserts: they first select by a key column, then update the found row or insert a new one. Each
 * database access runs inside a block synchronized on the static lock, so calls from different
 * threads run one at a time, and helpers such as existsItem, isDownloadExists and findRowState are
 * called with that lock already held, which Java monitors allow. Most failures are caught and
 * printed, and readers then return null, false, 0 or -1 instead of throwing.
 */
package com.pridelin.pridelin.cache;

import static com.pridelin.pridelin.cache.AppDataOpenHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.download.task.TaskInfo;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.KeyValue;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.member.PageStatus;
import com.pridelin.pridelin.member.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so callers reach the store only through getInstance and all of them
 * share one helper.
 */
public final class RecordStore {

	/**
	 * Set on the first getInstance call and never reset, so the Context given first decides the
	 * helper for the rest of the process.
	 */
	private static RecordStore instance;

	/**
	 * Monitor for every database call in this class; the zero-length array carries no data and is
	 * used only for its identity, and being static it is shared by all instances.
	 */
	static byte[] lock = new byte[0];

	/**
	 * Source of the database for each call; no connection is kept open between calls, because
	 * every method closes what it opened.
	 */
	AppDataOpenHelper helper;

	private RecordStore(Context context) {
		helper = new AppDataOpenHelper(context);
	}

	/**
	 * Returns the cached instance once it exists; the context argument matters only on the first
	 * call, when it builds the helper.
	 */
	public static RecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new RecordStore(context);
		}
		return instance;
	}

	/**
	 * Passes straight through to insertRow, so the result is a new row id, 0 when the same key and
	 * value are already stored, or -1 when the lookup or the insert fails.
	 */
	public final long addRow(String key, int type, String value) {
		return insertRow(key, type, value);
	}

	public final List listRecentKeys(int limitCount) {
		// Ordering by id descending puts the most recently inserted rows of the installed-game
		// table first.
		String condition = " ORDER BY id DESC ";
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(colAppPackage).append(" from ")
				.append(tableInstalledGame).append(condition);
		// Zero means no limit clause at all; for example a limitCount of 5 yields "select <package
		// column> from <table> ORDER BY id DESC  limit 5", the five newest package names.
		if (limitCount != 0) {
			sb.append(" limit ").append(limitCount);
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			List keyList = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sb.toString(), null);
				// The list exists only when a cursor came back, so the caller gets null after an
				// exception, an empty list when the table has no rows, and package names in
				// newest-first order otherwise.
				if (cursor != null) {
					keyList = new ArrayList();
					while (cursor.moveToNext()) {
						String appPkg = cursor.getString(cursor
								.getColumnIndexOrThrow(colAppPackage));
						keyList.add(appPkg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return keyList;
		}
	}

	/**
	 * Removes the checked-table row for the given package name; other tables keep their rows for
	 * the same package.
	 */
	public final void deleteFlag(String flag) {
		String sql = "delete from " + tableChecked + " where "
				+ colAppPackage + " =?";
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				db.execSQL(sql, new String[] { flag });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Upsert on the article-state table keyed by article id, storing the label in the news-type
	 * column; existsName reads the same table by the same key.
	 */
	public final void saveLabel(long articleId, String label) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select (id) from " + tableArticleState + " where " + colArticleId
						+ " = ?";
				// The article id is bound as its decimal string, for example 42 becomes "42", and
				// only the row count matters here, which decides between update and insert.
				cursor = db.rawQuery(sql, new String[] { articleId + "" });
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put(colArticleId, articleId);
					cv.put(colNewsType, label);
					db.update(tableArticleState, cv, colArticleId + " = ?",
							new String[] { articleId + "" });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colArticleId, articleId);
					cv.put(colNewsType, label);
					db.insert(tableArticleState, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}
	}

	/**
	 * Returns the gift row whose id column equals key, or null when no row matches or reading any
	 * column fails.
	 */
	public final GiftInfo getDetail(String key) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				GiftInfo item = null;
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableGift
						+ " where " + colGiftId
						+ " = ?";
				cursor = db.rawQuery(sql, new String[] { key + "" });
				if (cursor != null && cursor.getCount() > 0) {
					// Only the first matching row is read, so if several rows share a gift id the
					// others are ignored.
					cursor.moveToFirst();
					item = new GiftInfo();
					item.id = cursor.getLong(cursor
							.getColumnIndexOrThrow(colGiftId));
					item.code = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftCode));
					item.downId = cursor
							.getLong(cursor
									.getColumnIndexOrThrow(colDownloadId));
					item.packageName= cursor.getString(cursor
							.getColumnIndexOrThrow(colAppPackage));
					item.endTime= cursor
							.getLong(cursor.getColumnIndexOrThrow(colEndTime));
					item.startTime= cursor.getLong(cursor.getColumnIndexOrThrow(colStarTime));
					item.name = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftTitle));
					item.content = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftDesc));
					item.howToUse = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftDirc));
					item.total = cursor.getInt(cursor.getColumnIndexOrThrow(colGiftTotal));
					item.remaining = cursor.getInt(cursor.getColumnIndexOrThrow(colGiftRetain));
					item.code = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftCode));
					item.percent = cursor.getString(cursor
							.getColumnIndexOrThrow(colGiftStock));
					item.address = cursor.getString(cursor
							.getColumnIndexOrThrow(colUrl));
					// The stored int is turned back into a PageStatus with fromValue, the reverse
					// of the status.value that saveDetail writes.
					item.status = PageStatus
							.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow(colGitState)));
				}

				return item;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return null;
		}

	}

	/**
	 * Upsert of one gift keyed by its id, also recording the current user's uid in the user
	 * column; nothing is written when the item is null or the loaded user has an empty uid.
	 */
	public final void saveDetail(Context context,GiftInfo item) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// The user info is loaded before the lock is taken, so this read is not serialized with
		// other calls of this class.
		UserInfo info =UserAccount.loadUserInfo(context);
		if (item == null || TextUtils.isEmpty(info.uid)){
			return;
		}
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableGift + " where "
						+ colGiftId + " = ?";
				cursor = db.rawQuery(sql, new String[] { item.id + "" });
				if (cursor != null && cursor.getCount() > 0) {
					// The update branch writes the same full set of columns as the insert below,
					// so an existing row is fully replaced by the item's current values, including
					// the id itself.
					ContentValues cv = new ContentValues();
					cv.put(colGiftId, item.id );
					cv.put(colDownloadId, item.downId);
					cv.put(colAppPackage, item.packageName);
					cv.put(colEndTime, item.endTime);
					cv.put(colStarTime, item.startTime);
					cv.put(colGiftTitle, item.name);
					cv.put(colGiftDesc, item.content);
					cv.put(colGiftDirc, item.howToUse);
					cv.put(colGiftRetain, item.remaining);
					cv.put(colGiftTotal, item.total);
					cv.put(colGiftCode, item.code);
					cv.put(colGiftStock, item.percent);
					cv.put(colUrl, item.address);
					cv.put(colUserId, info.uid);
					// item.status must be set; a null status throws here, the exception is caught
					// and printed, and nothing is written.
					cv.put(colGitState,item.status.value);
					db.update(tableGift, cv, colGiftId + " = ?",
							new String[] { item.id + "" });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colGiftId, item.id );
					cv.put(colDownloadId, item.downId);
					cv.put(colAppPackage, item.packageName);
					cv.put(colEndTime, item.endTime);
					cv.put(colStarTime, item.startTime);
					cv.put(colGiftTitle, item.name);
					cv.put(colGiftDesc, item.content);
					cv.put(colGiftDirc, item.howToUse);
					cv.put(colGiftRetain, item.remaining);
					cv.put(colGiftTotal, item.total);
					cv.put(colGiftCode, item.code);
					cv.put(colGiftStock, item.percent);
					cv.put(colUrl, item.address);
					cv.put(colUserId, info.uid);
					cv.put(colGitState,item.status.value);
					db.insert(tableGift, null, cv);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}

	}

	/**
	 * Returns one page of at most 10 saved news rows starting at offset, for example offset 20
	 * gives rows 21 to 30; no order by clause is given, so the order is whatever SQLite returns.
	 */
	public final ArrayList listNewsPage(int offset) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavNews + " limit 10 offset ?";
				cursor = db.rawQuery(sql, new String[] { "" + offset });
				ArrayList<NewsInfo> appItems = null;
				// The list exists whenever the query returned a cursor, so an empty page yields an
				// empty list and only an exception yields null.
				if (cursor != null) {
					appItems = new ArrayList<NewsInfo>();
					while (cursor.moveToNext()) {
						NewsInfo it = new NewsInfo();
						it.title = cursor.getString(cursor
								.getColumnIndexOrThrow(colNewsTitle));
						// The news summary field is filled from the web-url column, the same
						// column saveNews, deleteNews and existsNews use as the row key.
						it.summary = cursor.getString(cursor
								.getColumnIndexOrThrow(colWebUrl));
						it.loveCount = cursor
								.getInt(cursor.getColumnIndexOrThrow(colNewsLoveCount));
						it.commentCount = cursor.getInt(cursor
								.getColumnIndexOrThrow(colNewsCommentCount));
						it.imageUrl = cursor.getString(cursor
								.getColumnIndexOrThrow(colThumb));
						it.serverId = cursor.getLong(cursor
								.getColumnIndexOrThrow(colServerId));
						it.type=cursor.getInt(cursor.getColumnIndexOrThrow(colNewsType));
					    appItems.add(it);}

				}
				return appItems;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}
		return null;
	}

	/**
	 * Upsert into the favourite-news table keyed by news.summary, which is stored in the web-url
	 * column; the update and insert branches write the same seven columns.
	 */
	public final void saveNews(NewsInfo news) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavNews + " where " + colWebUrl
						+ " = ?";
				// A null news throws here inside the try, so the exception is caught, printed and
				// logged, and nothing is written.
				cursor = db.rawQuery(sql, new String[] { news.summary});
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put(colWebUrl, news.summary);
					cv.put(colNewsTitle, news.title);
					cv.put(colNewsLoveCount, news.loveCount);
					cv.put(colNewsCommentCount, news.commentCount);
					cv.put(colThumb, news.imageUrl);
					cv.put(colServerId, news.serverId);
					cv.put(colNewsType,news.type);

					db.update(tableFavNews, cv, colWebUrl + " = ?",
							new String[] { news.summary });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colWebUrl, news.summary );
					cv.put(colNewsTitle, news.title);
					cv.put(colNewsLoveCount, news.loveCount);
					cv.put(colNewsCommentCount, news.commentCount);
					cv.put(colServerId, news.serverId);
					cv.put(colNewsType,news.type);
					cv.put(colThumb, news.imageUrl);
					db.insert(tableFavNews, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("tag", "tree this is save db:" + e.toString());
			} finally {
				closeQuietly(db, cursor);
			}
		}
	}



	/**
	 * Saves each app item in turn under one hold of the lock, deciding per item between update and
	 * insert by calling existsItem, which reenters the lock and closes its own database before
	 * this loop opens another.
	 */
	public final void saveItems(ArrayList<AppItem> itemList) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			for (int i = 0; i < itemList.size(); i++) {
				int isCanUpdate = 0;
				int isIgnore = 0;
				int isShow = 0;
				// Each item gets its own try block, so a failure on one item is printed and the
				// loop still goes on to the next items.
				AppItem item = (AppItem) itemList.get(i);
				if (existsItem(item.name)) {
					try {
						db = helper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put(colAppPackage, item.name);
						cv.put(colAppName, item.appId);
						// Booleans are stored as 1 or 0: installed goes to the can-update column,
						// checked to the ignore column and, below, recommended to the show column;
						// readItem turns them back by comparing with 1.
						isCanUpdate = item.installed ? 1 : 0;
						isIgnore = item.checked ? 1 : 0;
						cv.put(colIsCanUpdate, isCanUpdate);
						cv.put(colIsIgnore, isIgnore);
						cv.put(colThumb, item.detail.thumb);
						cv.put(colUpdateTime, item.detail.updateTime);
						cv.put(colUpdateInfo, item.detail.updateInfo);
						cv.put(colUpdateUrl, item.detail.updateUrl);
						cv.put(colAppVersionInt,item.detail.versionInt);
						cv.put(colMinSdkVersion, item.detail.minSdkVersion);
						cv.put(colAppVersionString, item.detail.versionString);
						cv.put(colUpdateAppSize, item.detail.updateAppSize);
						cv.put(colDownloadId, item.detail.downloadId);
						isShow = item.recommended ? 1 : 0;
						cv.put(colIsShow, isShow);
						// Unlike saveItem, this update writes no server-id column, so an existing
						// row keeps whatever server id it already had.
						db.update(tableInstalledGame,
								cv,
								colAppPackage + "= ?",
								new String[] { item.name });
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(db, null);
					}
				} else {
					try {
						db = helper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put(colAppPackage, item.name);
						cv.put(colAppName, item.appId);
						isCanUpdate = item.installed ? 1 : 0;
						isIgnore = item.checked ? 1 : 0;
						cv.put(colIsCanUpdate, isCanUpdate);
						cv.put(colIsIgnore, isIgnore);
						cv.put(colThumb, item.detail.thumb);
						cv.put(colUpdateTime, item.detail.updateTime);
						cv.put(colUpdateInfo, item.detail.updateInfo);
						cv.put(colUpdateUrl, item.detail.updateUrl);
						cv.put(colMinSdkVersion, item.detail.minSdkVersion);
						cv.put(colAppVersionString, item.detail.versionString);
						cv.put(colUpdateAppSize, item.detail.updateAppSize);
						cv.put(colDownloadId, item.detail.downloadId);
						cv.put(colAppVersionInt,item.detail.versionInt);
						isShow = item.recommended ? 1 : 0;
						cv.put(colIsShow, isShow);
						db.insert(tableInstalledGame, null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(db, null);
					}
				}
			}
		}
	}

	/**
	 * Single-item form of saveItems that also writes detail.serverId; the existsItem check picks
	 * update or insert by package name.
	 */
	public final void saveItem(AppItem item) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			if (existsItem(item.name)) {
				try {
					db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, item.name);
					cv.put(colAppName, item.appId);
					int isCanUpdate = item.installed ? 1 : 0;
					int isIgnore = item.checked ? 1 : 0;
					cv.put(colIsCanUpdate, isCanUpdate);
					cv.put(colIsIgnore, isIgnore);
					cv.put(colThumb, item.detail.thumb);
					cv.put(colUpdateTime, item.detail.updateTime);
					cv.put(colUpdateInfo, item.detail.updateInfo);
					cv.put(colUpdateUrl, item.detail.updateUrl);
					cv.put(colMinSdkVersion, item.detail.minSdkVersion);
					cv.put(colAppVersionString, item.detail.versionString);
					cv.put(colUpdateAppSize, item.detail.updateAppSize);
					cv.put(colDownloadId, item.detail.downloadId);
					cv.put(colServerId, item.detail.serverId);
					int isShow = item.recommended ? 1 : 0;
					cv.put(colIsShow, isShow);
					cv.put(colAppVersionInt,item.detail.versionInt);
					db.update(tableInstalledGame, cv, colAppPackage + "= ?",
							new String[] { item.name });
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(db, null);
				}
			} else {
				try {
					db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, item.name);
					cv.put(colAppName, item.appId);
					int isCanUpdate = item.installed ? 1 : 0;
					int isIgnore = item.checked ? 1 : 0;
					cv.put(colIsCanUpdate, isCanUpdate);
					cv.put(colIsIgnore, isIgnore);
					cv.put(colThumb, item.detail.thumb);
					cv.put(colUpdateTime, item.detail.updateTime);
					cv.put(colUpdateInfo, item.detail.updateInfo);
					cv.put(colUpdateUrl, item.detail.updateUrl);
					cv.put(colMinSdkVersion, item.detail.minSdkVersion);
					cv.put(colAppVersionString, item.detail.versionString);
					cv.put(colUpdateAppSize, item.detail.updateAppSize);
					cv.put(colDownloadId, item.detail.downloadId);
					cv.put(colServerId, item.detail.serverId);
					cv.put(colAppVersionInt,item.detail.versionInt);
					int isShow = item.recommended ? 1 : 0;
					cv.put(colIsShow, isShow);
					db.insert(tableInstalledGame, null, cv);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(db, null);
				}
			}
		}
	}

	/**
	 * Upsert of a raw string value under a key in the web-temp table, keyed by the web-url column;
	 * getKeyValue reads it back and clearAll empties this table.
	 */
	public final void saveKeyValue(String key, String json) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableWebTemp + " where " + colWebUrl
						+ " = ?";
				cursor = db.rawQuery(sql, new String[] { key });
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put(colWebUrl, key);
					cv.put(colWebContent, json);
					db.update(tableWebTemp, cv, colWebUrl + " = ?",
							new String[] { key });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colWebUrl, key);
					cv.put(colWebContent, json);
					db.insert(tableWebTemp, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}

	}

	/**
	 * Upsert of a download task keyed by its url; a null info is ignored. The columns are reused
	 * under other names, as readDownload shows in reverse: file path in the thumb column, icon url
	 * in the package column, package name in the version-string column, resume size in the speed
	 * column and total size in the download-id column.
	 */
	public final void saveDownload(TaskInfo info) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			if (info != null) {
				// isDownloadExists takes the lock again and closes its database before this method
				// opens its own.
				boolean isExists = isDownloadExists(info.url);
				if (isExists) {
					try {
						db = helper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put(colUrl, info.url);
						cv.put(colThumb, info.filePath);
						cv.put(colDownState, info.status);
						cv.put(colStartTime, info.createTime);
						cv.put(colSize, info.downloadedBytes);
						cv.put(colCompletedTime, info.timestamp);
						// info.state must be set; a null state throws here and the exception is
						// caught before anything is written.
						cv.put(colFaildType, info.state.errorCode);
						cv.put(colServerId, info.idString);
						cv.put(colTotal, info.fileSize);
						cv.put(colName, info.title);
						cv.put(colSpeed, info.resumeSize);
						cv.put(colAppVersionInt, info.versionCode);
						cv.put(colAppVersionString, info.packageName);
						cv.put(colAppPackage, info.iconUrl);
						cv.put(colDownloadId, info.totalSize);
						db.update(tableDownload, cv, colUrl + " =?",
								new String[] { info.url });
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(db, null);
					}

				} else {
					try {
						db = helper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put(colUrl, info.url);
						cv.put(colThumb, info.filePath);
						cv.put(colDownState, info.status);
						cv.put(colStartTime, info.createTime);
						cv.put(colSize, info.downloadedBytes);
						cv.put(colCompletedTime, info.timestamp);
						cv.put(colFaildType, info.state.errorCode);
						cv.put(colServerId, info.idString);
						cv.put(colName, info.title);
						cv.put(colSpeed, info.resumeSize);
						cv.put(colAppVersionInt, info.versionCode);
						cv.put(colAppVersionString, info.packageName);
						cv.put(colTotal, info.fileSize);
						cv.put(colAppPackage, info.iconUrl);
						cv.put(colDownloadId, info.totalSize);
						db.insert(tableDownload, null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(db, null);
					}
				}
			}
		}
	}

	/**
	 * True when at least one installed-game row has the can-update column equal to '1' and the
	 * show column equal to '0'.
	 */
	public final boolean hasPendingItems() {
		String sql = "select *from "
				+ tableInstalledGame
				+ " where "
				+ colIsCanUpdate
				+ " = '1' and "
				+ colIsShow + " = '0'";
		Cursor cursor = null;
		synchronized (lock) {
			// The database is opened before the try, so an exception while opening it is not
			// caught here and reaches the caller.
			SQLiteDatabase db = helper.getReadableDatabase();
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * Counts installed-game rows that can update and are not ignored, using the cursor's row
	 * count; for example three such rows with one of them ignored gives 2.
	 */
	public final int countPending() {
		String sql = "select *from " + tableInstalledGame + " where "
				+ colIsCanUpdate + " = 1 and " + colIsIgnore
				+ " !=1";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				// Any returned cursor yields its count, so zero matching rows returns 0, the same
				// as the fallback after an exception.
				if (cursor != null) {
					cursor.moveToFirst();
					int i = cursor.getCount();
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return 0;
		}
	}

	/**
	 * Removes the installed-game row for the given package name.
	 */
	public final void deleteItem(String flag) {
		SQLiteDatabase db = null;
		String sql = "delete from " + tableInstalledGame
				+ " where " + colAppPackage + " =?";
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				db.execSQL(sql, new String[] { flag });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Removes favourite-app rows whose server-id column matches, the same key saveEntry and
	 * existsEntry use.
	 */
	public final void deleteEntry(long serverId) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "delete from " + tableFavApps + " where "
						+ colServerId + " = ?";
				db.execSQL(sql, new String[] { serverId + "" });

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Removes the favourite-news row stored under this url, the value saveNews keys on through
	 * news.summary.
	 */
	public final void deleteNews(String url) {
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "delete from " + tableFavNews + " where "
						+ colWebUrl + " = ?";
				db.execSQL(sql, new String[] { url });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Looks up the web-temp row for key and returns its stored key and value, or null when nothing
	 * is stored or the lookup fails.
	 */
	public final KeyValue getKeyValue(String key) {
		String sql = "select *from " + tableWebTemp + " where " + colWebUrl
				+ " =?";
		SQLiteDatabase db = null;
		synchronized (lock) {
			KeyValue keyValue = null;
			Cursor cursor = null;
			try {
				db = helper.getReadableDatabase();
				// A null key makes toString throw inside the try, so the method returns null
				// rather than propagating.
				cursor = db.rawQuery(sql, new String[] { key.toString() });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					KeyValue found = new KeyValue();
					found.key = cursor.getString(cursor.getColumnIndexOrThrow(colWebUrl));
					found.value = cursor.getString(cursor
							.getColumnIndexOrThrow(colWebContent));
					keyValue = found;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return keyValue;
		}
	}

	/**
	 * True when an article-state row exists for the article id; errors are logged through Logger
	 * instead of printed, and report false.
	 */
	public final boolean existsName(long articleId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select (id) from " + tableArticleState + " where " + colArticleId
						+ " = ?";
				cursor = db.rawQuery(sql, new String[] { articleId + "" });
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				Logger.log("tag", "tree this is e:" + e.toString());
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * Empties the web-temp and article-state tables in one call; other tables, such as gifts and
	 * download counts, have their own clear methods.
	 */
	public final void clearAll() {
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				db.delete(tableWebTemp, null, null);
				// If the first delete throws, the second is skipped, so the article-state table
				// may keep its rows.
				db.delete(tableArticleState, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Checks the download table for a row whose url equals the trimmed argument; it is only called
	 * from saveDownload, which already holds the lock.
	 */
	private boolean isDownloadExists(String url) {
		String sql = "select *from " + tableDownload + " where " + colUrl
				+ " =?";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				boolean exists = false;
				cursor = db.rawQuery(sql, new String[] { url.trim() });
				if (cursor != null && cursor.getCount() > 0) {
					exists = true;
				}
				return exists;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * Upsert keyed by package name. The stored flag comes from item.extra.status and is read back by
	 * getFlagValue.
	 */
	public final void saveFlag(AppItem item) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableChecked + " where " + colAppPackage
						+ " = ?";
				cursor = db.rawQuery(sql, new String[] { item.name });
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, item.name);
					cv.put(colType, item.extra.status);
					db.update(tableChecked, cv, colAppPackage + " = ?",
							new String[] { item.name });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, item.name);
					cv.put(colType, item.extra.status);
					db.insert(tableChecked, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}
	}

	/**
	 * Reads every installed-game row through readItem; the list is created before the query, so an
	 * exception yields an empty or partly filled list, never null.
	 */
	public final ArrayList listItems() {
		String sql = "select *from " + tableInstalledGame;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			ArrayList<AppItem> appItems = new ArrayList<AppItem>();
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						appItems.add(readItem(cursor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return appItems;
		}
	}

	/**
	 * Deletes every row of the download-count table that bumpDownloadCount fills.
	 */
	public final void clearDownloadCounts() {
		String sql = "delete from " + tableCoutDownload;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Deletes every stored gift row, whichever user saved it.
	 */
	public final void clearDetails() {
		String sql = "delete from " + tableGift;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Removes download rows whose url column equals the argument exactly, without trimming.
	 */
	public final void deleteDownload(String url) {
		String sql = "delete from " + tableDownload + " where "
				+ colUrl + " =?";
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				db.execSQL(sql, new String[] { url });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, null);
			}
		}
	}

	/**
	 * Increments a per-package download counter keyed by info.iconUrl, which is stored in the
	 * package column; for example a stored count of 3 becomes 4, and a missing row is created with
	 * count 1.
	 */
	public final void bumpDownloadCount(TaskInfo info) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableCoutDownload + " where "
						+ colAppPackage + " = ?";
				// The lookup trims iconUrl, while the update below and the insert use it
				// untrimmed; a null iconUrl throws here and nothing is counted.
				cursor = db.rawQuery(sql, new String[] { info.iconUrl.trim() });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int count = cursor
							.getInt(cursor.getColumnIndexOrThrow(colDownCount));
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, info.iconUrl);
					cv.put(colServerId, info.idString);
					cv.put(colDownloadId,info.totalSize);
					cv.put(colDownCount, count + 1);
					db.update(tableCoutDownload, cv, colAppPackage + " =?",
							new String[] { info.iconUrl });
				} else {
					ContentValues values = new ContentValues();
					values.put(colAppPackage, info.iconUrl);
					values.put(colServerId, info.idString);
					values.put(colDownloadId,info.totalSize);
					values.put(colDownCount, 1);
					db.insert(tableCoutDownload, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
		}
	}

	/**
	 * Reads the download-count rows into TaskInfo objects, putting the count into retryCount and
	 * the package column back into iconUrl.
	 */
	public final ArrayList listDownloadRows() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select *from " + tableCoutDownload;
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				ArrayList downloadList = null;
				// The list is only built when there is at least one row, so an empty table returns
				// null, unlike listDownloads which returns an empty list.
				if (cursor != null && cursor.getCount() > 0) {
					downloadList = new ArrayList();
					while (cursor.moveToNext()) {
						TaskInfo info = new TaskInfo();
						info.iconUrl = cursor.getString(cursor
								.getColumnIndexOrThrow(colAppPackage));
						info.totalSize = cursor.getLong(cursor
								.getColumnIndexOrThrow(colDownloadId));
						info.idString = cursor.getString(cursor
								.getColumnIndexOrThrow(colServerId));
						info.retryCount = cursor.getInt(cursor
								.getColumnIndexOrThrow(colDownCount));
						downloadList.add(info);
					}
				}
				return downloadList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return null;
		}
	}

	/**
	 * Upsert of a favourite game keyed by server id; the insert branch returns the new row id from
	 * db.insert, which is -1 if SQLite rejects the row.
	 */
	public final long saveEntry(GameInfo entry) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavApps + " where "
						+ colServerId + " = ?";
				cursor = db.rawQuery(sql, new String[] { "" + entry.id });
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, entry.packageName);
					cv.put(colName, entry.gameName);
					cv.put(colUrl, entry.address);
					cv.put(colThumb, entry.icon);
					cv.put(colSize, entry.sizeInt);
					cv.put(colDownloadId, entry.downId);
					cv.put(colSizeString, entry.sizeString);
					cv.put(colAppVersionInt, entry.versionCode);
					cv.put(colAppVersionString, entry.version);
					cv.put(colType, entry.status);
					cv.put(colInstallCount, entry.installCount);
					cv.put(colServerId, entry.id);
					cv.put(colAbstract, entry.summary);
					cv.put(colMinSdkVersion, entry.minSdk);
					cv.put(colUpdateTime, entry.updateTime);
					db.update(tableFavApps, cv, colServerId + " = ?",
							new String[] { "" + entry.id });
				} else {
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, entry.packageName);
					cv.put(colName, entry.gameName);
					cv.put(colUrl, entry.address);
					cv.put(colThumb, entry.icon);
					cv.put(colSize, entry.sizeInt);
					cv.put(colDownloadId, entry.downId);
					cv.put(colSizeString, entry.sizeString);
					cv.put(colAppVersionInt, entry.versionCode);
					cv.put(colAppVersionString, entry.version);
					cv.put(colType, entry.status);
					cv.put(colInstallCount, entry.installCount);
					cv.put(colServerId, entry.id);
					cv.put(colAbstract, entry.summary);
					cv.put(colMinSdkVersion, entry.minSdk);
					cv.put(colUpdateTime, entry.updateTime);
					return db.insert(tableFavApps, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("tag", "tree this is save db:" + e.toString());
			} finally {
				closeQuietly(db, cursor);
			}
			// an update of an existing row also reports -1
			return -1;
		}
	}

	/**
	 * Returns one page of at most 10 favourite games starting at offset, in the order SQLite
	 * returns them; an empty table gives an empty list and an exception gives null.
	 */
	public final ArrayList listEntries(int offset) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			ArrayList<GameInfo> data = new ArrayList<GameInfo>();
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavApps + " limit 10 offset ?";
				cursor = db.rawQuery(sql, new String[] { offset + "" });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						GameInfo it = new GameInfo();
						it.id = cursor
								.getLong(cursor.getColumnIndexOrThrow(colServerId));
						it.downId = cursor
								.getLong(cursor.getColumnIndexOrThrow(colDownloadId));
						it.address = cursor.getString(cursor
								.getColumnIndexOrThrow(colUrl));
						it.installCount = cursor.getInt(cursor
								.getColumnIndexOrThrow(colInstallCount));
						it.minSdk = cursor.getInt(cursor
								.getColumnIndexOrThrow(colMinSdkVersion));
						it.summary = cursor.getString(cursor
								.getColumnIndexOrThrow(colAbstract));
						it.status = cursor.getInt(cursor
								.getColumnIndexOrThrow(colType));
						// The update time is read with getInt although saveEntry writes it as
						// given, so values beyond the int range do not come back unchanged.
						it.updateTime = cursor
								.getInt(cursor.getColumnIndexOrThrow(colUpdateTime));
						it.packageName = cursor.getString(cursor
								.getColumnIndexOrThrow(colAppPackage));
						it.gameName = cursor.getString(cursor
								.getColumnIndexOrThrow(colName));
						it.sizeString = cursor.getString(cursor
								.getColumnIndexOrThrow(colSizeString));
						it.versionCode = cursor.getInt(cursor
								.getColumnIndexOrThrow(colAppVersionInt));
						it.version = cursor.getString(cursor.getColumnIndexOrThrow(colAppVersionString));
						it.icon= cursor.getString(cursor
								.getColumnIndexOrThrow(colThumb));
                        data.add(it);}
				}
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return null;
		}
	}

	/**
	 * Returns the installed-game row for the package key through readItem, or null when none
	 * matches or reading fails.
	 */
	public final AppItem getItem(String key) {
		String sql = "select *from " + tableInstalledGame + " where "
				+ colAppPackage + " =?";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		synchronized (lock) {
			AppItem item = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { key });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					item = readItem(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return item;
		}

	}

	/**
	 * True when a favourite-news row is stored under webUrl; false when none is or the query
	 * fails.
	 */
	public final boolean existsNews(String webUrl) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				boolean exits = false;
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavNews + " where " + colWebUrl
						+ " = ?";
				cursor = db.rawQuery(sql, new String[] { webUrl });
				if (cursor != null && cursor.getCount() > 0) {
					exits = true;
				}

				return exits;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * True when the favourite-news table has no rows, and also when the query fails, so callers
	 * cannot tell an error from an empty table.
	 */
	public final boolean isNewsEmpty() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		synchronized (lock) {
			try {
				boolean empty = true;
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavNews ;
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					empty = false;
				}
				return empty;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return true;
		}

	}

	/**
	 * Same check as isNewsEmpty, on the favourite-app table.
	 */
	public final boolean isEntryEmpty() {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		synchronized (lock) {
			try {
				boolean empty = true;
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavApps ;
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					empty = false;
				}
				return empty;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return true;
		}
	}

	/**
	 * Returns the flag saveFlag stored for a package name, or -1 when no row exists or the read
	 * fails.
	 */
	public final int getFlagValue(String url) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select *from " + tableChecked + " where "
				+ colAppPackage + " =?";
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { url });
				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					return cursor.getInt(cursor.getColumnIndexOrThrow(colType));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db,cursor);
			}
			return -1;
		}
	}

	/**
	 * True when an installed-game row exists for the package key; saveItem and saveItems call it
	 * to choose update or insert.
	 */
	public final boolean existsItem(String key) {
		String sql = "select *from " + tableInstalledGame + " where "
				+ colAppPackage + " = ?";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { key });
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * True when a favourite-app row exists for the server id, which saveEntry and deleteEntry also
	 * use as the key.
	 */
	public final boolean existsEntry(long serverId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select *from " + tableFavApps + " where "
						+ colServerId + " = ?";
				cursor = db.rawQuery(sql, new String[] { serverId + "" });
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return false;
		}
	}

	/**
	 * Reads every download row through readDownload; an empty table gives an empty list and an
	 * exception gives null.
	 */
	public final ArrayList listDownloads() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select *from " + tableDownload;
		synchronized (lock) {
			ArrayList downloadList = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					downloadList = new ArrayList();
					while (cursor.moveToNext()) {
						TaskInfo info = readDownload(cursor);
						downloadList.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return downloadList;
		}
	}

	/**
	 * Matches the package column, which saveDownload fills from info.iconUrl, against the
	 * argument; when several rows match, the loop keeps overwriting info, so the last row wins.
	 */
	public final TaskInfo getDownload(String url) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select *from " + tableDownload + " where "
				+ colAppPackage + " =?";
		synchronized (lock) {
			TaskInfo info = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[] { url });
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						info = readDownload(cursor);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db, cursor);
			}
			return info;
		}
	}

	/**
	 * Stores a key, type and value in the comment-record table unless the same key and value are
	 * already there; for example storing key "k" with value "v" twice gives a new row id the first
	 * time and 0 the second time.
	 */
	private long insertRow(String key, int type, String value) {
		synchronized (lock) {
			long rowId = -1;
			int rowState = findRowState(key, value);
			// findRowState returns 1 for a match, 0 for none and -1 for a failed lookup; only 0
			// reaches db.insert, and -1 skips the write altogether.
			boolean exitRow = rowState == 1 ? true : false;
			boolean defaultComment = rowState == -1 ? true
					: false;
			if (!defaultComment) {
				// An empty key is stored with a null comment uri, while the package column gets
				// the key as passed.
				String commentUri = TextUtils.isEmpty(key) ? null : key;
				SQLiteDatabase db = null;
				try {
					db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put(colAppPackage, key);
					cv.put(colAppVersionInt, type);
					cv.put(colAppVersionString, value);
					cv.put(colCommentUri, commentUri);
					// an already stored row is reported as 0
					rowId = exitRow ? 0 : db.insert(tableCommentRecord, null, cv);
				} catch (Exception e) {
					// a failure leaves the row id at -1
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
			return rowId;
		}
	}

	/**
	 * Tells insertRow whether a comment record already exists: with a non-empty key it matches on
	 * both the comment uri and the value, with an empty key on the comment uri alone.
	 */
	public final int findRowState(String key, String value) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (lock) {
			String selectClause = null;
			String[] selectArgs = null;
			if (TextUtils.isEmpty(key)) {
				selectClause = colCommentUri + " == ?";
				// The single bound argument is null, so this branch asks for rows whose comment
				// uri equals that bound null.
				selectArgs = new String[] { null };
			} else {
				selectClause = colCommentUri + " == ?" + " and "
						+ colAppVersionString + " == ?";

				selectArgs = new String[] { key, value };

			}
			try {
				db = helper.getReadableDatabase();
				cursor = db.query(tableCommentRecord, null, selectClause,
						selectArgs, null, null, null);
				// The while loop returns at its first row, so it acts as a check that the cursor
				// has at least one row.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						return 1;
					}
				}
			} catch (Exception e) {
				// -1 marks a failed lookup
				return -1;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			// Reached only when the query ran and found no row; the finally block has already
			// closed the cursor and database.
			return 0;
		}
	}

	/**
	 * Closes whatever was opened, skipping nulls, so callers can pass a cursor that was never
	 * assigned.
	 */
	private void closeQuietly(SQLiteDatabase db, Cursor cursor) {
		if (db != null) {
			db.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Turns a download-table row into a TaskInfo, the reverse of saveDownload's column mapping;
	 * model.state must exist after construction for the error code to be set.
	 */
	private static TaskInfo readDownload(Cursor cursor) {
		TaskInfo model = new TaskInfo();
		model.url = cursor.getString(cursor.getColumnIndexOrThrow(colUrl));
		model.title = cursor.getString(cursor.getColumnIndexOrThrow(colName));
		model.filePath = cursor.getString(cursor.getColumnIndexOrThrow(colThumb));
		model.status = cursor.getInt((cursor.getColumnIndexOrThrow(colDownState)));
		model.timestamp = cursor.getLong((cursor
				.getColumnIndexOrThrow(colCompletedTime)));
		model.createTime = cursor.getLong((cursor
				.getColumnIndexOrThrow(colStartTime)));
		model.downloadedBytes = cursor.getLong((cursor
				.getColumnIndexOrThrow(colSize)));
		model.resumeSize = cursor.getInt(cursor.getColumnIndexOrThrow(colSpeed));
		model.versionCode = cursor.getInt(cursor
				.getColumnIndexOrThrow(colAppVersionInt));
		model.packageName = cursor.getString(cursor
				.getColumnIndexOrThrow(colAppVersionString));
		model.iconUrl = cursor.getString(cursor
				.getColumnIndexOrThrow(colAppPackage));
		model.state.errorCode = cursor.getInt((cursor.getColumnIndexOrThrow(colFaildType)));
		model.totalSize = cursor.getLong((cursor.getColumnIndexOrThrow(colDownloadId)));
		model.fileSize = cursor.getLong((cursor
				.getColumnIndexOrThrow(colTotal)));
		model.idString = cursor.getString((cursor.getColumnIndexOrThrow(colServerId)));

		return model;
	}

	/**
	 * Turns an installed-game row into an AppItem, mapping each stored 1 back to true and any
	 * other value to false; it writes into item.detail right after construction, so that object
	 * must already exist.
	 */
	private static AppItem readItem(Cursor cursor) {
		AppItem item = new AppItem();
		item.name = cursor.getString(cursor
				.getColumnIndexOrThrow(colAppPackage));
		int canUpdate = cursor.getInt(cursor
				.getColumnIndexOrThrow(colIsCanUpdate));
		int isIgnore = cursor
				.getInt(cursor.getColumnIndexOrThrow(colIsIgnore));
		item.installed = canUpdate == 1 ? true : false;
		item.checked = isIgnore == 1 ? true : false;
		item.appId = cursor.getString(cursor
				.getColumnIndexOrThrow(colAppName));
		item.detail.updateInfo = cursor.getString(cursor
				.getColumnIndexOrThrow(colUpdateInfo));
		item.detail.updateUrl = cursor.getString(cursor
				.getColumnIndexOrThrow(colUpdateUrl));
		item.detail.thumb = cursor.getString(cursor.getColumnIndexOrThrow(colThumb));
		item.detail.minSdkVersion = cursor.getInt(cursor
				.getColumnIndexOrThrow(colMinSdkVersion));
		item.detail.updateAppSize = cursor.getString(cursor
				.getColumnIndexOrThrow(colUpdateAppSize));
		item.detail.versionString = cursor.getString(cursor
				.getColumnIndexOrThrow(colAppVersionString));
		item.detail.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(colUpdateTime));
		item.detail.downloadId=cursor.getLong(cursor.getColumnIndexOrThrow(colDownloadId));
        item.detail.serverId = cursor.getLong(cursor.getColumnIndexOrThrow(colServerId));
		int isShow = cursor.getInt(cursor
				.getColumnIndexOrThrow(colIsShow));
       // The version-int column is read into the detail's version number, the same column saveItem
       // fills from detail.versionInt.
       item.detail.versionInt = cursor.getInt(cursor.getColumnIndexOrThrow(colAppVersionInt));

		item.recommended = isShow == 1 ? true : false;
		return item;
	}

}

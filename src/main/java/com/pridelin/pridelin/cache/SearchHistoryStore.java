/*
 * Keeps a history of search terms in the search table, with methods to add, count, delete and list
 * them. Each method opens its own database handle and closes it in finally. Listing maps each row
 * into an ApiError, with the term in detail and the row id in code. Errors are caught, so callers
 * get 0, false or null instead of an exception.
 */
package com.pridelin.pridelin.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridelin.pridelin.member.ApiError;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryStore {
	private SearchDatabaseHelper dbHelper;

	public SearchHistoryStore(Context context) {
		dbHelper = new SearchDatabaseHelper(context);
	}

	public final void addSearch(String paramString) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// Remove any earlier copy so the term is stored again as the newest entry
			db.delete("search", "search=?",
					new String[] { paramString });
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("search", paramString);
			// AUTOINCREMENT gives the reinserted term a larger _id than any row before it, so
			// loadSearches lists it first.
			db.insert("search",
					null, localContentValues);
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
	}

	public final int clearAll() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// A null where clause removes every row, and the return value is how many went; on
			// failure the method falls through to return 0.
			int count = db.delete("search", null, null);
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	public final int count() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Reads every row only to count them; an empty table gives 0.
			cursor = db.query("search", null, null, null, null, null, null);
			int count = cursor.getCount();
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	public final boolean deleteById(int id) {
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// True only when exactly one row matched; an id that does not exist deletes 0 rows and
			// gives false.
			if (db.delete("search", "_id=?",
					new String[] { new StringBuilder(String.valueOf(id))
							.toString() }) == 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	public final List<ApiError> loadSearches() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Stays null until a row is read, so an empty table returns null rather than an empty
		// list, and a failure part way returns the rows read so far.
		List<ApiError> result = null;
		try {
			db = dbHelper.getReadableDatabase();
			// With _id DESC, rows with ids 3, 2 and 1 come back newest first.
			cursor = db.query("search", null, null, null, null, null, "_id DESC");
			cursor.moveToFirst();
			while (true) {
				if (cursor.isAfterLast()) {
					break;
				}
				if (result == null)
					result = new ArrayList<ApiError>();
				ApiError error = new ApiError();
				error.detail = cursor.getString(cursor
						.getColumnIndex("search"));
				error.code = cursor.getInt(cursor.getColumnIndex("_id"));
				result.add(error);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

}

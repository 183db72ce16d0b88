/*
 * Opens the local SQLite file search.db at schema version 1 and creates its one search table the
 * first time, holding an autoincrementing _id and a non-null search text column.
 */
package com.pridelin.pridelin.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SearchDatabaseHelper extends SQLiteOpenHelper {
	public SearchDatabaseHelper(Context context) {
		super(context, "search.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		try {
			paramSQLiteDatabase.beginTransaction();
			paramSQLiteDatabase
					.execSQL("CREATE TABLE IF NOT EXISTS search(_id INTEGER PRIMARY KEY AUTOINCREMENT, search VARCHAR(50)NOT NULL)");
			// Only this call commits; if the CREATE throws, the finally block ends the transaction
			// without it and it rolls back.
			paramSQLiteDatabase.setTransactionSuccessful();
		} finally {
			paramSQLiteDatabase.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
	}
}

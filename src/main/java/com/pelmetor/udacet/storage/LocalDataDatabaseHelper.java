/*
 * Creates the table of category, key and value strings that the local data store reads and writes.
 */
package com.pelmetor.udacet.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;

public class LocalDataDatabaseHelper extends SqliteHelper {

	public LocalDataDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key constraint, so only the insert-or-update lookups keep one row per
		// category and key.
		db.execSQL("CREATE TABLE UDA_LOCAl_DATA(" + "CATEGORY INTEGER NOT NULL DEFAULT 0,"
				+ "KEY TEXT NOT NULL," + "VALUE TEXT NOT NULL)");
	}
}

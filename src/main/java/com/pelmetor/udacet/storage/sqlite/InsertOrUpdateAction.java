/*
 * Writes a string value for a category and key, updating the matching row when one exists and
 * inserting a new row otherwise.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.storage.SqlAction;

class InsertOrUpdateAction implements SqlAction {

	final SqliteLocalDataStore owner;
	final int category;
	final String key;
	final String value;

	InsertOrUpdateAction(SqliteLocalDataStore owner, int category, String key, String value) {
		this.owner = owner;
		this.category = category;
		this.key = key;
		this.value = value;
	}

	public Object execute(SQLiteDatabase database) {
		return upsertValue(database);
	}

	public Void upsertValue(SQLiteDatabase database) {
		final ContentValues cv = new ContentValues();
		cv.put("CATEGORY", this.category);
		cv.put("KEY", this.key);
		cv.put("VALUE", this.value);
		Cursor cursor = null;
		try {
			// The table has no unique key, so this lookup is what keeps one row per pair. putValue
			// runs it in a write transaction under the helper lock, so the check and the write
			// happen together.
			cursor = database.query("UDA_LOCAL_DATA", new String[] { "KEY" },
					"CATEGORY=? AND KEY=?", new String[] {
							category + "", key }, null, null, null);
			// Example: a first putValue(0, "a", "x") inserts a row; a second putValue(0, "a", "y")
			// finds that row and updates it.
			if (cursor.moveToNext())
				database.update("UDA_LOCAL_DATA", cv, "CATEGORY=? AND KEY=?", new String[] { category + "", key });
			else
				database.insert("UDA_LOCAL_DATA", null, cv);

		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		return null;
	}
}

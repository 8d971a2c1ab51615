/*
 * Reads the stored string for a category and key, returning VALUE from the first matching row or
 * null when no row matches.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.storage.SqlAction;

class ReadValueAction implements SqlAction {

	final SqliteLocalDataStore owner;
	final int category;
	final String key;

	ReadValueAction(SqliteLocalDataStore owner, int category, String key) {
		this.owner = owner;
		this.category = category;
		this.key = key;
	}

	public Object execute(SQLiteDatabase database) {
		return queryValue(database);
	}

	public String queryValue(SQLiteDatabase database) {
		Cursor cursor = null;
		try {
			cursor = database.query("UDA_LOCAL_DATA", new String[] { "VALUE" },
					"CATEGORY=? AND KEY=?", new String[] {
							category + "", key }, null, null, null);
			if (cursor.moveToNext()) {
				// VALUE is declared NOT NULL, so a null result means there is no row. Callers of
				// getValue cannot tell this from a failed read, which getValue also turns into
				// null.
				return cursor.getString(cursor.getColumnIndex("VALUE"));
			} else {
				return null;
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
	}
}

/*
 * Deletes the local data rows that match a category and key; SqliteLocalDataStore.removeValue runs
 * it outside a transaction.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.storage.SqlAction;

class DeleteValueAction implements SqlAction {

	final SqliteLocalDataStore owner;
	final int category;
	final String key;

	DeleteValueAction(SqliteLocalDataStore owner, int category, String key) {
		this.owner = owner;
		this.category = category;
		this.key = key;
	}

	public Object execute(SQLiteDatabase database) {
		return deleteValue(database);
	}

	public Void deleteValue(SQLiteDatabase database) {
		// Removes every matching row, so duplicates go too, and finding no match is not an error.
		database.delete("UDA_LOCAL_DATA", "CATEGORY=? AND KEY=?",
				new String[] { category + "", key });
		return null;

	}
}

package com.pelmetor.udacet.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.storage.Committable;
import com.pelmetor.udacet.storage.DatabaseAccess;
import com.pelmetor.udacet.storage.SqlAction;

/**
 * The question cache kept in the app database; clearing it empties the QUESTION_CACHE table.
 */
public class SqliteCommittable extends DatabaseAccess implements Committable {

	public SqliteCommittable() {
		setDbHelper(BaseApplication.getInstance().getSqliteHelper());
	}

	/**
	 * Every change is written as it is made, so nothing waits for a commit.
	 */
	public void commit() throws StorageException {
	}

	public void clear() throws StorageException {
		executeWritable(new SqlAction() {
			public Object execute(SQLiteDatabase database) {
				// Gives the number of rows deleted; clear itself discards the count.
				return Integer.valueOf(database.delete("QUESTION_CACHE", null, null));
			}
		});
	}
}

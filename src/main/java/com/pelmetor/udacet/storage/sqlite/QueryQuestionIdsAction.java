/*
 * Returns the _ID of every PRA_QUESTION row, ascending, as Integers; an empty table gives an empty
 * list.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.storage.SqlAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ids of the stored question groups in order.
 */
class QueryQuestionIdsAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;

	QueryQuestionIdsAction(SqlitePracticeQuestionStore owner) {
		this.owner = owner;
	}

	public Object execute(SQLiteDatabase database) {
		return queryIds(database);
	}

	public List queryIds(SQLiteDatabase database) {
		List ids = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "_ID" }, null, null, null, null, "_ID");
			while (cursor.moveToNext()) {
				// Column 0 is _ID, the only column queried.
				ids.add(Integer.valueOf(cursor.getInt(0)));
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		return ids;
	}
}

/*
 * Returns the number of rows in PRA_QUESTION as an Integer, narrowed from the long that
 * queryNumEntries gives.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.storage.SqlAction;

/**
 * Counts the stored question groups.
 */
class CountQuestionsAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;

	CountQuestionsAction(SqlitePracticeQuestionStore owner) {
		this.owner = owner;
	}

	public Object execute(SQLiteDatabase database) {
		return Integer.valueOf((int) DatabaseUtils.queryNumEntries(database, "PRA_QUESTION"));
	}
}

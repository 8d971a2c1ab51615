package com.pelmetor.udacet.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Deletes every stored question, then writes the groups as a fresh store.
 */
class ReplaceQuestionGroupsAction extends AppendQuestionGroupsAction {

	ReplaceQuestionGroupsAction(SqlitePracticeQuestionStore owner, List groups) {
		super(owner, groups);
	}

	@Override
	public Object execute(SQLiteDatabase database) {
		// Emptying the table first makes appendGroups number ids and sequences from 0.
		database.delete("PRA_QUESTION", null, null);
		return appendGroups(database);
	}
}

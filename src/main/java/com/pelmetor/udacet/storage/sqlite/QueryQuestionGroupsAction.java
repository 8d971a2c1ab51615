/*
 * Reads every PRA_QUESTION row in _ID order and turns each into a Question through the app's
 * QuestionFactory. Each result goes to add with its row id; subclasses override add to shape the
 * list.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.QuestionFactory;
import com.pelmetor.udacet.storage.SqlAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every stored question group in id order.
 */
class QueryQuestionGroupsAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;

	QueryQuestionGroupsAction(SqlitePracticeQuestionStore owner) {
		this.owner = owner;
	}

	public Object execute(SQLiteDatabase database) {
		return queryGroups(database);
	}

	public List queryGroups(SQLiteDatabase database) {
		// An empty table yields an empty list.
		List groups = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "_ID", "CONTENT" },
					null, null, null, null, "_ID");
			QuestionFactory factory = BaseApplication.getInstance().getQuestionFactory();
			while (cursor.moveToNext()) {
				add(groups, factory.fromCursor(cursor), cursor.getInt(cursor.getColumnIndex("_ID")));
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		return groups;
	}

	/**
	 * Adds the question read from the row of this id.
	 */
	protected void add(List groups, Question question, int id) {
		// Keeps whatever fromCursor returned, null included.
		groups.add(question);
	}
}

/*
 * Loads one practice question by its numeric id and builds a Question from the row, or returns
 * null when no row has that id.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.SqlAction;

class QuestionQueryAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;
	final int id;

	QuestionQueryAction(SqlitePracticeQuestionStore owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	public Object execute(SQLiteDatabase database) {
		return queryQuestion(database);
	}

	public Question queryQuestion(SQLiteDatabase database) {
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] {
					"_ID", "CONTENT" }, "_ID=?",
					new String[] { id + "" }, null, null, null);
			if (cursor.moveToNext()) {
				// The factory gets the cursor still open and positioned on the matched row; the
				// finally block closes it only after this call returns.
				return BaseApplication.getInstance().getQuestionFactory().fromCursor(cursor);
			} else {
				return null;
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
	}
}

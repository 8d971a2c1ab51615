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
 * Builds the answer record groups from every stored question, each addressed by its id.
 */
class QueryAnswerRecordsAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;

	QueryAnswerRecordsAction(SqlitePracticeQuestionStore owner) {
		this.owner = owner;
	}

	public Object execute(SQLiteDatabase database) {
		return queryRecords(database);
	}

	public List queryRecords(SQLiteDatabase database) {
		List groups = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "_ID", "CONTENT" },
					null, null, null, null, "_ID");
			QuestionFactory factory = BaseApplication.getInstance().getQuestionFactory();
			while (cursor.moveToNext()) {
				Question q = factory.fromCursor(cursor);
				if (q != null) {
					owner.appendAnswerRecord(q, groups, String.valueOf(cursor.getInt(cursor.getColumnIndex("_ID"))));
				}
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		return groups;
	}
}

/*
 * Appends question groups to PRA_QUESTION. It first reads the stored rows in _ID order to find the
 * next free id and to run the owner's sequence numbering over them. Then each new group is
 * numbered on from there and inserted as JSON.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.QuestionFactory;
import com.pelmetor.udacet.storage.SqlAction;

import java.util.Iterator;
import java.util.List;

/**
 * Writes each group as one row after the stored ones; ids and sequence numbers go on from the
 * rows already there, so the first group of an empty store gets id 0.
 */
class AppendQuestionGroupsAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;
	final List groups;

	AppendQuestionGroupsAction(SqlitePracticeQuestionStore owner, List groups) {
		this.owner = owner;
		this.groups = groups;
	}

	public Object execute(SQLiteDatabase database) {
		return appendGroups(database);
	}

	public Void appendGroups(SQLiteDatabase database) {
		int id = 0;
		int seqNum = 0;
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "_ID", "CONTENT" },
					null, null, null, null, "_ID");
			QuestionFactory factory = BaseApplication.getInstance().getQuestionFactory();
			while (cursor.moveToNext()) {
				// Rows come in _ID order, so this ends as the last id plus 1: stored ids 0, 1 and
				// 4 give 5 to the next group.
				id = cursor.getInt(cursor.getColumnIndex("_ID")) + 1;
				Question stored = factory.fromCursor(cursor);
				if (stored != null) {
					// Carries numbering through the stored groups; a row that yields no question
					// is skipped.
					seqNum = owner.assignSequenceNumbers(stored, seqNum);
				}
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		// A null list writes nothing.
		if (groups != null) {
			for (Iterator it = groups.iterator(); it.hasNext();) {
				Question group = (Question) it.next();
				seqNum = owner.assignSequenceNumbers(group, seqNum);
				ContentValues cv = new ContentValues();
				cv.put("_ID", id++);
				cv.put("CONTENT", group.toJsonString());
				// A clash with an existing _ID throws.
				database.insertOrThrow("PRA_QUESTION", null, cv);
			}
		}
		return null;
	}
}

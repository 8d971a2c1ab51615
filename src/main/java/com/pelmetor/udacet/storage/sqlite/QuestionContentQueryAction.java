/*
 * Looks up PRA_QUESTION by _ID and parses its CONTENT as JSON into a Vocabulary.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.storage.SqlAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the content stored under an id as a Vocabulary, or null if no row has that id.
 */
class QuestionContentQueryAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;
	final int id;

	QuestionContentQueryAction(SqlitePracticeQuestionStore owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	/**
	 * A CONTENT value that is not valid JSON makes this throw JSONException.
	 */
	public Object execute(SQLiteDatabase database) throws JSONException {
		return queryContent(database);
	}

	public Vocabulary queryContent(SQLiteDatabase database) throws JSONException {
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "CONTENT" },
					"_ID=?", new String[] { id + "" }, null, null, null);
			if (cursor.moveToFirst()) {
				return new Vocabulary(new JSONObject(cursor.getString(cursor.getColumnIndex("CONTENT"))));
			}
			// No row with this id.
			return null;
		} finally {
			// Runs on both the return and the throw, so the cursor is always closed.
			SqliteHelper.closeCursor(cursor);
		}
	}
}

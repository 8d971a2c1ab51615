/*
 * Loads a stored practice question as a Vocabulary, hands it to the caller's callback, then writes
 * the possibly changed object back to the same row. saveQuestion runs it inside a write
 * transaction, so the read, the callback and the update all happen under the helper lock. If the
 * callback throws, the update is skipped and the transaction is rolled back.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.storage.ResultCallback;
import com.pelmetor.udacet.storage.SqlAction;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionUpdateAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;
	final String path;
	final ResultCallback callback;

	QuestionUpdateAction(SqlitePracticeQuestionStore owner, String path, ResultCallback callback) {
		this.owner = owner;
		this.path = path;
		this.callback = callback;
	}

	public Object execute(SQLiteDatabase database) throws JSONException {
		return updateQuestion(database);
	}

	public Void updateQuestion(SQLiteDatabase database) throws JSONException {
		Cursor cursor = null;
		Vocabulary vb = null;
		String tmpPath = path;
		// Example: "//12/3" becomes "12/3", splits into ["12", "3"], and id is 12. An empty path
		// or a non-numeric first segment makes parseInt throw, and DatabaseAccess wraps that in
		// StorageException.
		while (tmpPath.startsWith("/")) {
			tmpPath = tmpPath.substring(1);
		}
		// the first path segment is the question id
		String[] ids = tmpPath.split("/");
		int id = Integer.parseInt(ids[0]);
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "CONTENT" },
					"_ID=?", new String[] { id + "" }, null, null, null);
			if (cursor.moveToFirst()) {
				String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
				JSONObject jo = new JSONObject(content);
				vb = new Vocabulary(jo);
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		// If no row is found, the callback is not called and nothing is written.
		if (vb != null) {
			callback.onResult(vb);
			ContentValues cv = new ContentValues();
			cv.put("CONTENT", vb.toJsonString());
			database.update("PRA_QUESTION", cv, "_ID=?", new String[] { id + "" });
		}
		return null;
	}
}

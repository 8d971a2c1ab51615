/*
 * Strips any leading slashes from the path, reads the group row named by its first segment and
 * walks the child positions down to the target question. After the callback gets the target, the
 * whole group is written back.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.ResultCallback;
import com.pelmetor.udacet.storage.SqlAction;

/**
 * Loads the question a path names ("12" or "12/3/0": a group id, then child positions), hands it
 * to the callback and writes the group back with whatever the callback changed.
 */
class LoadQuestionAction implements SqlAction {

	final SqlitePracticeQuestionStore owner;
	final String uri;
	final ResultCallback callback;

	LoadQuestionAction(SqlitePracticeQuestionStore owner, String uri, ResultCallback callback) {
		this.owner = owner;
		this.uri = uri;
		this.callback = callback;
	}

	public Object execute(SQLiteDatabase database) {
		return loadQuestion(database);
	}

	public Void loadQuestion(SQLiteDatabase database) {
		String path = uri;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		String[] ids = path.split("/");
		// A first segment that is not a number throws NumberFormatException.
		int id = Integer.parseInt(ids[0]);
		Question root = null;
		Cursor cursor = null;
		try {
			cursor = database.query("PRA_QUESTION", new String[] { "_ID", "CONTENT" },
					"_ID=?", new String[] { id + "" }, null, null, null);
			// With no such row, root stays null: the callback is not called and nothing is
			// written.
			if (cursor.moveToFirst()) {
				root = BaseApplication.getInstance().getQuestionFactory().fromCursor(cursor);
			}
		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		if (root != null) {
			Question target = root;
			for (int i = 1; i < ids.length; i++) {
				// For "12/3/0" this takes child 3 of group 12, then that child's child 0; each
				// step casts to Group and indexes its children.
				target = (Question) ((Group) target).getChildren().get(Integer.parseInt(ids[i]));
			}
			callback.onResult(target);
			ContentValues cv = new ContentValues();
			// The root is saved, not the target, because the target lives inside the root's tree.
			cv.put("CONTENT", root.toJsonString());
			database.update("PRA_QUESTION", cv, "_ID=?", new String[] { id + "" });
		}
		return null;
	}
}

/*
 * Sets a value at a path inside the JSON stored for a category and key, creating the row if it is
 * missing. The existing text is parsed as an array or object when possible, then passed with the
 * path and value to JsonHelper.putAtPath, and the result's text is stored. putJsonValue runs this
 * in a write transaction, so the read and the write happen together under the lock.
 */
package com.pelmetor.udacet.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.util.JsonHelper;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.storage.SqlAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WriteJsonAction implements SqlAction {

	final SqliteLocalDataStore owner;
	final int category;
	final String key;
	final String path;
	final Object value;

	WriteJsonAction(SqliteLocalDataStore owner, int category, String key, String path, Object value) {
		this.owner = owner;
		this.category = category;
		this.key = key;
		this.path = path;
		this.value = value;
	}

	public Object execute(SQLiteDatabase database) {
		return writeJson(database);
	}

	public Void writeJson(SQLiteDatabase database) {
		Cursor cursor = null;
		try {
			cursor = database.query("UDA_LOCAL_DATA", new String[] { "VALUE" },
					"CATEGORY=? AND KEY=?", new String[] {
							category + "", key }, null, null, null);
			boolean dataExists = false;
			Object jo = null;
			if (cursor.moveToNext()) {
				dataExists = true;
				String data = cursor.getString(cursor.getColumnIndex("VALUE"));
				// the stored value is used only if it is a JSON array or object
				if (data != null) {
					try {
						// Example: "[1,2]" parses as an array, while "abc", "{bad" and a "{x}"
						// that fails to parse all leave jo null.
						if (data.startsWith("[") && data.endsWith("]")) {
							jo = new JSONArray(data);
						} else if (data.startsWith("{") && data.endsWith("}")) {
							jo = new JSONObject(data);
						} else {
							jo = null;
						}
					} catch (JSONException ex) {
						jo = null;
					}
				}
			}

			jo = JsonHelper.putAtPath(jo, path, value);
			final ContentValues cv = new ContentValues();
			cv.put("CATEGORY", this.category);
			cv.put("KEY", this.key);
			cv.put("VALUE", jo.toString());
			// dataExists comes from finding the row, not from a successful parse, so an unparsable
			// stored value is overwritten by an update rather than joined by an inserted
			// duplicate.
			if (dataExists)
				database.update("UDA_LOCAL_DATA", cv, "CATEGORY=? AND KEY=?", new String[] { category + "", key });
			else
				database.insert("UDA_LOCAL_DATA", null, cv);

		} finally {
			SqliteHelper.closeCursor(cursor);
		}
		return null;
	}
}

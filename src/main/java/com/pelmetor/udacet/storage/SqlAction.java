/*
 * One unit of database work, run by DatabaseAccess on a database it has opened.
 */
package com.pelmetor.udacet.storage;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

public interface SqlAction {

	Object execute(SQLiteDatabase database) throws JSONException;

}

/*
 * Extends the local data schema with a question cache table keyed by a text id.
 */
package com.pelmetor.udacet.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class QuestionCacheDatabaseHelper extends LocalDataDatabaseHelper {

	public QuestionCacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs the parent first, so the local data table exists alongside the cache.
		super.onCreate(db);
		db.execSQL("CREATE TABLE QUESTION_CACHE(" + "_ID TEXT NOT NULL PRIMARY KEY,"
				+ "CONTENT TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs on any version change, whatever the old and new numbers are, and does not call the
		// parent.
		db.execSQL("CREATE TABLE QUESTION_CACHE(" + "_ID TEXT NOT NULL PRIMARY KEY,"
				+ "CONTENT TEXT NOT NULL)");
	}

}

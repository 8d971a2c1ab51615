/*
 * Adds the practice question table on top of the question cache and local data schema, and
 * upgrades older databases to that layout.
 */
package com.pelmetor.udacet.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PracticeQuestionDatabaseHelper extends QuestionCacheDatabaseHelper {

	public PracticeQuestionDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the inherited tables first, so a new database holds all three.
		super.onCreate(db);
		db.execSQL("CREATE TABLE PRA_QUESTION(" + "_ID INTEGER PRIMARY KEY,"
				+ "CONTENT TEXT NOT NULL)");
	}

	// creates the tables that the old schema version lacks
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Replaces the parent's upgrade, and the checks are cumulative: from version 1 both tables
		// are created, from 2 only PRA_QUESTION, and from 3 or later nothing.
		if (oldVersion <= 1) {
			db.execSQL("CREATE TABLE QUESTION_CACHE(" + "_ID TEXT PRIMARY KEY,"
					+ "CONTENT TEXT NOT NULL)");
		}
		if (oldVersion <= 2) {
			db.execSQL("CREATE TABLE PRA_QUESTION(" + "_ID INTEGER PRIMARY KEY,"
					+ "CONTENT TEXT NOT NULL)");
		}
	}

}

/*
 * Base open helper for the app database. Subclasses create the tables, and the static helpers let
 * callers release a cursor or database in a finally block without checking its state first.
 */
package com.pelmetor.udacet.component;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of the app database; subclasses create the tables. Also closes cursors and
 * databases quietly.
 */
public abstract class SqliteHelper extends SQLiteOpenHelper {

  public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  /**
   * A version change runs no step here, so existing tables stay as they are unless a subclass
   * overrides this.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * A null or already closed cursor is skipped, so calling this twice or after a failed query does
   * nothing.
   */
  public static void closeCursor(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }

  public static void closeDatabase(SQLiteDatabase database) {
    if (database != null && database.isOpen()) {
      database.close();
    }
  }
}

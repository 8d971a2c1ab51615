/*
 * Runs SqlAction callbacks against a SQLite database taken from a shared SqliteHelper, and wraps
 * any exception the action throws in StorageException. Subclasses choose one of four runners:
 * writable or readable, each inside a transaction or not. Every runner holds the helper's monitor
 * for the whole call, so stores that share one helper never overlap their database work. Each
 * runner passes the database to SqliteHelper.closeDatabase when the action ends.
 */
package com.pelmetor.udacet.storage;

import android.database.sqlite.SQLiteDatabase;

import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.component.SqliteHelper;

public class DatabaseAccess {

	/**
	 * Must be set before any runner is called; synchronizing on a null helper throws
	 * NullPointerException outside the try, so that exception is not wrapped.
	 */
	private SqliteHelper dbHelper;

	public void setDbHelper(SqliteHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	protected SqliteHelper getDbHelper() {
		return dbHelper;
	}

	protected Object executeInWritableTransaction(SqlAction action) throws StorageException {
		synchronized (dbHelper) {
			SQLiteDatabase database = getDbHelper().getWritableDatabase();
			database.beginTransaction();
			try {
				Object result = action.execute(database);
				// Reached only when the action returns normally; if it throws, endTransaction runs
				// without this mark and the transaction's changes are rolled back.
				database.setTransactionSuccessful();
				return result;
			} catch (Exception ex) {
				throw new StorageException("SQLite execute inTransaction failed", ex);
			} finally {
				database.endTransaction();
				SqliteHelper.closeDatabase(database);
			}
		}
	}

	protected Object executeInReadableTransaction(SqlAction action) throws StorageException {
		synchronized (dbHelper) {
			SQLiteDatabase database = getDbHelper().getReadableDatabase();
			database.beginTransaction();
			try {
				Object result = action.execute(database);
				database.setTransactionSuccessful();
				return result;
			} catch (Exception ex) {
				throw new StorageException("SQLite execute inTransaction failed", ex);
			} finally {
				database.endTransaction();
				SqliteHelper.closeDatabase(database);
			}
		}
	}

	protected Object executeWritable(SqlAction action) throws StorageException {
		synchronized (dbHelper) {
			SQLiteDatabase database = getDbHelper().getWritableDatabase();
			try {
				// No transaction here, so each statement the action issues commits on its own.
				return action.execute(database);
			} catch (Exception ex) {
				throw new StorageException("SQLite execute inTransaction failed", ex);
			} finally {
				SqliteHelper.closeDatabase(database);
			}
		}
	}

	protected Object executeReadable(SqlAction action) throws StorageException {
		synchronized (dbHelper) {
			SQLiteDatabase database = getDbHelper().getReadableDatabase();
			try {
				return action.execute(database);
			} catch (Exception ex) {
				throw new StorageException("SQLite execute inTransaction failed", ex);
			} finally {
				SqliteHelper.closeDatabase(database);
			}
		}
	}

}

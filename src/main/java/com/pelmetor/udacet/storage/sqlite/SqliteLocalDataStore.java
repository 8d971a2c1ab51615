/*
 * Implements the local data store by running a matching action through one of the DatabaseAccess
 * runners for each call. Failures never reach the caller: writes and removals silently do nothing,
 * and reads return null.
 */
package com.pelmetor.udacet.storage.sqlite;

import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.storage.DatabaseAccess;
import com.pelmetor.udacet.storage.LocalDataStore;

public class SqliteLocalDataStore extends DatabaseAccess implements LocalDataStore {

	public void putValue(int category, String key, String value) {
		try {
			executeInWritableTransaction(new InsertOrUpdateAction(this, category, key, value));
		} catch (StorageException ex) {
		}
	}

	public void putCommonValue(String key, String value) {
		// Category 0 serves as the common category for both put and get.
		putValue(0, key, value);
	}

	public String getValue(int category, String key) {
		try {
			return (String) executeReadable(new ReadValueAction(this, category, key));
		} catch (StorageException ex) {
			return null;
		}
	}

	public String getCommonValue(String key) {
		return getValue(0, key);
	}

	public void putJsonValue(int category, String key, String path, Object value) {
		try {
			executeInWritableTransaction(new WriteJsonAction(this, category, key, path, value));
		} catch (StorageException ex) {
		}
	}

	public void removeValue(int category, String key) {
		try {
			// Runs without a transaction; the action issues a single delete statement.
			executeWritable(new DeleteValueAction(this, category, key));
		} catch (StorageException ex) {
		}
	}

}

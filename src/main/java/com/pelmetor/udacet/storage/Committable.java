/*
 * Declares a contract for storage that can commit pending work or clear it.
 */
package com.pelmetor.udacet.storage;

import com.pelmetor.udacet.exception.StorageException;

public interface Committable {

	void commit() throws StorageException;

	void clear() throws StorageException;

}

/*
 * Provides a root that always fails with StorageException, so every directory getter of
 * StorageDirProvider fails as well.
 */
package com.pelmetor.udacet.component.storage;

import com.pelmetor.udacet.exception.StorageException;

import java.io.File;

public class NoStorageDir extends StorageDirProvider {
	@Override
	public File resolveRoot() throws StorageException {
		throw new StorageException("no storage");
	}
}

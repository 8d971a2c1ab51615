/*
 * Builds the app's directory layout from a single root supplied by resolveRoot. cache and tmp sit
 * directly under the root, and getSubDir folders sit under cache, for example <root>/cache/<name>.
 * resolveRoot runs again on every call, so each directory is re-ensured every time. getCacheDir
 * and getTmpDir declare no exception but can still throw StorageException through sneakyThrow.
 */
package com.pelmetor.udacet.component.storage;

import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.util.IoUtils;

import java.io.File;

public abstract class StorageDirProvider {

	public abstract File resolveRoot() throws StorageException;
	
	/**
	 * make sure dirs exists
	 */
	protected void ensureDirectory(File dir) {
		IoUtils.ensureDirectory(dir);
	}
	
	public File getRootDir() throws StorageException {
		return resolveRoot();
	}
	
	public File getCacheDir() {
		try {
			File dir = new File(resolveRoot().getAbsolutePath() + File.separator + "cache");
			ensureDirectory(dir);
			return dir;
		} catch(StorageException e) {
			throw sneakyThrow(e);
		} catch(Exception e) {
			throw sneakyThrow(new StorageException(e));
		}
	}
	
	public File getTmpDir() {
		try {
			File dir = new File(resolveRoot().getAbsolutePath() + File.separator + "tmp");
			ensureDirectory(dir);
			return dir;
		} catch(StorageException e) {
			throw sneakyThrow(e);
		} catch(Exception e) {
			throw sneakyThrow(new StorageException(e));
		}
	}
	
	public File getSubDir(String name) throws StorageException {
		try {
			File dir = new File(getCacheDir().getAbsolutePath() + File.separator + name);
			ensureDirectory(dir);
			return dir;
		} catch(Exception e) {
			// A StorageException from getCacheDir passes through unwrapped; any other exception is
			// wrapped.
			if(e instanceof StorageException) {
				throw sneakyThrow(e);
			}
			throw sneakyThrow(new StorageException(e));
		}
	}

	/**
	 * Rethrows the given exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The generic cast lets a checked exception escape without being declared. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}

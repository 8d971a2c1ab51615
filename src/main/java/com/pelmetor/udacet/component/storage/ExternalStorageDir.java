/*
 * Supplies an UdaCET directory at the root of external storage. Any exception raised while
 * building the path or ensuring the directory is rethrown as StorageException.
 */
package com.pelmetor.udacet.component.storage;

import android.os.Environment;

import com.pelmetor.udacet.exception.StorageException;

import java.io.File;

public class ExternalStorageDir extends StorageDirProvider {
	@Override
	public File resolveRoot() throws StorageException{
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UdaCET"); 
			ensureDirectory(dir);
			return dir;
		} catch(Exception e) {
			throw new StorageException(e);
		}
	}
}

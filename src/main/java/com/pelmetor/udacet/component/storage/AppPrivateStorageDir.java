/*
 * Supplies a root directory named UdaCET, obtained through the application's Context.getDir in
 * private mode so it lives in app-private storage. Any exception raised while getting or ensuring
 * the directory is wrapped in StorageException.
 */
package com.pelmetor.udacet.component.storage;

import android.content.Context;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.StorageException;

import java.io.File;

public class AppPrivateStorageDir extends StorageDirProvider {
	private BaseApplication app;
	
	public AppPrivateStorageDir(BaseApplication app) {
		this.app = app;
	}

	@Override
	public File resolveRoot() throws StorageException{
		try {
			File dir = app.getDir("UdaCET", Context.MODE_PRIVATE);
			ensureDirectory(dir);
			return dir;
		} catch(Exception e) {
			throw new StorageException(e);
		}
	}
}

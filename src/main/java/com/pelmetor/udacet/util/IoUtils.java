/*
 * Small file and stream helpers that need no Android types.
 */
package com.pelmetor.udacet.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

	/**
	 * A null argument is ignored, and any IOException from close is swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Total size in bytes of the files under dir; a missing dir counts 0.
	 */
	public static long getFolderSize(File dir) {
		// Counts files recursively; for example, a folder holding a 10-byte file and a subfolder
		// with a 5-byte file gives 15. A plain file passed in returns its own length.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return dir != null && dir.isFile() ? dir.length() : 0;
		}
		long size = 0;
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	public static void ensureDirectory(File dir) {
		// Does nothing for null or an existing directory; mkdirs also creates missing parents.
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4096-byte chunks until end of stream; the stream is left open for the caller to
		// close.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}

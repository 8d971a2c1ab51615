package com.pelmetor.udacet.download;

import android.content.Context;

import com.pelmetor.udacet.exception.StorageFullException;

import java.io.File;

/**
 * The folder downloads are stored in (the app's external files, else its internal files) and
 * the free space they need.
 */
public class DownloadManager {
    /** Room kept free beside every download. */
    private static final long RESERVED_BYTES = 10 * 1024 * 1024;

    private final File dir;

    private DownloadManager(File dir) {
        this.dir = dir;
    }

    /**
     * Falls back to internal files when external storage is unavailable, and fails at once unless
     * 10 MiB (10,485,760 bytes) is usable.
     */
    public static DownloadManager getInstance(Context context) throws StorageFullException {
        File root = context.getExternalFilesDir(null);
        DownloadManager manager = new DownloadManager(new File(root != null ? root : context.getFilesDir(), "download"));
        manager.dir.mkdirs();
        manager.checkSpace(0);
        return manager;
    }

    public File getFile(String name) {
        return new File(dir, name);
    }

    /**
     * Throws when the storage cannot take this many more bytes.
     */
    public void checkSpace(long bytes) throws StorageFullException {
        // For example, a 5 MiB download needs at least 15 MiB of usable space where the folder
        // lives.
        if (dir.getUsableSpace() < bytes + RESERVED_BYTES) {
            throw new StorageFullException("储存空间不足");
        }
    }
}

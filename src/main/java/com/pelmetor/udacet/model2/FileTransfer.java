/*
 * Plain holder for a transferable file: its name, remote URL, MD5, MIME type, local file and
 * modification time.
 */
package com.pelmetor.udacet.model2;

import java.io.File;
import java.util.Date;

public class FileTransfer {
    private String name;
    private String url;
    private String md5;
    private String mimeType;
    /**
     * Starts at 2 and nothing in this class changes it, so getStatus always returns 2.
     */
    private int status = 2;
    private File localFile;

    private Date modifiedTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getStatus() {
        return status;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Set separately from the URL; it is null until setLocalFile is called.
     */
    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }
}

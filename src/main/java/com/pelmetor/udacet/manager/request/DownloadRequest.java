package com.pelmetor.udacet.manager.request;

/**
 * A file to download: the task's ID, the URL, and the name it gets in the download folder.
 */
public class DownloadRequest {
    private final String taskId;
    private final String url;
    private final String fileName;

    /**
     * All fields are final, so a request never changes once built; null values are kept as given.
     */
    public DownloadRequest(String taskId, String url, String fileName) {
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}

/*
 * TaskCallback that also receives cached intermediate data through onProgress.
 */
package com.pelmetor.udacet.task;

public interface ProgressCallback extends TaskCallback {
    void onProgress(Object data);
}

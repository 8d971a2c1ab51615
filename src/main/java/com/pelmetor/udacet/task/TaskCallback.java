/*
 * Lifecycle listener for a background task, covering start, typed success, error and finish.
 */
package com.pelmetor.udacet.task;

public interface TaskCallback<T> {
    void onStart();

    /**
     * 任务执行成功
     *
     * @param result 任务的结果
     */
    void onSuccess(T result);

    void onError(Exception e);

    void onFinish();
}

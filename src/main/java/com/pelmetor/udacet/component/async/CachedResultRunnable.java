/*
 * Carries a cached value to CachedTask.onCachedResult; run drops it when the task has no future or
 * its future is cancelled.
 */
package com.pelmetor.udacet.component.async;

import java.util.concurrent.Future;

class CachedResultRunnable implements Runnable {
  final CachedTask task;
  public Object result;

  public CachedResultRunnable(CachedTask task, Object result) {
    this.task = task;
    this.result = result;
  }

  public void run() {
    Future future = task.getFuture();
    if (future == null || future.isCancelled()) return;
    task.onCachedResult(result);
  }
}

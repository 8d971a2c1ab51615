/*
 * Future task that runs its callable at Android background thread priority and, when the base
 * class calls onDone, posts a TaskRunnable through the owning BackgroundTask to dispatch the
 * outcome.
 */
package com.pelmetor.udacet.component.async;

import android.os.Process;

import java.util.concurrent.Callable;

class PriorityFutureTask extends BaseFutureTask {
  final BackgroundTask pool;
  
  public PriorityFutureTask(BackgroundTask pool, Callable callable) {
    super(callable);
    this.pool = pool;
  }
  
  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    super.run();
  }

  @Override
  protected void onDone() {
    pool.post(new TaskRunnable(this));
  }
}

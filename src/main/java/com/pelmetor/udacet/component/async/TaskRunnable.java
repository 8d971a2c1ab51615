/*
 * Turns a finished PriorityFutureTask into BackgroundTask callbacks: a value goes to onResult,
 * cancellation or interruption goes to onCancelled, and an Exception from the callable goes to
 * onError. onFinished then runs and the pending reference is cleared in every case.
 */
package com.pelmetor.udacet.component.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class TaskRunnable implements Runnable {
  final PriorityFutureTask task;
  
  TaskRunnable(PriorityFutureTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    try {
      if (task.isCancelled()) {
        throw new CancellationException("task is cancelled");
      }
      Object result = task.get();
      task.pool.onResult(result);
    } catch (InterruptedException e) {
      task.pool.onCancelled();
    } catch (CancellationException e) {
      task.pool.onCancelled();
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      // An Error or other non-Exception cause is rethrown wrapped, with the finally block still
      // running first.
      if (!(cause instanceof Exception))
        throw new RuntimeException(cause);
      task.pool.onError((Exception) cause);
    } finally {
      task.pool.onFinished();
      task.pool.pending = null;
    }
  }
}

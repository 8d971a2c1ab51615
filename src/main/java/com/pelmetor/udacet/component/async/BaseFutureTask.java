package com.pelmetor.udacet.component.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Future that reports its completion, cancellation included, through onDone.
 */
public abstract class BaseFutureTask<V> extends FutureTask<V> {
  private volatile boolean cancelRequested;

  public BaseFutureTask(Callable<V> callable) {
    super(callable);
  }

  /**
   * A cancel that comes after the work has finished, but before its outcome is delivered, still
   * counts: the delivery then reports cancellation instead of the result.
   */
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // Set before super.cancel, so the done() that the cancel triggers already sees isCancelled as
    // true.
    cancelRequested = true;
    return super.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return cancelRequested || super.isCancelled();
  }

  @Override
  protected void done() {
    // FutureTask calls done once, on whichever thread completes or cancels it.
    onDone();
  }

  protected abstract void onDone();
}

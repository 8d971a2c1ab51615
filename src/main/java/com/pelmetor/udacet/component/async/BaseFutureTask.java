package com.pelmetor.udacet.component.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Future that reports its completion, cancellation included, through onDone.
 */
public abstract class BaseFutureTask<V> extends FutureTask<V> {

  public BaseFutureTask(Callable<V> callable) {
    super(callable);
  }

  @Override
  protected void done() {
    onDone();
  }

  protected abstract void onDone();
}

/*
 * Single-run RunnableFuture whose state goes 0 (new) to 1 (running) to 3 (finished), or to 2 on
 * cancel. Subclasses supply execute and may override getResult or getResultTimed, which return
 * null by default.
 */
package com.pelmetor.udacet.component.async;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ManagedFuture implements RunnableFuture {

  private AtomicInteger state = new AtomicInteger(0);

  @Override
  public Object get() {
    return getResult();
  }

  @Override
  public Object get(long timeout, TimeUnit unit) {
    return getResultTimed(timeout, unit);
  }

  @Override
  public void run() {
    if (!isCancelled()) {
      // A second run after completion sees state 3 and throws; a run after cancel is skipped by
      // the check above.
      if (state.intValue() > 0) {
        throw new RuntimeException("cannot execute repeatedly");
      }
      state.set(1); // running
      execute();
      state.set(3); // finished
    }
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    state.set(2); // canceled
    return true;
  }

  @Override
  public boolean isCancelled() {
    return state.intValue() == 2;
  }

  @Override
  public boolean isDone() {
    // True for cancelled (2) and finished (3), false while new or running.
    return state.intValue() >= 2;
  }

  public Void getResult() {
    return null;
  }

  public Void getResultTimed(long timeout, TimeUnit unit) {
    return null;
  }

  protected abstract void execute();
}

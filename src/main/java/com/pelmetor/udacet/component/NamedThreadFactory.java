/*
 * Thread factory that names threads "<name> # n". The shared atomic counter starts at 0 and is
 * incremented before use, so default names run "App Thread # 1", "App Thread # 2", and so on, with
 * no repeats even across concurrent calls.
 */
package com.pelmetor.udacet.component;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

  private String name = "App Thread";
  private AtomicInteger counter = new AtomicInteger(0);

  public NamedThreadFactory() {
  }

  public NamedThreadFactory(String name) {
    this.name = name;
  }

  @Override
  public Thread newThread(Runnable target) {
    return new Thread(target, name + " # " + counter.incrementAndGet());
  }
}

/*
 * Callable that runs the owner fragment's refresh, which on PracticeFragment shows the submit
 * dialog, then returns null.
 */
package com.pelmetor.udacet.component.practice;

import java.util.concurrent.Callable;

class ShowDialogCallable implements Callable {
  final PracticeFragment owner;
  
  ShowDialogCallable(PracticeFragment pf) {
    owner = pf;
  }

  @Override
  public Object call() {
    owner.refresh();
    return null;
  }
}

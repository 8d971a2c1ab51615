/*
 * Click listener that finishes the owning fragment's activity; the fragment's context must be an
 * Activity or the cast fails.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final PracticeFragment owner;
  
  FinishClickListener(PracticeFragment pf) {
    owner = pf;
  }

  @Override
  public void onClick(View v) {
    ((Activity)owner.getContext()).finish();
  }
}

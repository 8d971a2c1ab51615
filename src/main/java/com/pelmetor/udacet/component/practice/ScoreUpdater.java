package com.pelmetor.udacet.component.practice;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.question.AnswerState;

/**
 * Page callback that adds its stored duration to a loaded AnswerState's user duration, so 30 plus
 * a delta of 12 gives 42. The result must be an AnswerState, and onDone does nothing.
 */
class ScoreUpdater implements PageCallback {
  final PracticeFragment owner;
  final int delta;
  
  ScoreUpdater(PracticeFragment pf, int duration) {
    owner = pf;
    delta = duration;
  }

  @Override
  public void onDone() {
  }

  @Override
  public void onResult(Object result) {
    AnswerState model = (AnswerState) result;
    model.setDuration(model.getUserDuration() + delta);
  }
}

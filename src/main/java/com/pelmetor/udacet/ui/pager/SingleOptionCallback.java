/*
 * Page callback used by SingleChoiceFragment. onResult stores the clicked fill option's seq as the
 * user answer on the given state, which must be an AnswerState, and onDone does nothing.
 */
package com.pelmetor.udacet.ui.pager;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.exercise.FillOption;

class SingleOptionCallback implements PageCallback {
    final SingleChoiceFragment owner;
    final FillOption option;

    SingleOptionCallback(SingleChoiceFragment owner, FillOption option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onResult(Object state) {
        ((AnswerState)state).setUserAnswer(option.getSeq());
    }

    @Override
    public void onDone() {
        // no-op
    }
}

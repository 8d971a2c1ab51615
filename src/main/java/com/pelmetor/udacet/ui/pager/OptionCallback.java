/*
 * Page callback that records a chosen cloze option. onResult writes the option's seq into the
 * given answer state, which must be an AnswerState, and onDone does nothing.
 */
package com.pelmetor.udacet.ui.pager;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.exercise.ChoiceOption;

class OptionCallback implements PageCallback {
    final MultiChoiceFragment owner;
    final ChoiceOption option;

    OptionCallback(MultiChoiceFragment owner, ChoiceOption option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onResult(Object state) {
        ((AnswerState)state).setUserAnswer(option.getSeq());
    }

    @Override
    public void onDone() {
    }
}

/*
 * Writes the stored int onto an AnswerState as a one-character user answer, for example 66 becomes
 * "B"; onDone does nothing.
 */
package com.pelmetor.udacet.ui.pager;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.question.AnswerState;

final class OptionSelectAction implements PageCallback {
    final int index;

    OptionSelectAction(int i) {
        this.index = i;
    }

    @Override
    public void onResult(Object data) {
        // the value is the option's letter code
        ((AnswerState)data).setUserAnswer("" + (char) index);
    }

    @Override
    public void onDone() {
    }
}

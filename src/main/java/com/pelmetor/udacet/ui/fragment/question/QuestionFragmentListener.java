package com.pelmetor.udacet.ui.fragment.question;

import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.fragment.practice.BaseQuestionFragment;

/**
 * Told when the user answers the item a question fragment shows.
 */
public interface QuestionFragmentListener {
    /**
     * Called after the item's user answer is set and its option is marked selected.
     */
    void onAnswered(BaseQuestionFragment fragment, Question item);
}

package com.pelmetor.udacet.ui.fragment.question;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.fragment.practice.BaseQuestionFragment;

/**
 * Fragment that shows one question, given as its JSON text, with its answer and analysis.
 */
public class QuestionFragmentFactory {
    public static Fragment newInstance(String questionJson) {
        // Built from JSON, this fragment always shows answer and analysis and takes no answer
        // taps.
        return BaseQuestionFragment.newInstance(questionJson);
    }
}

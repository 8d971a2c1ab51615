package com.pelmetor.udacet.controller;

import com.pelmetor.udacet.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The question groups of one question type from the server, all in one load, kept in the practice
 * question store; answers are submitted as a practice of that type.
 */
public class DefaultController implements Controller {
    private final int practiceKey;

    public DefaultController(int practiceKey) {
        this.practiceKey = practiceKey;
    }

    @Override
    public List load(int offset) throws Exception {
        // All groups arrive in the first load, so every later page is empty, which ends paging.
        if (offset > 0) {
            return new ArrayList();
        }
        List groups = BaseApplication.getInstance().getContentApi().getTypeGroups(practiceKey);
        // The first load replaces whatever the store held with this type's groups.
        BaseApplication.getInstance().getPracticeQuestionStore().replaceQuestionGroups(groups);
        return groups;
    }

    @Override
    public String submit(List questions) throws Exception {
        return BaseApplication.getInstance().getContentApi().submitAnswers(practiceKey, 0, questions);
    }
}

package com.pelmetor.udacet.datasource;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's own question lists a page at a time: filter mode 1 the wrong questions, any other
 * mode the collected ones, of one kind (0 for all). Each record's question is fetched whole and
 * appended to the practice question store.
 */
public class QuestionDataSource implements com.pelmetor.udacet.controller.Controller {
    private final int filterMode;
    private final int kind;
    private final int pageSize;

    public QuestionDataSource(int filterMode, int kind, int pageSize) {
        this.filterMode = filterMode;
        this.kind = kind;
        this.pageSize = pageSize;
    }

    @Override
    public List load(int offset) throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // Mode 1 lists the wrong questions; every other mode lists the collected ones.
        List records = filterMode == 1 ? app.getMainApi().getWrongQuestions(kind, offset, pageSize)
                : app.getMainApi().getCollectedQuestions(kind, offset, pageSize);
        List questions = new ArrayList();
        for (Iterator it = records.iterator(); it.hasNext();) {
            PracticeRecord record = (PracticeRecord) it.next();
            // One request per record, so a page costs up to pageSize calls beyond the list call; a
            // null question is dropped.
            Question question = app.getContentApi().getQuestion(record.getTargetKind(), record.getTargetId(), 0);
            if (question != null) {
                questions.add(question);
            }
        }
        PracticeQuestionStore store = app.getPracticeQuestionStore();
        // The first page replaces the store, so a new listing never shows an earlier listing's
        // questions; later pages append.
        if (offset == 0) {
            store.replaceQuestionGroups(questions);
        } else {
            store.appendQuestionGroups(questions);
        }
        return questions;
    }

    /**
     * Browsing a list grades nothing, so nothing is sent.
     */
    @Override
    public String submit(List questions) {
        return null;
    }
}

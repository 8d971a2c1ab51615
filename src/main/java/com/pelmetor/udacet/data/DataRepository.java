package com.pelmetor.udacet.data;

import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.storage.PracticeQuestionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The questions of the practice the practice question store holds: all of them, or those with an
 * item answered wrong, or with an item not answered.
 */
public class DataRepository {

    private final PracticeQuestionStore store;

    public DataRepository(PracticeQuestionStore store) {
        this.store = store;
    }

    public List getRecords() throws DataException {
        return store.getQuestionGroups();
    }

    public List getWrongRecords() throws DataException {
        return filter(true);
    }

    public List getUnansweredRecords() throws DataException {
        return filter(false);
    }

    /**
     * Keeps the store's order and returns whole top-level entries, not the children that matched.
     */
    private List filter(boolean wrong) throws DataException {
        List result = new ArrayList();
        for (Iterator it = store.getQuestionGroups().iterator(); it.hasNext();) {
            Object question = it.next();
            if (matches(question, wrong)) {
                result.add(question);
            }
        }
        return result;
    }

    // an answerable item counts by its own answer, a group by any of its children
    private boolean matches(Object question, boolean wrong) {
        if (question instanceof AnswerState) {
            AnswerState item = (AnswerState) question;
            // A null or empty answer counts as not answered.
            boolean answered = item.getUserAnswer() != null && item.getUserAnswer().length() > 0;
            // A wrong item needs an answer that is not correct, so an unanswered item is never
            // counted as wrong.
            return wrong ? answered && !item.isCorrect() : !answered;
        }
        // Groups are checked recursively; a group with no child list matches nothing, and neither
        // does any other type.
        if (question instanceof Group && ((Group) question).getChildren() != null) {
            for (Iterator it = ((Group) question).getChildren().iterator(); it.hasNext();) {
                if (matches(it.next(), wrong)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Writes true/false questions through the application's PracticeQuestionStore and reads them back.
 * It checks numbering, replacement, and that a change made inside a loadQuestion callback is seen
 * on a later read. The store is application-wide, so the replace, append, replace sequence in this
 * one test decides every expected count.
 */
package com.pelmetor.udacet.storage.sqlite;

import static org.junit.Assert.assertEquals;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.storage.ResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Question groups go through the app's question store into SQLite and come back. */
@RunWith(RobolectricTestRunner.class)
public class SqlitePracticeQuestionStoreTest {

    private Question question(int id, String stem) throws Exception {
        // Questions come from the app's own factory, so they are the same types the store works
        // with.
        return BaseApplication.getInstance().getQuestionFactory()
                .fromJson(new JSONObject().put("id", id).put("kind", 1016).put("stem", stem));
    }

    @Test
    public void writtenGroupsReadBackNumberedAndKeepChangesMadeOnLoad() throws Exception {
        PracticeQuestionStore store = BaseApplication.getInstance().getPracticeQuestionStore();
        store.replaceQuestionGroups(Arrays.asList(question(7, "first"), question(9, "second")));
        store.appendQuestionGroups(Arrays.asList(question(11, "third")));

        assertEquals(3, store.countQuestions());
        // The ids returned are positions 0 to 2, not the question ids 7, 9 and 11.
        assertEquals(Arrays.asList(0, 1, 2), store.getQuestionIds());
        List groups = store.getQuestionGroups();
        assertEquals(9, ((Question) groups.get(1)).getId());
        // Sequence numbers start at 1, so position 2 carries seqNum 3.
        assertEquals(3, ((AnswerState) store.getQuestion(2)).getSeqNum());

        // "/1" addresses position 1. The answer set in the callback is read back through
        // getQuestion below.
        store.loadQuestion("/1", new ResultCallback() {
            public void onResult(Object result) {
                ((AnswerState) result).setUserAnswer("B");
            }
        });
        assertEquals("B", ((AnswerState) store.getQuestion(1)).getUserAnswer());

        // Replacing drops every earlier group, leaving only id 5 at position 0.
        store.replaceQuestionGroups(Arrays.asList(question(5, "only")));
        assertEquals(1, store.countQuestions());
        assertEquals(5, store.getQuestion(0).getId());
    }
}

/*
 * Checks that QuestionApi builds question objects from a reply array through the parser it is
 * given and writes answered questions back as an answers payload. The same objects carry the
 * user's answer and duration from parsing into the outgoing JSON.
 */
package com.pelmetor.udacet.api.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmetor.udacet.exercise.TrueFalseQuestion;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.QuestionParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionApiTest {

    @Test
    public void questionsAreBuiltByTheParserAndAnswersSentBack() throws Exception {
        QuestionApi api = new QuestionApi();
        api.setParser(new QuestionParser());
        // Four entries: kind 1016 with id 7, kind 0 with id 9, a bare string, and kind 1016 with
        // id 8. Only the first and last are expected to survive.
        JSONArray reply = new JSONArray("[{\"kind\":1016,\"id\":7},{\"kind\":0,\"id\":9},\"x\",{\"kind\":1016,\"id\":8}]");

        List questions = api.parseQuestions(reply);

        // kind 0 and a non-object entry are skipped; kind 1016 is a true/false question
        assertEquals(2, questions.size());
        assertTrue(questions.get(0) instanceof TrueFalseQuestion);
        // The second kept question is id 8, so the reply's order survives after the skipped
        // entries are dropped.
        assertEquals(8, ((Question) questions.get(1)).getId());

        AnswerState answered = (AnswerState) questions.get(0);
        answered.setUserAnswer("T");
        answered.setDuration(12);
        // toAnswers is static and reads answer state straight off the parsed list. It wraps the
        // entries under an answers key.
        JSONArray answers = QuestionApi.toAnswers(questions).getJSONArray("answers");

        // only the answered question is sent
        assertEquals(1, answers.length());
        JSONObject a = answers.getJSONObject(0);
        assertEquals(7, a.getInt("id"));
        assertEquals(1016, a.getInt("kind"));
        assertEquals("T", a.getString("answer"));
        assertEquals(12, a.getInt("duration"));
    }
}

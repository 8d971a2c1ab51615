/*
 * Parses questions from single-quoted JSON strings with QuestionParser, loads user answers or
 * server results into them, and checks isCorrect and option usage for each kind. Answer and result
 * maps are keyed by child question id as a string, so each child picks its own value out of one
 * shared map. Choice and fill blanks share their exercise's option list. That is why syncing one
 * blank changes the used flags seen through another.
 */
package com.pelmetor.udacet.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmetor.udacet.exercise.AudioListening;
import com.pelmetor.udacet.exercise.AudioPassage;
import com.pelmetor.udacet.exercise.ChoiceExercise;
import com.pelmetor.udacet.exercise.ChoiceOption;
import com.pelmetor.udacet.exercise.ChoiceQuestion;
import com.pelmetor.udacet.exercise.FillExercise;
import com.pelmetor.udacet.exercise.FillOption;
import com.pelmetor.udacet.exercise.FillQuestion;
import com.pelmetor.udacet.exercise.TrueFalseQuestion;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How each question kind decides right or wrong, on questions parsed as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {
    private final QuestionParser parser = new QuestionParser();

    /**
     * Three options A, B and C, reused by every kind below that takes options.
     */
    private static final String OPTIONS = "'options':[{'option_seq':'A','option_text':'good'},"
            + "{'option_seq':'B','option_text':'broadens'},{'option_seq':'C','option_text':'slowly'}]";

    @Test
    public void choiceBlanksCompareTheirOwnAnswerAndMarkTheSharedOptionsUsed() {
        ChoiceExercise e = (ChoiceExercise) parser.fromString("{'id':1,'kind':1011," + OPTIONS
                + ",'questions':[{'id':101,'answer':'A'},{'id':102,'answer':'B'}]}");
        // Blank 101 answers A as expected; blank 102 answers C where B is right.
        e.setAnswers("{'101':'A','102':'C'}");
        List blanks = e.getChildren();
        assertTrue(((ChoiceQuestion) blanks.get(0)).isCorrect());
        assertFalse(((ChoiceQuestion) blanks.get(1)).isCorrect());
        ((ChoiceQuestion) blanks.get(1)).syncOptions();
        List options = ((ChoiceQuestion) blanks.get(0)).getOptions();
        assertTrue(((ChoiceOption) options.get(0)).isUsed());
        assertFalse(((ChoiceOption) options.get(1)).isUsed());
        assertTrue(((ChoiceOption) options.get(2)).isUsed());
    }

    @Test
    public void fillBlanksAreWrongUntilAnsweredAndFreeTheirOptionWhenChanged() {
        FillExercise e = (FillExercise) parser.fromString("{'id':4,'kind':1039," + OPTIONS
                + ",'questions':[{'id':401,'answer':'A'},{'id':402,'answer':'B'}]}");
        FillQuestion first = (FillQuestion) e.getChildren().get(0);
        // An unanswered fill blank counts as wrong, not as unscored.
        assertFalse(first.isCorrect());
        first.setUserAnswer("B");
        first.syncOptions();
        assertTrue(((FillOption) e.getOptions().get(1)).isUsed());
        // Changing the answer from B to A and syncing again frees option B, which is checked
        // below.
        first.setUserAnswer("A");
        first.syncOptions();
        assertTrue(first.isCorrect());
        assertFalse(((FillOption) e.getOptions().get(1)).isUsed());
    }

    @Test
    public void trueFalseCountsOnlyResultTwoAsRight() {
        TrueFalseQuestion q = (TrueFalseQuestion) parser.fromString("{'id':5,'kind':1016,'answer':'0'}");
        // Results are keyed by question id; for id 5 the value 2 counts as right and 1 as wrong.
        q.setResults("{'5':'2'}");
        assertTrue(q.isCorrect());
        q.setResults("{'5':'1'}");
        assertFalse(q.isCorrect());
        // A user answer equal to the expected 0 does not make it right while the stored result is
        // 1.
        q.setUserAnswer("0");
        assertFalse(q.isCorrect());
        // Kind 1019 parses to the same true/false type as 1016.
        assertTrue(parser.fromString("{'id':6,'kind':1019,'answer':'1'}") instanceof TrueFalseQuestion);
    }

    @Test
    public void listeningAndPassageItemsCompareTheChosenOption() {
        // The listening item's options sit on its child question, not on the exercise itself.
        AudioListening l = (AudioListening) parser.fromString("{'id':2,'kind':1014,"
                + "'audio':{'audio_path':'audio/1014-1.mp3'},'questions':[{'id':201,'answer':'B'," + OPTIONS + "}]}");
        l.setAnswers("{'201':'B'}");
        assertTrue(((AnswerState) l.getChildren().get(0)).isCorrect());
        AudioPassage p = (AudioPassage) parser.fromString("{'id':7,'kind':1009,"
                + "'questions':[{'id':701,'answer':'C'},{'id':702,'answer':'A'}]}");
        p.setAnswers("{'701':'C','702':'B'}");
        assertTrue(((AnswerState) p.getChildren().get(0)).isCorrect());
        assertFalse(((AnswerState) p.getChildren().get(1)).isCorrect());
        // The passage reports the two children it was parsed with.
        assertEquals(2, p.getOriginalChildrenCount());
    }

    @Test
    public void kindsWithoutAnAnswerRuleAreNotScoredAndBadInputGivesNoQuestion() {
        // Kind 1001 parses to an object that is not an AnswerState, so it has no right-or-wrong
        // rule.
        assertFalse(parser.fromString("{'id':11,'kind':1001,'answer':''}") instanceof AnswerState);
        // A missing kind or unparsable text yields null instead of throwing.
        assertNull(parser.fromString("{'id':12}"));
        assertNull(parser.fromString("not json"));
    }
}

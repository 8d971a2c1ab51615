/*
 * Builds questions from JSON. fromString and fromCursor both lead into fromJson, which picks a
 * class by the kind field and then links any child questions to their parent. JSON that fails to
 * parse, or a kind that is missing or not positive, gives null.
 */
package com.pelmetor.udacet.question;

import android.database.Cursor;

import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.exercise.AltTrueFalseQuestion;
import com.pelmetor.udacet.exercise.AudioDictation;
import com.pelmetor.udacet.exercise.AudioListening;
import com.pelmetor.udacet.exercise.AudioPassage;
import com.pelmetor.udacet.exercise.ChoiceExercise;
import com.pelmetor.udacet.exercise.FillExercise;
import com.pelmetor.udacet.exercise.ListeningSet;
import com.pelmetor.udacet.exercise.TrueFalseQuestion;
import com.pelmetor.udacet.exercise.VocabularyQuestion;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser extends QuestionFactory {


    public QuestionParser() {
        super();
    }
    public Question fromString(String strJson) {

        Question question;
        try {
            question = fromJson(new JSONObject(strJson));
        } catch (JSONException e) {
            question = null;
        }

        return question;
    }

    /**
     * Kinds 1014 and 1025 both map to AudioListening. Any kind not listed falls back to
     * GenericQuestion, so a new kind still parses.
     */
    private Question createByKind(int kind, JSONObject jo) {
        BaseQuestion bq;
        switch (kind) {
            case 1014:
            case 1025:
                bq = new AudioListening(jo);
                break;
            case 1011:
                bq = new ChoiceExercise(jo);
                break;
            case 1012:
                bq = new AudioDictation(jo);
                break;
            case 1039:
                bq = new FillExercise(jo);
                break;
            case 1016:
                bq = new TrueFalseQuestion(jo);
                break;
            case 1019:
                bq = new AltTrueFalseQuestion(jo);
                break;
            case 1009:
                bq = new AudioPassage(jo);
                break;
            case 1091:
                bq = new VocabularyQuestion(jo);
                break;
            case 1020:
                bq = new ListeningSet(jo);
                break;
            default:
                bq = new GenericQuestion(jo);
                break;

        }
       return bq;

    }
    public Question fromJson(JSONObject jo) {
        // optInt yields 0 when kind is missing or not a number, and the next check turns that into
        // null.
        int kind = jo.optInt("kind");
        Question question;
        if (kind <= 0) return null;
        question = createByKind(kind, jo);
        attachChildren(question);
        return question;
    }
    public Question fromCursor(Cursor c) {
        // Reads the CONTENT column as a JSON string, so the cursor must already be positioned on a
        // row.
        return fromString(c.getString(c.getColumnIndex("CONTENT")));
    }


    /**
     * Recursively links children to their parent. Non-groups, expandable groups and groups with no
     * children are left alone, and for a GroupQuestion the child count is recorded before linking.
     * Each child is cast both to Group and to Question, so it must be both.
     */
    private void attachChildren(Question question) {
        if (question == null || !(question instanceof Group)) return;
        Group group = (Group) question;
        if (group.isExpandable()) return;
        List children = group.getChildren();
        if (children == null || children.size() <= 0) return;
        if (question instanceof GroupQuestion) {
            ((GroupQuestion) question).setOriginalChildrenCount(children.size());
        }
        Group c;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            c = (Group) iterator.next();
            c.addChild(group);
            attachChildren((Question)c);
        }



    }
}

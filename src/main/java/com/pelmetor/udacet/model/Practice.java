/*
 * Wraps practice JSON and builds its question types and vocabulary from nested keys on first
 * access. Each result is cached in a field, so later calls return the same objects.
 */
package com.pelmetor.udacet.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice extends JsonModel {

    private List questionTypes;
    private Vocabulary vocabulary;

    public Practice() {

    }

    public Practice(JSONObject props) {
        setProps(props);
    }

    public static Practice parse(JSONObject props) {
        return new Practice(props);
    }

    /**
     * Entries that are not JSON objects are dropped because QuestionType.parse returns null for
     * them. After the list is cached, later changes to props are not reflected.
     */
    public List getQuestionTypes() {
        if (questionTypes == null) {
            questionTypes = new ArrayList();
            JSONArray array = getJsonArray("question_types");
            for (int i = 0, count = array.length(); i < count; ++i) {
                JSONObject props = array.optJSONObject(i);
                QuestionType qt = QuestionType.parse(props);
                if (qt != null) {
                    questionTypes.add(qt);
                }
            }
        }
        return questionTypes;
    }

    public Vocabulary getVocabulary() {
        if (vocabulary == null) {
            vocabulary = Vocabulary.parse(getJsonObject("vocabulary"));
        }
        return vocabulary;
    }
}

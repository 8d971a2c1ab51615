package com.pelmetor.udacet.model.exam;

import com.pelmetor.udacet.model2.Grade;

import org.json.JSONObject;

/**
 * The grade an exam session is taken for.
 */
public class ExamGrade extends Grade {

    /**
     * Every field comes from the JSON, read the way Grade reads it.
     */
    public ExamGrade(JSONObject json) {
        super(json);
    }
}

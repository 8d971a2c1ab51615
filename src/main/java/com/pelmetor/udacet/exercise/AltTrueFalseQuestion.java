/*
 * A true/false question variant that adds no behaviour and only passes its JSON on to
 * TrueFalseQuestion.
 */
package com.pelmetor.udacet.exercise;

import org.json.JSONObject;

public class AltTrueFalseQuestion extends TrueFalseQuestion
{
    public AltTrueFalseQuestion(JSONObject json)
    {
        super(json);
    }
}

/*
 * Declares how to build a question from a JSON string, a JSON object or a database cursor.
 */
package com.pelmetor.udacet.question;

import android.database.Cursor;

import org.json.JSONObject;

public abstract class QuestionFactory {
    public QuestionFactory() {}
    public abstract Question fromString(String strJson);
    public abstract Question fromCursor(Cursor cursor);
    public abstract Question fromJson(JSONObject jsonObject);
}

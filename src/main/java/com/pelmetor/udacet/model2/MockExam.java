package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

/**
 * The user's last mock exam, as the profile's "mock_exam" object.
 */
public class MockExam extends JsonModel {
    public static MockExam create(JSONObject json) {
        // A missing "mock_exam" object gives null rather than an empty exam, so callers must
        // check.
        return (json == null) ? null : new MockExam(json);
    }

    public MockExam(JSONObject json) {
        setProps(json);
    }

    public int getScore() {
        return getInt("score");
    }
}

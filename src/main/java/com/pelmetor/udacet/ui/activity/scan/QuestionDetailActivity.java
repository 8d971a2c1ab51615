/*
 * Shows a single question through the fragment from QuestionFragmentFactory, which takes the
 * question as JSON text. The text either comes ready-made in the "question_string" extra or is
 * assembled here from separate kind, id, preview_url and question_id extras and passed through the
 * app's question factory before being serialized again.
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.UdacetApp;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.question.QuestionFragmentFactory;

import org.json.JSONObject;

public class QuestionDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        if (savedInstanceState == null) {
            String jsonText = getIntent().getStringExtra("question_string");
            // A non-empty JSON string wins; otherwise the separate extras are used, as
            // QuestionFilterDetailActivity sends when its fragment has no loaded question. Missing
            // kind and id become 0.
            if (jsonText != null && !jsonText.equals("")) {
                Fragment fragment = QuestionFragmentFactory.newInstance(jsonText);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment, "QuestionFragment").commit();
            } else {
                int kind = getIntent().getIntExtra("kind", 0);
                int id = getIntent().getIntExtra("id", 0);
                String previewUrl = getIntent().getStringExtra("preview_url");
                int questionId = getIntent().getIntExtra("question_id", -1);
                JSONObject json = new JSONObject();
                try {
                    json.put("kind", kind);
                    json.put("id", id);
                    json.put("preview_url", previewUrl);
                    // question_id defaults to -1 and is written only when positive, so a missing
                    // or zero id leaves the key out of the JSON entirely.
                    if (questionId > 0) {
                        json.put("question_id", questionId);
                    }
                    // Any exception while building the JSON or the question ends creation with no
                    // fragment added, leaving the content view empty.
                    Question question = UdacetApp.getInstance().getQuestionFactory().fromJson(json);
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, QuestionFragmentFactory.newInstance(question.toJsonString()), "QuestionFragment").commit();
                } catch (Exception e) {
                }
            }
        }
    }
}

/*
 * Checks the two ways the question detail screen gets its question. A JSON question_string in the
 * intent is shown after one looper idle, while kind and id extras make the screen fetch the
 * question, so that case is awaited.
 */
package com.pelmetor.udacet.ui.activity.scan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelmetor.udacet.StandInSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question detail screen shows the question of its question_string with the answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    @Test
    public void showsTheQuestionOfItsString() {
        // The JSON carries the stem, the answer and the analysis; the assertions expect the answer
        // after the 正确答案： (correct answer) prefix and the analysis shown word for word.
        String json = "{\"id\": 5, \"kind\": 1016, \"kind_name\": \"判断\", \"answer\": \"0\","
                + " \"question_text\": \"The Great Wall can be seen from the Moon.\", \"analysis\": \"肉眼看不到。\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("question_string", json);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        // One idle is all the wait here, since the content comes from the intent.
        shadowOf(Looper.getMainLooper()).idle();
        View content = detail.getWindow().getDecorView();
        assertNotNull(find(content, "The Great Wall can be seen from the Moon."));
        assertNotNull(find(content, "正确答案：0"));
        assertNotNull(find(content, "肉眼看不到。"));
    }

    @Test
    public void aQuestionGivenByKindAndIdIsFetched() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("kind", 1091).putExtra("id", 8);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        // The fetched question is ready when option A appears; its correct answer is then expected
        // to be A.
        await(() -> find(detail.getWindow().getDecorView(), "A. 放弃") != null);
        assertNotNull(find(detail.getWindow().getDecorView(), "正确答案：A"));
    }
}

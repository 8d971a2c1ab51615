/*
 * Shows a read-only review of a collection practice. A ResultFragment in mode 100003 loads its
 * items through a SectionLoader, built from the practice id and the user's stored answers and
 * results. These three values come from the intent on first launch and from saved state after
 * recreation. No page listener or timer is attached.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.component.practice.ResultFragment;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.SectionLoader;

public class CollectionReviewActivity extends BasePracticeActivity {

    private String userAnswers;
    private String userResults;
    private int practiceId;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        // On a fresh launch the values come from the intent; the practice id defaults to 0 and the
        // answer strings may be null.
        if (savedInstanceState == null) {
            practiceId = getIntent().getIntExtra("_practice_id", 0);

            userAnswers = getIntent().getStringExtra("user_answers");
            userResults = getIntent().getStringExtra("user_results");
        } else {

            practiceId = savedInstanceState.getInt("_practice_id");

            userAnswers = savedInstanceState.getString("user_answers");
            userResults = savedInstanceState.getString("user_results");
        }
    }


    @Override
    protected ItemHost createController() {
        // The mode is fixed at 100003 whatever mode the activity was launched with.
        ResultFragment fragment = new ResultFragment(this,
                100003, getSourceId(), getPracticeTitle());
        fragment.setLoader(new SectionLoader(getType(), practiceId, userAnswers, userResults, fragment));
        fragment.setPageListener((PageRequester) null);
        fragment.setTimer((TimerController) null);
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("_practice_id", practiceId);
        outState.putString("user_answers", userAnswers);
        outState.putString("user_results", userResults);
    }
}

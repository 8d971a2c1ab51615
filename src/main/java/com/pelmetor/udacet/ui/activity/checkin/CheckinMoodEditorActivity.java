/*
 * Hosts the check-in mood editor, building its fragment from the date and mood text passed in the
 * intent under arg_date and arg_txt.
 */
package com.pelmetor.udacet.ui.activity.checkin;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.checkin.CheckinMoodEditorFragment;

public class CheckinMoodEditorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would show two editors.
        if (savedInstanceState == null) {
            String checkinDate = getIntent().getStringExtra("arg_date");
            String moodText = getIntent().getStringExtra("arg_txt");

            // The fragment is not kept in a field, so this activity never reads it after adding
            // it.
            CheckinMoodEditorFragment fragment = (CheckinMoodEditorFragment) CheckinMoodEditorFragment
                    .newInstance(checkinDate, moodText);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}

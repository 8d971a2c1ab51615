/*
 * Hosts the course download fragment for one course. The course id comes from the "arg_course_id"
 * extra. When that extra is 0 or missing, the id comes instead from the "course_id" field of a
 * JSON string in the "arg_pending_args" extra.
 */
package com.pelmetor.udacet.ui.activity.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.download.CourseDownloadFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            int id = getIntent().getIntExtra("arg_course_id", 0);
            // Fall back to the course id carried in the pending arguments
            if (id == 0) {
                String pendingArgs = getIntent().getStringExtra("arg_pending_args");
                try {
                    JSONObject json = new JSONObject(pendingArgs);
                    id = json.getInt("course_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Fragment fragment = CourseDownloadFragment.newInstance(id);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .add(android.R.id.content, fragment, "CourseDownloadFragment")
                    .commit();
        }
    }

}

/*
 * Builds the tabbed home screen unless the base creation step reports it handled the start (a
 * redirect). In that case tabManager stays null, and resume and save skip their work. Each resume
 * restarts a background task for the message badge, and destroy cancels it.
 */
package com.pelmetor.udacet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.ucenter.MsgCenterActivity;
import com.pelmetor.udacet.ui.activity.ucenter.UCenterActivity;
import com.pelmetor.udacet.ui.comment.TopicFragment;
import com.pelmetor.udacet.ui.course.HomeCourseFragment;
import com.pelmetor.udacet.ui.home.HomeMockFragment;
import com.pelmetor.udacet.ui.practice.fragment.HomeTopicFragment;
import com.pelmetor.udacet.ui.view.TabManager;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

/**
 * The main screen: the home tabs (course, mock exam, practice, learn circle) under a title bar with
 * the message centre, whose badge NotificationBadgeTask sets, and the personal centre. On create it
 * goes back through the splash when asked ("need_splash"), has a new user fill in the first
 * profile, shows the first-use guide and opens a notification's target ("intenter").
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when onCreateContent returned early; the later callbacks test this.
     */
    private TabManager tabManager;

    /**
     * The running badge task, kept so the next resume or destroy can cancel it.
     */
    private Future badgeTask;

    @Override
    protected String[] getScreenNames() {
        return new String[]{"splash", "edit_profile", "first_use", "dispatcher"};
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean handled) {
        super.onCreateContent(savedInstanceState, handled);
        // A redirect has taken over, so no layout or tabs are built.
        if (handled) {
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_message).setOnClickListener(this);
        findViewById(R.id.btn_ucenter).setOnClickListener(this);
        tabManager = new TabManager(this, getSupportFragmentManager());
        // Tabs are added in display order, and each is keyed by its tag string.
        tabManager.addTab(tabManager.createTab("course", true, HomeCourseFragment.class, null, findViewById(R.id.tab_course)));
        tabManager.addTab(tabManager.createTab("mock", true, HomeMockFragment.class, null, findViewById(R.id.tab_mock)));
        tabManager.addTab(tabManager.createTab("practice", true, HomeTopicFragment.class, null, findViewById(R.id.tab_practice)));
        tabManager.addTab(tabManager.createTab("topic", true, TopicFragment.class, null, findViewById(R.id.tab_topic)));
        // The saved tag from onSaveInstanceState picks the tab again after a restore, and a first
        // start falls back to "course".
        String tab = savedInstanceState == null ? null : savedInstanceState.getString("current_tab");
        tabManager.selectTab(tab == null ? "course" : tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabManager != null) {
            // Cancels the previous badge task before starting a new one, so repeated resumes do
            // not leave several running.
            AppUtils.cancelFuture(badgeTask, true);
            badgeTask = new NotificationBadgeTask(this).executeOn(getApp().getTaskExecutor());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabManager != null) {
            outState.putString("current_tab", tabManager.getCurrentTag());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_message:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case R.id.btn_ucenter:
                startActivity(new Intent(this, UCenterActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so a late result does not reach a destroyed activity.
        AppUtils.cancelFuture(badgeTask, true);
        super.onDestroy();
    }
}

package com.pelmetor.udacet.ui.activity.practice;

/**
 * Name under which callers reach BasePracticeActivity.getActivityClass.
 */
public abstract class PracticeActivity extends BasePracticeActivity {
}

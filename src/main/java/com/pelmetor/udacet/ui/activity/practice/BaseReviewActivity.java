package com.pelmetor.udacet.ui.activity.practice;

import android.os.Bundle;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.task.review.PushReviewTask;

/**
 * A practice screen under the review names: onInit reads the arguments, and the review task it
 * creates is the screen's controller.
 */
public abstract class BaseReviewActivity extends BasePracticeActivity {

    protected abstract PushReviewTask createReviewTask();

    protected void onInit(Bundle savedInstanceState) {
        // Calls super.readArguments directly: readArguments here calls onInit, so calling it would
        // loop. Subclasses overriding onInit must call super to keep the arguments read.
        super.readArguments(savedInstanceState);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    @Override
    protected ItemHost createController() {
        // A new review task is made on each call.
        return createReviewTask();
    }
}

/*
 * Gives a lockable pager the review-push names. Each setter forwards to the pager's own setter:
 * the request becomes its loader, the push listener its page listener, and the status listener its
 * timer.
 */
package com.pelmetor.udacet.component.review;

import android.content.Context;

import com.pelmetor.udacet.component.practice.LockablePagerFragment;
import com.pelmetor.udacet.component.push.PushListener;
import com.pelmetor.udacet.component.push.PushStatusListener;
import com.pelmetor.udacet.data.ReviewPushRequest;
import com.pelmetor.udacet.task.review.PushReviewTask;

/**
 * The pager of a pushed word's review, under the review names.
 */
public class ReviewPushController extends LockablePagerFragment implements PushReviewTask {

	/**
	 * The mode and scroll flag go to the pager unchanged.
	 */
	public ReviewPushController(Context context, int mode, boolean enableScroll) {
		super(context, mode, enableScroll);
	}

	public void setRequest(ReviewPushRequest request) {
		setLoader(request);
	}

	public void setListener(PushListener listener) {
		setPageListener(listener);
	}

	public void setStatusListener(PushStatusListener listener) {
		setTimer(listener);
	}
}

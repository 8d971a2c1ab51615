/*
 * Buys one course in a background task. The course id goes into a one-item list and the main API
 * creates the order from it. On success, the order info screen opens with the returned order, and
 * then the result goes on to the caller's callback.
 */
package com.pelmetor.udacet.component.purchase;

import android.app.Activity;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.payment.Course;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

import java.util.Collections;

/**
 * Buys one product: creates its order on the server, then opens the order screen to pay it.
 */
public class PurchasePresenter {

	private final Activity activity;
	private final int courseId;

	public PurchasePresenter(Activity activity, int courseId) {
		this.activity = activity;
		this.courseId = courseId;
	}

	public void purchase(TaskCallback callback) {
		new CallbackTask(callback) {
			@Override
			protected Object runInBackground() throws Exception {
				Course course = new Course();
				course.putValue("id", courseId);
				return BaseApplication.getInstance().getMainApi().createOrder(Collections.singletonList(course));
			}

			@Override
			public void onSuccess(Object order) {
				BaseApplication.getInstance().createPaymentNavigator().startOrderInfo(activity, (Order) order);
				super.onSuccess(order);
			}
		}.execute(BaseApplication.getInstance().getCachedImageExecutor());
	}
}

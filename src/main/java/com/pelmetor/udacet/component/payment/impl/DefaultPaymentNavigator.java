/*
 * Implements the payment navigator. Opening order details passes the order to OrderInfoActivity as
 * a JSON string extra. Fetching an order runs an OrderQueryTask on the application's cached
 * executor, and that task's callback receives the result.
 */
package com.pelmetor.udacet.component.payment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.payment.PaymentNavigator;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.task.TaskCallback;
import com.pelmetor.udacet.ui.activity.payment.OrderInfoActivity;

public class DefaultPaymentNavigator implements PaymentNavigator {

	@Override
	public void startOrderInfo(Activity parent, Order order) {
		Intent intent = new Intent(parent, OrderInfoActivity.class);
		// The order travels as JSON under the "_order_info" key, so the receiving activity must
		// read that key and parse it back.
		intent.putExtra("_order_info", order.toJsonString());
		parent.startActivity(intent);
	}

	@Override
	public void fetchOrder(Context context, int type, String orderId, TaskCallback callback) {
		OrderQueryTask task = new OrderQueryTask(this, type, orderId, callback);
		// The context argument is not used here; the task needs only the type, the order id and
		// the callback.
		task.execute(BaseApplication.getInstance().getCachedImageExecutor());
	}
}

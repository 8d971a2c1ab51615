/*
 * Declares how callers open the order details screen for an order and request an order
 * asynchronously, with the result going to a TaskCallback.
 */
package com.pelmetor.udacet.component.payment;

import android.app.Activity;
import android.content.Context;

import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.task.TaskCallback;

public interface PaymentNavigator {
	void startOrderInfo(Activity parent, Order order);
	void fetchOrder(Context context, int type, String orderId, TaskCallback callback);
}

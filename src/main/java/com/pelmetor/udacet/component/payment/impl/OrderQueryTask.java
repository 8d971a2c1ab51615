/*
 * Background work behind fetchOrder: it picks a payment API call by the numeric type and returns
 * that call's result. The callback is passed up to CallbackTask when the task is built.
 */
package com.pelmetor.udacet.component.payment.impl;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.task.CallbackTask;
import com.pelmetor.udacet.task.TaskCallback;

class OrderQueryTask extends CallbackTask {

	final DefaultPaymentNavigator navigator;
	private int type;
	private String orderId;
	
	public OrderQueryTask(DefaultPaymentNavigator navigator, int type, String orderId, TaskCallback callback) {
		super(callback);
		this.navigator = navigator;
		this.type = type;
		this.orderId = orderId;
	}

	@Override
	protected Object runInBackground() throws NetworkException, ApiException {
		// Type 3 asks for a pay request and type 1 creates an order. Any other type makes no
		// network call and returns null as the result.
		if (type == 3) {
			return BaseApplication.getInstance().getPaymentApi().createPayRequest(orderId);
		}
		else if (type == 1){
			return BaseApplication.getInstance().getPaymentApi().createOrder(orderId);
		}
		return null;
	}
}

/*
 * Reads an order's number, name and total fee from its JSON properties, and fromJson returns null
 * for a null object instead of building an empty order.
 */
package com.pelmetor.udacet.payment;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class Order extends JsonModel {
	public static Order fromJson(JSONObject jsonObject) {
		return jsonObject == null ? null : new Order(jsonObject);
	}
	public Order(JSONObject src) {
		setProps(src);
	}
	public String getOrderNo() {
		return getString("order");
	}
	public String getOrderName() {
		return getString("order_name");
	}
	public float getTotalFee() {
		return getFloat("total_fee");
	}
}

/*
 * TaskCallback whose four methods all have empty bodies, usable where a callback must be passed
 * but its events are ignored.
 */
package com.pelmetor.udacet.task;

public class EmptyTaskCallback<T> implements TaskCallback<T> {
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onSuccess(T result) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void onFinish() {
		
	}
}

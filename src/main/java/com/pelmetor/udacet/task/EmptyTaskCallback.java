package com.pelmetor.udacet.task;

/**
 * Do-nothing callback for callers that need a non-null TaskCallback but ignore every event.
 */
public class EmptyTaskCallback implements TaskCallback {
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onSuccess(Object result) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void onFinish() {
		
	}
}

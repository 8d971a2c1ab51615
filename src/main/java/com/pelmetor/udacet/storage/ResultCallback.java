/*
 * Receives an object that a storage operation passes back to its caller.
 */
package com.pelmetor.udacet.storage;

public interface ResultCallback {

	void onResult(Object result);

}

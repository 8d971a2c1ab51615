/*
 * Forwards the call, unchanged, to the cancelFuture it inherits from AppUtils.
 */
package com.pelmetor.udacet.util;

import java.util.concurrent.Future;

public class FutureUtils extends AppUtils {

	public static void cancel(Future future, boolean interrupt) {
		cancelFuture(future, interrupt);
	}
}

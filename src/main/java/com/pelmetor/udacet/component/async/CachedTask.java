/*
 * Two-stage task. doInBackground first loads a cached value and posts it for onCachedResult, then
 * computes the fresh value, hands it to onComputed and returns it, and the final result reaches
 * onResultReady through onResult. Every hook defaults to doing nothing or returning null.
 */
package com.pelmetor.udacet.component.async;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

public abstract class CachedTask extends BackgroundTask {

  @Override
  public Object doInBackground() throws NetworkException, NetworkException2 {
    // deliver the cached value first, then compute the fresh one
    Object cached = null;
    try {
      // A failing cache load is swallowed and null is posted, so compute still runs.
      cached = loadCached();
    } catch (Exception e) {
    }
    post(new CachedResultRunnable(this, cached));
    Object result = compute();
    onComputed(result);
    return result;
  }

  protected Object loadCached() { return null; }
  protected void onCachedResult(Object cached) { }
  protected Object compute() throws NetworkException, NetworkException2 { return null; }
  protected void onComputed(Object result) {}
  protected void onResultReady(Object result) {}
  
  @Override
  public void onResult(Object result) {
    onResultReady(result);
  }
}

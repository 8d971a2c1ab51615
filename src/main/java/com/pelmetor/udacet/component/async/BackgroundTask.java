package com.pelmetor.udacet.component.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Task run on an executor: start on the calling (main) thread, the work in the background, then
 * result, error or cancel on the main thread, then finish. Subclasses override one name per step;
 * each step's default hands on to its next name.
 */
public abstract class BackgroundTask<T> {
  /**
   * Set before onStart runs, so getFuture already returns this run's future inside onStart.
   */
  volatile Future pending;

  public Future<T> executeOn(Executor executor) {
    PriorityFutureTask future = new PriorityFutureTask(this, new Callable() {
      public Object call() throws Exception {
        return doInBackground();
      }
    });
    pending = future;
    // Runs on the calling thread before the work is handed on, so it comes first even if the
    // executor runs the work inline.
    onStart();
    executor.execute(future);
    return future;
  }

  /**
   * execute and submit are other names for executeOn.
   */
  public Future<T> execute(Executor executor) {
    return executeOn(executor);
  }

  public Future<T> submit(Executor executor) {
    return executeOn(executor);
  }

  public Future getFuture() {
    return pending;
  }

  /**
   * Always queues the runnable on the main thread, whichever thread calls it.
   */
  protected void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  // background step
  protected T doInBackground() throws Exception { return runInBackground(); }
  protected T runInBackground() throws Exception { return fetch(); }
  protected T fetch() throws Exception { return compute(); }
  protected T compute() throws Exception { return onLoadData(); }
  protected T onLoadData() throws Exception { return loadInBackground(); }
  protected T loadInBackground() throws Exception { return null; }

  // start step
  protected void onStart() { onPreExecute(); }
  /**
   * An override of any name in a chain that does not call super stops the names after it from
   * running.
   */
  protected void onPreExecute() { onPrepare(); }
  protected void onPrepare() { showProgress(); }
  protected void showProgress() {}

  // result step
  protected void onResult(T result) { onSuccess(result); }
  protected void onSuccess(T result) { onUpdateUI(result); }
  protected void onUpdateUI(T result) { onPostExecute(result); }
  protected void onPostExecute(T result) { notifyResult(result); }
  protected void notifyResult(T result) {}

  // error step
  protected void onError(Exception e) {
    // An onError override that skips super loses this log and the whole onFailure chain.
    Log.w("BackgroundTask", e);
    onFailure(e);
  }
  protected void onFailure(Exception e) { onLoadError(e); }
  protected void onLoadError(Exception e) { onFailed(); }
  protected void onFailed() {}

  protected void onCancelled() {}

  // finish step
  protected void onFinished() { onFinish(); }
  protected void onFinish() { onComplete(); }
  protected void onComplete() { onLoadFinished(); }
  protected void onLoadFinished() { onPostExecute(); }
  protected void onPostExecute() {}
}

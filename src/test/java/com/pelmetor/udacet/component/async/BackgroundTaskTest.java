/*
 * Drives BackgroundTask through a recording subclass and checks which hooks run, in what order,
 * and on which thread. Each hook appends its name, tagged main or worker, to the shared steps
 * list, so a single string comparison covers both order and thread. runOnWorker hands the task to
 * a one-thread executor and waits for it to drain. It then idles the main looper, so hooks queued
 * for the main thread run before the list is checked.
 */
package com.pelmetor.udacet.component.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Each step reaches the hook a subclass overrides under any of its names, on the right thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundTaskTest {

    /**
     * JUnit creates a fresh test instance per method, so each test starts with an empty list. The
     * first test still clears it between its two runs.
     */
    final List<String> steps = new ArrayList<String>();

    void step(String name) {
        // A worker thread with no looper gets null from myLooper, which does not equal the main
        // looper, so it is tagged worker.
        steps.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
    }

    class Recorder extends BackgroundTask<String> {
        final Exception failure;
        Recorder(Exception failure) { this.failure = failure; }
        @Override protected void onPreExecute() { step("start"); }
        @Override protected String runInBackground() throws Exception {
            step("work");
            // A non-null failure makes the background step throw, which sends the task down the
            // error path instead of onSuccess.
            if (failure != null) throw failure;
            return "done";
        }
        @Override protected void onSuccess(String result) { step("result:" + result); }
        @Override protected void onFailure(Exception e) { step("error:" + e.getMessage()); }
        @Override protected void onCancelled() { step("cancel"); }
        @Override protected void onComplete() { step("finish"); }
    }

    private void runOnWorker(BackgroundTask task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.execute(executor);
        executor.shutdown();
        // After shutdown, awaitTermination returns true only once the submitted work has finished.
        // The assert stops the test from checking steps while the worker may still be running.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // The result, error and finish steps are expected on the main looper, so its queued
        // messages must run here before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsRunInOrderWithResultOrErrorOnTheMainLooper() throws Exception {
        runOnWorker(new Recorder(null));
        assertEquals("[start@main, work@worker, result:done@main, finish@main]", steps.toString());
        steps.clear();
        runOnWorker(new Recorder(new IllegalStateException("boom")));
        assertEquals("[start@main, work@worker, error:boom@main, finish@main]", steps.toString());
    }

    @Test
    public void cancelledTaskReportsCancelThenFinish() {
        Recorder task = new Recorder(null);
        // The executor given to submit drops the command, so the background work never runs and
        // cancelling is the only way the task ends.
        Future future = task.submit(command -> { });
        future.cancel(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start@main, cancel@main, finish@main]", steps.toString());
        // Once cancelled, the task no longer reports a future.
        assertEquals(null, task.getFuture());
    }
}

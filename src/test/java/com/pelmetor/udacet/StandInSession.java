package com.pelmetor.udacet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.backend.StandInServer;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoCallback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A test against the stand-in backend: it runs on the config's port for each test; logIn logs the
 * demo student in through the app.
 */
public abstract class StandInSession {

    protected BaseApplication app;
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // A fresh server is started for each test.
        server = start(app);
    }

    @After
    public void stopStandIn() {
        // server is null when start threw in @Before. @After still runs then.
        if (server != null) server.stop();
    }

    /** Another test run may hold the port for a moment. */
    public static StandInServer start(BaseApplication app) throws Exception {
        // Up to 151 tries with 200 ms between them, about 30 s, before the BindException is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                // The port and other settings are read through the app's config.
                return new StandInServer(app::getConfig).start();
            } catch (BindException e) {
                if (i == 150) throw e;
                Thread.sleep(200);
            }
        }
    }

    public static void logIn(BaseApplication app) throws Exception {
        // A one-element array lets the callback store its result.
        final UserInfo[] user = new UserInfo[1];
        app.getAsyncApi().loginWithPassword("13800000000", "123456", new UserInfoCallback() {
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Returns once the callback has stored the user. A login that never answers times out.
        await(() -> user[0] != null);
    }

    /** Like await, with the main looper's clock moving on, for screens that post delayed work. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms of looper time give 10 s of screen time. The real sleep lets
        // background threads move on.
        for (int i = 0; i < 200; i++) {
            if (done.call()) {
                // Runs whatever the finished work has just posted before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Draws one frame of the screen, as a device does; a cloze lays its blanks out then. */
    public static void draw(View screen) {
        // The screen must be laid out first: createBitmap throws for a zero width or height.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Whether a shown text view in this view's tree contains the text. */
    public static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /** The shown text view in this view's tree whose text contains the text. */
    public static View find(View v, String text) {
        // isShown also excludes views with a hidden ancestor. The search is depth-first, parent
        // before children, and the first match wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // About 10 s of real time. idle runs only tasks already due, so delayed posts need
        // waitFor.
        for (int i = 0; i < 1000; i++) {
            if (done.call()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

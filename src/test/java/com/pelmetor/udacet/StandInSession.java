package com.pelmetor.udacet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmetor.udacet.backend.StandInServer;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.UserInfoCallback;

import java.net.BindException;
import java.util.function.BooleanSupplier;

/** The stand-in backend on the config's port, and the demo student logged in through the app. */
public final class StandInSession {

    private StandInSession() {
    }

    /** Another test run may hold the port for a moment. */
    public static StandInServer start(BaseApplication app) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new StandInServer(app::getConfig).start();
            } catch (BindException e) {
                if (i == 150) throw e;
                Thread.sleep(200);
            }
        }
    }

    public static void logIn(BaseApplication app) throws InterruptedException {
        final UserInfo[] user = new UserInfo[1];
        app.getAsyncApi().loginWithPassword("13800000000", "123456", new UserInfoCallback() {
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> user[0] != null);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

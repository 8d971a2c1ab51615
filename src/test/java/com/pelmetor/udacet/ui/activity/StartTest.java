/*
 * Runs the app's start as the system would, through launch(). It fixes a device id, and for a
 * returning user it logs that device in over HTTP and sets its exam and grade. It then resolves
 * the manifest's launcher and drains started intents until one targets MainActivity. The field
 * started links launch() to the tests: it holds the last intent the main screen started while
 * settling. The tests check the visible course tab, the detour of a new user through the
 * first-profile editor, and that an expired token sends the app back through the splash.
 */
package com.pelmetor.udacet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileFirstEditActivity;
import com.pelmetor.udacet.ui.course.HomeCourseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The app's start as Android runs it, against the stand-in backend: the manifest's launcher goes
 * on through the splash to the main screen. Also the README's start command: with -Dstart.png it
 * saves that screen as a PNG (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StandInSession {
    /**
     * Last intent recorded after MainActivity settled in launch(); it stays null if nothing was
     * started, since JUnit makes a new instance per test.
     */
    private Intent started;

    @Test
    public void launcherReachesMainScreenWithHomeTab() throws Exception {
        MainActivity main = launch(true);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("course");
        assertTrue(tab instanceof HomeCourseFragment);
        assertTrue(tab.isVisible());
        // Unset in ordinary runs, so the PNG is written only on request.
        String png = System.getProperty("start.png");
        if (png != null) {
            save(main, new File(png));
        }
    }

    @Test
    public void newUserFillsInFirstProfileBeforeMainScreen() throws Exception {
        // With no exam or grade set, the main screen finishes and starts the first-profile editor,
        // which launch() leaves in started.
        MainActivity main = launch(false);
        assertTrue(main.isFinishing());
        assertEquals(ProfileFirstEditActivity.class.getName(), started.getComponent().getClassName());
        ProfileFirstEditActivity profile = Robolectric.buildActivity(ProfileFirstEditActivity.class, started).setup().get();
        // Gives the editor time to load; it must still be open before the clicks.
        run(100);
        assertFalse(profile.isFinishing());
        profile.findViewById(R.id.gender_row).performClick();
        // The gender row opens its dialog, which is the latest one shown.
        Dialog exam = ShadowDialog.getLatestDialog();
        ((RadioButton) exam.findViewById(R.id.male_button)).setChecked(true);
        // Confirming closes the gender dialog, so the grade row's dialog is the latest one in the
        // next step.
        exam.findViewById(R.id.ok).performClick();
        profile.findViewById(R.id.grade_row).performClick();
        ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grade_exam_list);
        // Clicks list position 0 with no view and id 0.
        grades.performItemClick(null, 0, 0);
        profile.findViewById(R.id.save).performClick();
        // Saving runs in the background; waitFor holds until the editor finishes itself.
        waitFor(profile::isFinishing);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The save reached the backend: the user info fetched from it is now exam-eligible.
        assertTrue(app.getMainApi().getUserInfo(0).isExamEligible());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("course").isVisible());
    }

    @Test
    public void unauthorizedGoesBackThroughSplash() throws Exception {
        MainActivity main = launch(true);
        // Expiring the current access token on the backend makes the next API call fail with an
        // AuthException.
        server.backend().expireToken(app.getAuthService().getToken().getAccessToken());
        Exception error = null;
        try {
            app.getMainApi().getUserInfo(0);
        } catch (Exception e) {
            error = e;
        }
        assertTrue(error instanceof AuthException);
        // handleError receives the AuthException directly; its relaunch of MainActivity with
        // need_splash shows up on the application's shadow.
        main.handleError(error);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("need_splash", false));
        // Only create() runs; the redirect to SplashActivity happens during creation and the
        // redirected activity finishes itself.
        MainActivity redirected = Robolectric.buildActivity(MainActivity.class, again).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(redirected.isFinishing());
    }

    /**
     * Starts the manifest's launcher on this device, follows it to the main screen and lets that
     * run a few seconds. For a returning user the stand-in's guest account of the device already
     * has an exam and a grade. The last screen the main screen opened is left in started.
     */
    private MainActivity launch(boolean returning) throws Exception {
        // A fixed id, so the HTTP login below and the app's own start refer to the same device
        // account.
        app.getDeviceRegistry().saveDeviceId("start-test-device");
        if (returning) {
            // Logs the device in with the app's configured client id and secret, then posts exam
            // and grade with the returned token type and access token as the Authorization header.
            JSONObject token = new JSONObject(post("url.api.device.login", null, "platform=2&device_id=start-test-device&client_id="
                    + app.getConfig("id.api.auth.clientId") + "&client_secret=" + app.getConfig("id.api.auth.clientSecret")));
            post("url.api.user.profile.update", token.getString("token_type") + " " + token.getString("access_token"), "exam=1&grade=1");
        }

        // The launcher component comes from the manifest, so whichever activity is declared there
        // is the one started.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(splash, launcher).setup();
        Intent next = null;
        // Up to 300 rounds of run(100), about 30 s of looper time. Each round drains every
        // recorded start and keeps only the one aimed at MainActivity, so splash and other screens
        // in between are skipped.
        for (int i = 0; i < 300 && next == null; i++) {
            run(100);
            // Implicit intents have no component, hence the null check before comparing class
            // names.
            for (Intent s; (s = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (s.getComponent() != null && MainActivity.class.getName().equals(s.getComponent().getClassName())) {
                    next = s;
                }
            }
        }
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Thirty rounds of run(100) give the main screen about three seconds of clock to load or
        // to redirect.
        for (int i = 0; i < 30; i++) {
            run(100);
        }
        // Drains the recorded starts, so started ends up holding the last one, or null if there
        // was none.
        for (Intent s; (s = shadowOf(app).getNextStartedActivity()) != null; ) {
            started = s;
        }
        return main;
    }

    /** Runs the main looper (and its clock) for the given time while background tasks finish. */
    private static void run(long millis) throws InterruptedException {
        // The real sleep lets worker threads post their results before the clock moves ahead by
        // the full span; run(100) sleeps 25 ms, then idles 100 ms of looper time.
        Thread.sleep(millis / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Posts a form to the URL stored under the config key and sends auth as the Authorization
     * header when it is not null; any status other than 200 fails the test, and the body comes
     * back as UTF-8 text.
     */
    private String post(String key, String auth, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getConfig(key)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap (real pixels under native
     * graphics mode), creates any missing parent folders and writes the PNG.
     */
    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

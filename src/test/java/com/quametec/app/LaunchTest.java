/*
 * Drives the app's launch path. Each test may first store an email in the "MyPref" preferences. It
 * then starts a splash screen through AppHost.launch, moves the main looper's clock past the
 * splash delay and reads which screen was requested from the started-activity queue. The start
 * screen's buttons are clicked directly, and the stored value and next screen are checked.
 * Screens.next removes one queued intent per call, so intents are read in the order they were
 * started.
 */
package com.quametec.app;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.AppHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's routing and the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void stub() throws Exception {
        // StubServer.start returns at once after the first call in this JVM, because it checks
        // whether http.proxyPort is already set.
        StubServer.start();
    }

    private void storeEmail(String email) {
        // commit writes synchronously, so the value is in place before the splash screen starts.
        // It uses the same file and key that the skip-button test reads back.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("email", email).commit();
    }

    /** Starts a splash screen and returns the screen it opens after its delay. */
    private String routeFrom(Class<? extends android.app.Activity> splash) throws Exception {
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), splash));
        // At 2900 ms of looper time nothing may have been started yet. After 100 ms more (3000 in
        // all) a screen must have been, so the route is requested in the window (2900, 3000].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("opened before the delay", Screens.next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // If nothing was started, next returns null and getComponent throws, so the test ends with
        // an error rather than an assertion failure.
        return Screens.next().getComponent().getClassName();
    }

    @Test
    public void launcherOpensStartScreenOnFreshInstall() throws Exception {
        assertEquals(StartActivity.class.getName(), routeFrom(SplashScreen.class));
    }

    @Test
    public void launcherOpensHomeForUserWithoutAccount() throws Exception {
        // "none" is the value the skip button stores (see the test below), and it is expected to
        // route to Home just as a real address does.
        storeEmail("none");
        assertEquals(HomeActivity.class.getName(), routeFrom(SplashScreen.class));
    }

    @Test
    public void guideScreenRoutesAsSplash() throws Exception {
        assertEquals(StartActivity.class.getName(), routeFrom(GuideScreen.class));
        // The first call already took its intent from the queue, so the second call's null check
        // starts from an empty queue; only the stored email differs between the two launches.
        storeEmail("maria@example.com");
        assertEquals(HomeActivity.class.getName(), routeFrom(GuideScreen.class));
    }

    @Test
    public void goingOnWithoutAccountStoresNoneAndOpensHome() throws Exception {
        StartActivity start = Screens.open(StartActivity.class);
        start.findViewById(R.id.btn_skip).performClick();
        assertEquals("none", start.getSharedPreferences("MyPref", 0).getString("email", null));
        // Taking this intent off the queue here is what lets routeFrom's null check pass on the
        // next line.
        assertEquals(HomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(HomeActivity.class.getName(), routeFrom(SplashScreen.class));
    }

    @Test
    public void signInButtonOpensSignIn() throws Exception {
        Screens.open(StartActivity.class).findViewById(R.id.btn_signin).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}

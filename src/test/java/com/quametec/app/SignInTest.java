/*
 * Fills in and submits the sign-in and forgotten-password forms against StubServer's users,
 * settles, then checks the stored "MyPref" values, the latest toast and the next started screen.
 * StubServer answers authLogin.php and forgetPass.php only over HTTPS, so these requests go
 * through its proxy tunnel. A refusal's Error text becomes the toast. On a refusal, or on an email
 * the form rejects, neither screen is expected to store anything or start another screen.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Sign-in and the forgotten password, on success, refusal and a bad email. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void stub() throws Exception {
        StubServer.start();
    }

    private MainActivity signIn(String email, String password) throws Exception {
        MainActivity screen = Screens.open(MainActivity.class);
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        // The click sends the request; open settled only the screen's start, so the settle that
        // follows waits for the answer and its handling.
        screen.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        return screen;
    }

    private ForgetActivity forget(String email) throws Exception {
        ForgetActivity screen = Screens.open(ForgetActivity.class);
        ((EditText) screen.findViewById(R.id.forget_email)).setText(email);
        screen.findViewById(R.id.btn_submit).performClick();
        // Same order as in signIn: type, click, then settle so the reset request and its answer
        // complete before the checks.
        AppHost.settle();
        return screen;
    }

    private static SharedPreferences pref(Activity screen) {
        return screen.getSharedPreferences("MyPref", 0);
    }

    @Test
    public void signInStoresUserAndOpensHome() throws Exception {
        MainActivity screen = signIn("maria@example.com", "stone123");
        // These three values match the email, UserName and Mobile fields that StubServer puts in a
        // success answer for the matching user.
        assertEquals("maria@example.com", pref(screen).getString("email", null));
        assertEquals("Maria", pref(screen).getString("UserName", null));
        assertEquals("5550101", pref(screen).getString("Mobile", null));
        assertEquals(HomeActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void signInShowsServersRefusal() throws Exception {
        MainActivity screen = signIn("maria@example.com", "wrong");
        // The toast shows the Error field of StubServer's sign-in refusal word for word.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(pref(screen).getString("email", null));
        assertNull(Screens.next());
    }

    @Test
    public void badlyFormedEmailIsNotSent() throws Exception {
        // "maria@example" and "maria.example.com" are both refused in the form. The field shows an
        // error and no request is sent, so no refusal toast can appear; ShadowToast starts each
        // test empty.
        MainActivity signIn = signIn("maria@example", "stone123");
        assertEquals("ENTER YOUR EMAIL", ((EditText) signIn.findViewById(R.id.input_email)).getError());
        ForgetActivity forget = forget("maria.example.com");
        assertEquals("ENTER YOUR EMAIL", ((EditText) forget.findViewById(R.id.forget_email)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
    }

    @Test
    public void forgetLinkOpensForgottenPassword() throws Exception {
        Screens.open(MainActivity.class).findViewById(R.id.forget).performClick();
        assertEquals(ForgetActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordReturnsToSignIn() throws Exception {
        ForgetActivity screen = forget("nikos@example.com");
        Intent back = Screens.next();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // StubServer's success answer for forgetPass.php also carries email, UserName and Mobile,
        // yet the screen is expected to store none of them.
        assertNull(pref(screen).getString("email", null));
        assertNull(pref(screen).getString("UserName", null));
    }

    @Test
    public void forgottenPasswordShowsServersRefusal() throws Exception {
        forget("nobody@example.com");
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
    }
}

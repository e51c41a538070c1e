/*
 * Exercises the app's entry screens: the splash screen's timed hand-off either to sign-in or, for
 * a stored user, to the grid, and each outcome of the sign-in form against the catalogue service.
 * Simulated time is advanced with the main looper's idleFor, and replies from the service are
 * awaited with waitFor. Each test checks the activity started next and what ended up in
 * preferences.
 */
package com.telvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void withoutAUserTheGifLoopOpensSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The GIF's three frames of 200 ms have not all run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After 700 ms in all the three 200 ms frames have run, so the hand-off falls between 400
        // and 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        next(splash, LoginRegLay.class);
    }

    @Test
    public void aStoredUserOpensTheGridWithTheSplashExtras() {
        // With a user stored, the splash opens the grid with newarrivals, a size cap of 50 and the
        // user's location.
        signedIn();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ProductItems.class.getName(), intent.getComponent().getClassName());
        assertEquals("newarrivals", intent.getStringExtra("menuname"));
        assertEquals("50", intent.getStringExtra("psizemax"));
        assertEquals("Jaipur", intent.getStringExtra("location"));
    }

    private LoginRegLay signIn(String server, String user, String password) {
        // Fills the three fields and presses sign-in without waiting, so each caller waits for the
        // outcome it expects.
        LoginRegLay login = Robolectric.buildActivity(LoginRegLay.class).setup().get();
        ((EditText) login.findViewById(R.id.serverip)).setText(server);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signin).performClick();
        return login;
    }

    private static String errorToast() {
        // Error toasts carry a custom view, so their text is read from its toast_error TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_error)).getText().toString();
    }

    @Test
    public void aGoodPairStoresTheSettingsAndOpensTheGrid() {
        // Entered without the trailing "/", which the other screens' paths need.
        String server = service.getAddress().substring(0, service.getAddress().length() - 1);
        final LoginRegLay login = signIn(server, "asha", "gold@123");
        waitFor(() -> login.isFinishing());
        // The stored Serverip has its trailing "/" again, so the app adds the "/" when the address
        // is entered without one.
        assertEquals(service.getAddress(), preferences.getString("Serverip", null));
        assertEquals("16", preferences.getString("UserId", null));
        assertEquals("Asha Mehta", preferences.getString("UserName", null));
        // Sign-in also makes wishlist the default cart, which the grid's heart relies on.
        assertEquals("wishlist", preferences.getString("defaultCart", null));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ProductItems.class.getName(), intent.getComponent().getClassName());
        assertEquals("newarrivals", intent.getStringExtra("menuname"));
        assertEquals("Jaipur", intent.getStringExtra("location"));
    }

    @Test
    public void aWrongPairShowsTheMessageAndStoresNothing() {
        signIn(service.getAddress(), "asha", "wrong");
        // A wrong password still gets a reply from the service, and that reply's message is shown
        // while nothing is stored.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", errorToast());
        assertNull(preferences.getString("UserId", null));
        assertNull(preferences.getString("Serverip", null));
    }

    @Test
    public void anUnreachableServerIsReported() {
        String server = service.getAddress();
        // Stopping the service makes the connection itself fail, which gives a different message
        // from a refused sign-in.
        service.stop();
        signIn(server, "asha", "gold@123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not reach the server", errorToast());
        assertNull(preferences.getString("UserId", null));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        LoginRegLay login = signIn(service.getAddress(), "asha", "");
        // The empty field is refused at once, with no wait, so the check runs before any request
        // is made; the idle that follows shows that nothing is started later either.
        assertEquals("Enter Password", errorToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

/*
 * Runs the app under Robolectric from SplashScreen through sign-in to the product grid, printing
 * what each screen shows. Sign-in points the app at the inherited service's address. Both the
 * sign-in reply and the product reply arrive through the Volley queue, so the test polls with
 * waitFor: first until the sign-in screen is finishing, then until the grid has an adapter. Each
 * grid row is then built through that adapter, and its description, tag and price are printed.
 */
package com.telvirio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start: the catalogue-service stand-in runs, the app starts at SplashScreen, the
 * GIF plays its loop, a user signs in and the product grid fills, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestSupport {

    @Test
    public void signInAndBrowse() {
        System.out.println("Catalogue service stand-in at " + service.getAddress());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("Screen: SplashScreen, playing splash.gif");
        // Advances the main looper's clock by one second, so any work the splash screen posted
        // with a delay inside that second runs before the next screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        final LoginRegLay login = next(splash, LoginRegLay.class);
        System.out.println("Screen: LoginRegLay; signing in as asha");
        ((EditText) login.findViewById(R.id.serverip)).setText(service.getAddress());
        ((EditText) login.findViewById(R.id.username)).setText("asha");
        ((EditText) login.findViewById(R.id.password)).setText("gold@123");
        login.findViewById(R.id.signin).performClick();
        // LoginRegLay calls finish only after a reply whose Response is "1", so this wait ends
        // only on a successful sign-in.
        waitFor(login::isFinishing);

        final ProductItems grid = next(login, ProductItems.class);
        waitFor(() -> grid.mGridView.getAdapter() != null);
        System.out.println("Screen: ProductItems, " + grid.mGridView.getAdapter().getCount() + " products at "
                + preferences.getString("LocationName", null) + ", newest first:");
        for (int i = 0; i < grid.mGridView.getAdapter().getCount(); i++) {
            View row = grid.mGridView.getAdapter().getView(i, null, grid.mGridView);
            System.out.println("  " + ((TextView) row.findViewById(R.id.description)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.rstag)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.price_text)).getText());
        }
    }
}

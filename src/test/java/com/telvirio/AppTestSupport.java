package com.telvirio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import catalogueservice.CatalogueService;

/**
 * Starts the catalogue-service stand-in for each test and drives the app from SplashScreen.
 */
public abstract class AppTestSupport {

    CatalogueService service;
    SharedPreferences preferences;
    HttpServer page;
    volatile String pageBody;
    final AtomicInteger pageAsked = new AtomicInteger();

    @Before
    public void startService() throws Exception {
        service = new CatalogueService(0, new File("stubs/catalogue-service"));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
        if (page != null) {
            page.stop(0);
        }
    }

    /** Points Serverip at a server on a free loopback port that answers every request with body. */
    void serverAnswers(String body) throws IOException {
        pageBody = body;
        if (page == null) {
            page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            page.createContext("/", exchange -> {
                byte[] bytes = pageBody.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
                pageAsked.incrementAndGet();
            });
            page.start();
        }
        preferences.edit().putString("Serverip", "http://127.0.0.1:" + page.getAddress().getPort() + "/").commit();
    }

    /** What a sign-in as asha (Jaipur) leaves in the settings. */
    void signedIn() {
        preferences.edit().putString("Serverip", service.getAddress()).putString("UserId", "16")
                .putString("UserName", "Asha Mehta").putString("LocationName", "Jaipur")
                .putString("defaultCart", "wishlist").commit();
    }

    /** Stores a product row in a cart table as the screens do, with a price in hundreds. */
    static void addToCart(String cart, String id, String sku, String price, String qty) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).Add_wishdata(cart, "1", id, id, "R" + id, sku, "Ring",
                "Bridal", "Solitaire", "18K Gold", "12", "", "Yellow", "5.600", "D-" + id, "2", price, "0", "", "0.50",
                "12", "2.00", "4", "1", "2026-11-28", "0", "yes", qty, "4.800", "Jaipur");
    }

    /** Runs the main looper until the condition holds; replies arrive from Volley's threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next screen the activity started, created from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's start with a signed-in user: SplashScreen, then the grid once its rows arrived. */
    ProductItems startGrid() {
        signedIn();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final ProductItems grid = next(splash, ProductItems.class);
        waitFor(() -> grid.mGridView.getAdapter() != null && grid.mGridView.getAdapter().getCount() > 0);
        return grid;
    }
}

package com.drabeto.alphahomesolution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import techservice.TechServer;

/** Starts the server stand-in on 127.0.0.1 for each test and points the app at it. */
public abstract class ServerTest {

    protected TechServer server;

    @Before
    public void startServer() throws IOException {
        server = new TechServer(0);
        System.setProperty("techservice.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("techservice.url");
    }

    /** Registers a technician who repairs ACs and TVs with the stand-in, and saves them as the registration does. */
    protected void register(String name, String phone, String zone) throws IOException {
        String techID = name + "_" + phone;
        new URL(server.url() + "techapppdonew.php?techname=" + name + "&techID=" + techID + "&techphone=" + phone
                + "&delhizone=" + zone + "&techappliance3=ac&techappliance4=tv").openStream().close();
        RuntimeEnvironment.getApplication().getSharedPreferences(RegNewActivity.SHARED_PREFS, 0).edit()
                .putString(RegNewActivity.TECHNAME, name).putString(RegNewActivity.TECHID, techID).commit();
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

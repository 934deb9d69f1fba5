package com.drabeto.alphahomesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import techservice.TechServer;

@RunWith(RobolectricTestRunner.class)
public class ShowProfileActivityTest extends ServerTest {

    private static String text(ShowProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        register("Ravi", "9876543210", "13-Rohini");
        TechServer.Tech tech = server.techs.get("Ravi_9876543210");
        tech.wallet = 250;

        for (boolean approved : new boolean[] {true, false}) {
            tech.approved = approved;
            ShowProfileActivity profile = Robolectric.buildActivity(ShowProfileActivity.class).setup().get();
            await(() -> !text(profile, R.id.textView18).isEmpty());
            assertEquals("Ravi", text(profile, R.id.textView5));
            assertEquals("\u20b9250", text(profile, R.id.textView7));
            assertEquals("13-Rohini", text(profile, R.id.textView11));
            assertEquals("  ac", text(profile, R.id.textView9));
            assertEquals("tv  ", text(profile, R.id.textView13));
            assertEquals(approved ? "Approved" : "Not Approved", text(profile, R.id.textView18));
            assertEquals(profile.getColor(approved ? R.color.colorGreen : R.color.colorRed),
                    ((TextView) profile.findViewById(R.id.textView18)).getCurrentTextColor());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkOnAWifiOnlyDeviceShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(ShowProfileActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void passbookButtonOpensThePassbookOfTheSavedTechnician() throws Exception {
        register("Ravi", "9876543210", "13-Rohini");
        ShowProfileActivity profile = Robolectric.buildActivity(ShowProfileActivity.class).setup().get();
        profile.findViewById(R.id.passbook_button).performClick();
        PassbookActivity passbook = Robolectric.buildActivity(PassbookActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals(server.url() + "passbook.php?techID=Ravi_9876543210",
                shadowOf((WebView) passbook.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

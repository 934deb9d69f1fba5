package com.drabeto.alphahomesolution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegNewActivityTest extends ServerTest {

    private final RegNewActivity reg = Robolectric.buildActivity(RegNewActivity.class).setup().get();

    private void fill(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private void assertRegisterToasts(String toast) {
        reg.findViewById(R.id.register_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registersWithTheServerAndTellsOfAFailure() throws Exception {
        fill(R.id.technametext, "Ravi Kumar");
        fill(R.id.techlastnametext, "Sharma");
        fill(R.id.techphonetext, "9876543210");
        fill(R.id.techaddresstext, "12 Main Rd, C&D Block");
        ((Spinner) reg.findViewById(R.id.spinner1)).setSelection(13);
        reg.findViewById(R.id.checkBox2).performClick();
        reg.findViewById(R.id.checkBox3).performClick();
        reg.findViewById(R.id.register_button).performClick();

        String techID = "Ravi Kumar_9876543210";
        await(() -> ("Registered " + techID).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.techs.get(techID).sent;
        assertEquals("Ravi Kumar", sent.get("techname"));
        assertEquals("9876543210", sent.get("techphone"));
        assertEquals("12 Main Rd, C&D Block", sent.get("techaddress"));
        assertEquals("13-Rohini", sent.get("delhizone"));
        assertEquals("", sent.get("techappliance1"));
        assertEquals("gyser", sent.get("techappliance2"));
        assertEquals("ac", sent.get("techappliance3"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("Token"));
        assertEquals(techID, reg.getSharedPreferences(RegNewActivity.SHARED_PREFS, 0).getString(RegNewActivity.TECHID, null));

        System.setProperty("techservice.url", "http://127.0.0.1:9/");
        reg.findViewById(R.id.register_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Registration failed: "));
    }

    @Test
    public void eachMissingFieldGivesItsToastAndSendsNothing() {
        assertRegisterToasts("please Fill Name");
        fill(R.id.technametext, "Ravi");
        assertRegisterToasts("please Fill Your last Name");
        fill(R.id.techlastnametext, "Sharma");
        assertRegisterToasts("please Fill Phone Number");
        fill(R.id.techphonetext, "98765");
        assertRegisterToasts("please Fill Address");
        fill(R.id.techaddresstext, "12 Main Rd");
        assertRegisterToasts("please Fill your location");
        ((Spinner) reg.findViewById(R.id.spinner1)).setSelection(13);
        assertRegisterToasts("please Fill correct 10 digit mobile no");

        assertEquals(6, ShadowToast.shownToastCount());
        assertTrue(server.techs.isEmpty());
    }

    @Test
    public void infoAndKycOpenTheirScreensAndKycUploads() throws Exception {
        register("Asha", "9811111111", "13-Rohini");
        reg.findViewById(R.id.buttonInfo).performClick();
        Intent info = shadowOf(reg).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        Robolectric.buildActivity(InfoActivity.class, info).setup();

        reg.findViewById(R.id.uploadkyc).performClick();
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        kyc.findViewById(R.id.pickkyc).performClick();
        Intent pick = shadowOf(kyc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File image = File.createTempFile("kyc", ".png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        Files.write(image.toPath(), png);
        shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> "KYC received: 8 bytes for Asha_9811111111".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(png, server.techs.get("Asha_9811111111").kyc);
    }
}

package com.drabeto.alphahomesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowCallActivityTest {

    private ShowCallActivity calls;
    private WebView web;
    private WebViewClient client;

    @Before
    public void openLeads() {
        System.setProperty("techservice.url", "http://127.0.0.1:9/");
        RuntimeEnvironment.getApplication().getSharedPreferences(ShowCallActivity.SHARED_PREFS, 0).edit()
                .putString(ShowCallActivity.TECHID, "Ravi_9876543210").commit();
        calls = Robolectric.buildActivity(ShowCallActivity.class).setup().get();
        web = calls.findViewById(R.id.webview);
        client = shadowOf(web).getWebViewClient();
    }

    @After
    public void clearServer() {
        System.clearProperty("techservice.url");
    }

    @Test
    public void loadsTheLeadsOfTheSavedTechnician() {
        assertEquals("http://127.0.0.1:9/showcalluv.php?techID=Ravi_9876543210", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void telLinkAsksForThePermissionThenCallsAndOtherLinksStayInTheWebView() {
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:9810000001"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(calls).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(calls).getNextStartedActivity().getAction());
        assertNull(shadowOf(calls).getNextStartedActivity());
        shadowOf(calls.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:9810000001"));
        Intent call = shadowOf(calls).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000001", call.getDataString());

        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:9/lead.php"));
        shadowOf(web).setCanGoBack(true);
        calls.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(calls.isFinishing());
        shadowOf(web).setCanGoBack(false);
        calls.onBackPressed();
        assertTrue(calls.isFinishing());
    }

    @Test
    public void loadErrorShowsTheDialogAndTryAgainRestarts() {
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://127.0.0.1:9/");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isFinishing());
        assertEquals(ShowCallActivity.class.getName(), shadowOf(calls).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Shows the technician's call leads in a WebView that loads a server page keyed by the technician
 * ID saved at registration. onCreate reads that ID from shared preferences, loads the page, and
 * sets a client that replaces load errors with a retry dialog and turns tel: links into direct
 * phone calls. Back presses walk the WebView history before leaving the screen.
 */
package com.drabeto.alphahomesolution;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ShowCallActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * The file name and key letters match what RegNewActivity writes. If one side changes, these
     * lookups return the "" default.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TECHNAME = "a";
    public static final String TECHPHONE = "b";
    public static final String TECHADDRESS = "d";
    public static final String DELHIZONE = "c";
    public static final String TECHAPPLIANCE = "e";
    public static final String TECHPASS = "f";
    public static final String TECHID = "g";

    private String techNameString;
    private String techPhoneString;
    private String techAddressString;
    private String delhiZoneString;
    private String techApplianceString;
    private String techPassString;
    private String techIDString;
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_call);

        Toast.makeText(ShowCallActivity.this, "Loading,Please Wait......", Toast.LENGTH_SHORT).show();
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        getSupportActionBar().hide();

        // This must run before loadUrl because the URL needs techIDString. If nothing was saved,
        // the request goes out with an empty techID.
        loadData();

        webView.loadUrl(Server.url("showcalluv.php?techID=")+Uri.encode(techIDString));
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An exception from stopLoading is ignored so that the dialog is still shown.
                try{view.stopLoading();}catch(Exception e){}

                if(view.canGoBack()){view.goBack();}

                // Loading a blank page hides the WebView's own error page behind the dialog.
                view.loadUrl("about:blank");
                AlertDialog alertDialog = new AlertDialog.Builder(ShowCallActivity.this).create();
                alertDialog.setTitle("NO INTERNET");
                alertDialog.setMessage("Turn ON your Internet Connection to Get CALL Leads .");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing and then starting the same intent recreates the
                                // screen, which loads the page again.
                                finish();
                                startActivity(getIntent());



                            }
                        });

                alertDialog.show();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:"))
                {
                    // Without CALL_PHONE, the app asks for the permission with request code 1 and
                    // consumes the link. No call is placed on this tap, so the link has to be
                    // followed again after permission is granted.
                    if (ContextCompat.checkSelfPermission(ShowCallActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(ShowCallActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},1);
                        return true;
                    }
                    // ACTION_CALL dials straight away instead of opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load non-tel: links itself.
                return false;
            }
        });

    }
    /**
     * This client loads every requested URL in the same WebView and reports it as handled, so
     * links never open in an outside browser.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            view.loadUrl(url);
            return true;

        }

    }
    /**
     * Keys that were never written give "", so this is safe to call before registration.
     */
    public void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

        techNameString = sharedPreferences.getString(TECHNAME, "");
        techPhoneString = sharedPreferences.getString(TECHPHONE, "");
        techAddressString = sharedPreferences.getString(TECHADDRESS, "");
        delhiZoneString = sharedPreferences.getString(DELHIZONE, "");
        techApplianceString = sharedPreferences.getString(TECHAPPLIANCE, "");
        techPassString = sharedPreferences.getString(TECHPASS, "");
        techIDString = sharedPreferences.getString(TECHID, "");

    }
    @Override
    public void onBackPressed() {
        // Back first steps back through pages opened inside the WebView, and closes the activity
        // only when there is no page history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

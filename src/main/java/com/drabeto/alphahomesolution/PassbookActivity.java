package com.drabeto.alphahomesolution;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class PassbookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_call);
        getSupportActionBar().hide();

        String techIDString = getSharedPreferences(ShowCallActivity.SHARED_PREFS, MODE_PRIVATE)
                .getString(ShowCallActivity.TECHID, "");
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Server.url("passbook.php?techID=") + Uri.encode(techIDString));
    }
}

package com.drabeto.alphahomesolution;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

/** Reads the device's push token when it is refreshed; the registration sends the token itself. */
public class FirebaseInstanceIDService {

    private static final String TAG = "FirebaseInstanceIDService";

    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}

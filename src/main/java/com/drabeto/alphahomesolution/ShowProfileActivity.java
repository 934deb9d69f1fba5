/*
 * Shows the registered technician's profile. The name comes from shared preferences, while wallet
 * balance, location, appliances and approval status come from a server response fetched in the
 * background and parsed as a JSON array. onCreate reads the stored ID, starts the request, and
 * then binds the TextViews. The result is applied on the main thread only after onCreate has
 * returned, so those views are already assigned. A separate connectivity check offers a retry
 * dialog that restarts the activity, and showPassbook opens the passbook screen.
 */
package com.drabeto.alphahomesolution;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowProfileActivity extends AppCompatActivity {
    /**
     * This preferences file and its key letters are shared with RegNewActivity, which writes them
     * at registration.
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
    private TextView textViewAppliance1;
    private TextView textViewWallet;
    private TextView textViewLocation;
    private TextView textViewAppliance3;
    private TextView textViewApprove;
    private TextView textViewName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();

        // This has to come first because both the name shown below and the request URL depend on
        // the stored values.
        loadData();

        textViewName = findViewById(R.id.textView5);
        textViewName.setText(techNameString);


        // The request starts before the views below are looked up. onPostExecute cannot run until
        // onCreate finishes on the main thread, so showProfile always finds them assigned.
        getJSON(Server.url("showprofile.php?techID=")+Uri.encode(techIDString));




        textViewWallet = findViewById(R.id.textView7);
        textViewLocation = findViewById(R.id.textView11);
        textViewAppliance1 = findViewById(R.id.textView9);
        textViewAppliance3 = findViewById(R.id.textView13);
        textViewApprove = findViewById(R.id.textView18);




        // This check runs after the request has already started. Offline, the request fails
        // quietly and this dialog is the only thing the user sees.
        if (isInternetOn())
        {
            Toast.makeText(ShowProfileActivity.this, "Loading,Please Wait......", Toast.LENGTH_SHORT).show();




        }else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(ShowProfileActivity.this).create();
                alertDialog.setTitle("NO INTERNET");
                alertDialog.setMessage("Turn ON your Internet Connection  .");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing and then restarting with the same intent runs the
                                // whole load again.
                                finish();
                                startActivity(getIntent());



                            }
                        });

                alertDialog.show();
            }

    }


    private void getJSON(final String urlWebService)
    {
        class GetJSON extends AsyncTask<Void, Void, String>
        {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


                try {
                    // A body that is not a JSON array, or an object missing one of the expected
                    // keys, throws JSONException. The exception is printed and the views keep
                    // their layout text.
                    showProfile(s);



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    URL url = new URL(urlWebService);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String json;
                    while ((json = bufferedReader.readLine()) != null) {
                        sb.append(json + "\n");
                    }
                    bufferedReader.close();
                    return sb.toString().trim();
                } catch (Exception e) {
                    // On any failure null is returned, and showProfile treats null as nothing to
                    // show.
                    return null;
                }
            }
        }


        new GetJSON().execute();
    }




    private void showProfile(String json) throws JSONException
    {
        // A null or empty response leaves every view as it was.
        if (json == null || json.isEmpty())
        {

        }
        else
        {
            JSONArray jsonArray = new JSONArray(json);
            // Each object overwrites the same views, so when the array has several objects the
            // last one is what stays on screen.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject obj = jsonArray.getJSONObject(i);

                String walletblanace = obj.getString("walletbalance");
                String techlocation = obj.getString("techlocation");
                String techapliance1 = obj.getString("techappliance1");
                String techapliance2 = obj.getString("techappliance2");
                String techapliance3 = obj.getString("techappliance3");
                String techapliance4 = obj.getString("techappliance4");
                String techapliance5 = obj.getString("techappliance5");
                String techapliance6 = obj.getString("techappliance6");
                String approvestatus = obj.getString("approvestatus");

                // The balance is shown after the rupee sign; for example, "250" becomes "₹250".
                textViewWallet.setText("\u20b9"+walletblanace);
                textViewLocation.setText(techlocation);
                // Each row joins three appliances with single spaces, so an empty value leaves a
                // double space; for example, "ac", "" and "tv" give "ac  tv".
                textViewAppliance1.setText(techapliance1 +" "+ techapliance2 +" " + techapliance3);
                textViewAppliance3.setText(techapliance4 +" "+ techapliance5 + " " +techapliance6);
                // The match ignores case, so "APPROVE" also gives a green "Approved". Any other
                // value, including an empty one, gives a red "Not Approved".
                if (approvestatus.equalsIgnoreCase("approve"))
                {
                    textViewApprove.setTextColor(ContextCompat.getColor(this, R.color.colorGreen));
                    textViewApprove.setText("Approved");
                }
                else
                {
                    textViewApprove.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
                    textViewApprove.setText("Not Approved");
                }


            }


        }
    }
    int ringCount = 1 ;



    /**
     * Keys that were never written give "", which makes the request go out with an empty techID.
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

    /**
     * Returns true when mobile or wifi is connected or connecting. Every other case returns false,
     * including a network type that state reports as null.
     */
    public final boolean isInternetOn() {
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
        {
            return true;

        }

        else if ( state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
        { return false; }
        return false;
    }

    /** The state of a network type, or null where the device has no such network (a wifi-only tablet has no mobile). */
    private static NetworkInfo.State state(ConnectivityManager conMgr, int type) {
        NetworkInfo info = conMgr.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }

    /**
     * The View argument is not used. The public void name(View) form is what a layout's
     * android:onClick attribute needs.
     */
    public void showPassbook(View view)
    {
        Intent intent = new Intent(ShowProfileActivity.this, PassbookActivity.class);
        startActivity(intent);
    }
}

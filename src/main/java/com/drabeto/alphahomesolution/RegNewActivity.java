/*
 * Runs the technician registration form: it validates the typed fields, saves the technician's
 * identity to shared preferences, reads it back, and sends it in a background GET request with the
 * messaging token. On each Register tap, selectappliance first copies the six checkbox states into
 * the static appliance fields, and those fields are then appended to the request URL. The server's
 * reply, or an error text, is shown as a toast. Two more buttons open the KYC and info screens.
 */
package com.drabeto.alphahomesolution;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RegNewActivity extends AppCompatActivity{

    /**
     * Each checkbox stands for one appliance in selectappliance: cb washing machine, cb2 geyser,
     * cb3 AC, cb4 TV, cb5 microwave, cb6 refrigerator.
     */
    CheckBox cb;
    CheckBox cb2;
    CheckBox cb3;
    CheckBox cb4;
    CheckBox cb5;
    CheckBox cb6;


    public String techID;
    /**
     * ShowCallActivity and ShowProfileActivity read this same preferences file with the same key
     * letters, so a key changed here must change there too.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TECHNAME = "a";
    public static final String TECHPHONE = "b";
    public static final String TECHADDRESS = "d";
    public static final String DELHIZONE = "c";
    public static final String TECHID = "g";
    /**
     * These are static, so they are shared by every instance of this activity. selectappliance
     * sets each one to either "" or one fixed appliance word.
     */
    public static String techAppliance1 = "";
    public static String techAppliance2 = "";
    public static String techAppliance3 = "";
    public static String techAppliance4 = "";
    public static String techAppliance5 = "";
    public static String techAppliance6 = "";


    private EditText techName;
    private EditText techLastName;
    private EditText techPhone;
    private EditText techAddress;
    private Spinner delhiZone;
    private Spinner techAppliance;
    private Button registerButton;
    private Button buttonInfo;
    private Button openkycActivitybutt;

    /**
     * These are filled by loadData from the preferences, not from the views, and they are what the
     * request URL is built from.
     */
    private String techNameString;
    private String techPhoneString;
    private String techAddressString;
    private String delhiZoneString;
    private EditText techPass;
    private String techIDString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getSupportActionBar().hide();

        cb=findViewById(R.id.checkBox);
        cb2=findViewById(R.id.checkBox2);
        cb3=findViewById(R.id.checkBox3);
        cb4=findViewById(R.id.checkBox4);
        cb5=findViewById(R.id.checkBox5);
        cb6=findViewById(R.id.checkBox6);

        // The device is subscribed to the "test" messaging topic each time this screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        new FirebaseInstanceIDService().onTokenRefresh();

///////////////// DELHI SPINNER ZONE ////////////////////////////////////
        Spinner spin = findViewById(R.id.spinner1);


        // The first entry is a placeholder. The validation in the Register handler rejects it by
        // exact text, so the two strings must stay identical.
        String[] spinner_elements = {"Select Your Location","1-Narela","2-Burari","3-Timarpur","4-Adarsh_Nagar","5-Badli","6-Rithala","7-Bawana","8-Mundka","9-Kirari","10-Sultan_Pur_Majra","11-Nangloi_Jat","12-Mangol_Puri","13-Rohini","14-Shalimar_Bagh","15-Shakur_Basti","16-Tri_Nagar","17-Wazirpur","18-Model_Town","19-Sadar_Bazar","20-Chandni_Chowk","21-Matia_Mahal","22-Ballimaran","23-Karol_Bagh","24-Patel_Nagar","25-Moti_Nagar","26-Madipur","27-Rajouri_Garden","28-Hari_Nagar","29-Tilak_Nagar","30-Janakpuri","31-Vikaspuri","32-Uttam_Nagar","33-Dwarka","34-Matiala","35-Najafgarh","36-Brijwasan","37-Palam","38-Delhi_Cantt","39-Rajinder_Nagar","40-New_delhi","41-Jangpura","42-Kasturba_Nagar","43-Malviya_Nagar","44-R_K_Puram","45-Mehrauli","46-Chhatarpur","47-Deoli","48-Ambedkar_Nagar","49-Sangam_Vihar","50-Greater_Kailash","51-Kalkaji","52-Tughlakabad","53-Badarpur","54-Okhla","55-Trilokpuri","56-Kondli","57-Patparganj","58-Laxmi_Nagar","59-Vishwas_Nagar","60-Krishna_Nagar","61-Gandhi_Nagar","62-Shahdara","63-Seemapuri","64-Rohtas_Nagar","65-Seelampur","66-Ghonda","67-Babarpur","68-Gokalpur","69-Mustafabad","70-Karawal_Nagar","noida_zone_1","noida_zone_2","noida_zone_3","noida_zone_4","noida_zone_5","noida_zone_6","noida_zone_7","noida_zone_8","noida_zone_9","noida_zone_10","gurugram_zone_1","gurugram_zone_2","gurugram_zone_3","gurugram_zone_4","gurugram_zone_5","gurugram_zone_6","gurugram_zone_7","gurugram_zone_8","gurugram_zone_9","gurugram_zone_10", };
        ArrayAdapter<String> spinner_adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinner_elements);
        spin.setAdapter(spinner_adapter);


        ///////////////// DELHI SPINNER ZONE END ////////////////////////////////////




        techName = findViewById(R.id.technametext);
        techLastName = findViewById(R.id.techlastnametext);
        techPhone = findViewById(R.id.techphonetext);
        techAddress = findViewById(R.id.techaddresstext);
        // This is the same spinner as spin above. It is kept in a field so the click handler and
        // saveData can read the selected zone.
        delhiZone = findViewById(R.id.spinner1);
        registerButton = findViewById(R.id.register_button);
        buttonInfo = findViewById(R.id.buttonInfo);
        openkycActivitybutt = findViewById(R.id.uploadkyc);




        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This refreshes the static appliance fields from the current checkboxes before
                // anything else. Passing null works because selectappliance never reads its view
                // argument.
                selectappliance(null);









                // The checks run in order, and the first one that fails shows its toast and stops
                // the registration. Only an empty field fails, so a field holding just spaces
                // passes.
                if (techName.getText().toString().equals(""))
                {
                    Toast.makeText(RegNewActivity.this, "please Fill Name", Toast.LENGTH_SHORT).show();

                } else if (techLastName.getText().toString().equals(""))
                {
                    Toast.makeText(RegNewActivity.this, "please Fill Your last Name", Toast.LENGTH_SHORT).show();

                }
                else if (techPhone.getText().toString().equals(""))
                {
                    Toast.makeText(RegNewActivity.this, "please Fill Phone Number", Toast.LENGTH_SHORT).show();

                } else if (techAddress.getText().toString().equals(""))
                {
                    Toast.makeText(RegNewActivity.this, "please Fill Address", Toast.LENGTH_SHORT).show();

                } else if (delhiZone.getSelectedItem().toString().equals("Select Your Location"))
                {
                    Toast.makeText(RegNewActivity.this, "please Fill your location", Toast.LENGTH_SHORT).show();

                }
                    else if (techPhone.getText().toString().length()<10)
                    {
                        Toast.makeText(RegNewActivity.this, "please Fill correct 10 digit mobile no", Toast.LENGTH_SHORT).show();

                    }


                else {

                    // The ID is name, underscore, phone; for example, "tech" and "9876543210" give
                    // "tech_9876543210". saveData builds the stored ID the same way, so both
                    // values match.
                    techID = techName.getText().toString()+"_"+techPhone.getText().toString();

                    // apply() updates the in-memory preferences at once and writes to disk later.
                    // That is why loadData, called right after, already sees the new values.
                    saveData();
                    loadData();
                    // The token is read synchronously and sent URL-encoded in the Token parameter.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    Toast.makeText(RegNewActivity.this, techID, Toast.LENGTH_SHORT).show();
                    Toast.makeText(RegNewActivity.this, techIDString, Toast.LENGTH_SHORT).show();

                    // The text fields are encoded with Uri.encode, while the appliance values are
                    // appended as they are. An unchecked appliance still sends its parameter with
                    // an empty value, such as "&techappliance2=".
                    getJSON(Server.url("techapppdonew.php?techname=") + Uri.encode(techNameString) + "&techID=" + Uri.encode(techIDString) + "&techphone=" + Uri.encode(techPhoneString) + "&techaddress=" + Uri.encode(techAddressString) + "&delhizone=" + Uri.encode(delhiZoneString) +  "&techappliance1=" + techAppliance1
                            +  "&techappliance2=" + techAppliance2+ "&techappliance3=" + techAppliance3+ "&techappliance4=" + techAppliance4+ "&techappliance5=" + techAppliance5+ "&techappliance6=" + techAppliance6+ "&Token=" + Uri.encode(token));


                }
            }
        });


        openkycActivitybutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openkycActivity();

            }
        });
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoActivity();
            }
        });
    }


    /**
     * This starts the KYC screen without finishing this one, so Back returns to the form.
     */
    public void openkycActivity() {
        Intent intent = new Intent(this, KycActivity.class);
        startActivity(intent);
    }
    public void openInfoActivity()
    {
        Intent intent = new Intent(this,InfoActivity.class);
        startActivity(intent);
    }




    /**
     * This writes the ID, name, phone, address and selected zone straight from the views. apply()
     * returns without waiting for the disk write.
     */
    public void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TECHID, techName.getText().toString()+"_"+techPhone.getText().toString());
        editor.putString(TECHNAME, techName.getText().toString());
        editor.putString(TECHPHONE, techPhone.getText().toString());
        editor.putString(TECHADDRESS, techAddress.getText().toString());
        editor.putString(DELHIZONE, delhiZone.getSelectedItem().toString());
        editor.apply();
    }

    /**
     * A key that was never saved gives "" rather than null.
     */
    public void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

        techNameString = sharedPreferences.getString(TECHNAME, "");
        techPhoneString = sharedPreferences.getString(TECHPHONE, "");
        techAddressString = sharedPreferences.getString(TECHADDRESS, "");
        delhiZoneString = sharedPreferences.getString(DELHIZONE, "");
        techIDString = sharedPreferences.getString(TECHID, "");


    }





    /**
     * A local AsyncTask does the network read off the main thread, and its result comes back to
     * onPostExecute on the main thread.
     */
    private void getJSON(final String urlWebService) {
        class GetJSON extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Whatever string doInBackground returned is shown: the trimmed server body or the
                // failure text. The body is not parsed.
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    URL url = new URL(urlWebService);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    StringBuilder sb = new StringBuilder();
                    // getInputStream throws for HTTP error statuses and for connection failures.
                    // Both end up in the catch below.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String json;
                    // The body is read line by line and joined with newlines, then trimmed, so a
                    // leading or trailing blank line disappears.
                    while ((json = bufferedReader.readLine()) != null) {
                        sb.append(json + "\n");
                    }
                    bufferedReader.close();
                    return sb.toString().trim();
                } catch (Exception e) {
                    // Any exception, including a malformed URL, becomes a readable message instead
                    // of crashing the task.
                    return "Registration failed: " + e.getMessage();
                }
            }
        }


        new GetJSON().execute();
    }


    /**
     * Each checkbox controls only its own slot. Clearing unchecked slots to "" stops a value from
     * an earlier tap from being sent again.
     */
    public void selectappliance(View view) {

        if (cb.isChecked())
        {
            techAppliance1 = "washing_machine";
        }else techAppliance1 = "";
        if (cb2.isChecked())
        {
            techAppliance2 = "gyser";
        }else techAppliance2 = "";
        if (cb3.isChecked())
        {
            techAppliance3 = "ac";
        }else techAppliance3 = "";
        if (cb4.isChecked())
        {
            techAppliance4 = "tv";
        }else techAppliance4 = "";
        if (cb5.isChecked())
        {
            techAppliance5 = "microwave";
        }else techAppliance5="";
        if (cb6.isChecked())
        {
            techAppliance6 = "refrigerator";
        }else techAppliance6 = "";

    }

}

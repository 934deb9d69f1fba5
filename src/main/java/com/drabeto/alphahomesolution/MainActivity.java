package com.drabeto.alphahomesolution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
    }

    public void openRegister(View view) {
        startActivity(new Intent(MainActivity.this, RegNewActivity.class));
    }

    public void openCallLeads(View view) {
        startActivity(new Intent(MainActivity.this, ShowCallActivity.class));
    }

    public void openProfile(View view) {
        startActivity(new Intent(MainActivity.this, ShowProfileActivity.class));
    }
}

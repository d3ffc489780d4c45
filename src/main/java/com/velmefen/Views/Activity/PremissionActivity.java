/*
 * Gates entry to the photo flow on four runtime permissions: external storage write and read,
 * camera and phone state. PhonePermission requests the set while any of it is missing.
 * GotoDashboard goes on only once all four are granted; it then records the first run, switches
 * the AMOLED display preference on and opens ChoosePhoto.
 */
package com.velmefen.Views.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.ui.helper.PreferenceHelper;

import com.velmefen.R;
import com.velmefen.Utils.PermissionHelper;

public class PremissionActivity extends AppCompatActivity {

    PreferenceHelper prefs;
    /**
     * The same array drives both the check and the request, so both always cover the same four
     * permissions.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,


    };

    public void GotoDashboard(View view) {
        if (!PermissionHelper.hasPermissions(PremissionActivity.this, permissions)) {
            Toast.makeText(PremissionActivity.this, "Pleas give compulsory permission", Toast.LENGTH_LONG).show();
        } else {
            prefs.putString("OneTimeRun", "1");
            // Stored as "1", so DashBoard starts with its display switch checked, and checking it
            // there enqueues the worker.
            prefs.putString("AmoldDisplay", "1");
            startActivity(new Intent(PremissionActivity.this, ChoosePhoto.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission);
        // The click handlers use prefs, so they rely on it being created here before any tap.
        prefs = new PreferenceHelper(this);

    }

    public void PhonePermission(View view) {
        if (!PermissionHelper.hasPermissions(PremissionActivity.this, permissions)) {
            PermissionHelper.requestPermissions(PremissionActivity.this, 1, permissions);

        } else
            Toast.makeText(PremissionActivity.this, "You already give permission about READ & WRITE Permission", Toast.LENGTH_LONG).show();
    }


}

/*
 * Shows the activity_maneditor layout and nothing more; there is no logic of its own here.
 */
package com.velmefen.Views.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velmefen.R;

public class Maneditor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maneditor);
    }
}

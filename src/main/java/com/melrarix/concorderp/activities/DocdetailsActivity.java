/*
 * Displays the document-details layout and holds no logic of its own.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

public class DocdetailsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docdetails);
    }
}

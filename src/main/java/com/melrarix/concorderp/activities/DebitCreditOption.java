/*
 * Shows a choice between a debit note and a credit note. Each choice opens
 * DebitCreditStepwiseEntry with the entry type extra set to "dr" or "cr".
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

import unnamed.AppConstants;

public class DebitCreditOption extends AppCompatActivity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_debit_credit_option );

        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        findViewById(R.id.debit_note_entry).setOnClickListener(this::onDebitNoteClicked);
        findViewById(R.id.credit_note_entry).setOnClickListener(this::onCreditNoteClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * "dr" and "cr" are the entry type values the entry screens switch on; any other value matches
     * none of their cases.
     */
    private void onDebitNoteClicked(View v) {
        Intent intent = new Intent(DebitCreditOption.this, DebitCreditStepwiseEntry.class);
        intent.putExtra(AppConstants.entryType,"dr");
        startActivity(intent);
    }

    private void onCreditNoteClicked(View v) {
        Intent intent = new Intent(DebitCreditOption.this, DebitCreditStepwiseEntry.class);
        intent.putExtra(AppConstants.entryType,"cr");
        startActivity(intent);
    }
}

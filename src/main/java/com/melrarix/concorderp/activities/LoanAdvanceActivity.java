package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.melrarix.concorderp.R;

import unnamed.ActivityLoanAdvanceBinding;
import unnamed.AppConstants;

/**
 * "Loan / Advance" task of the task launcher: the user chooses the category of the advance and
 * whether a fixed amount or a lumpsum is asked for. The choice is kept in the preferences that
 * AdvanceEntry reads (category, sub type), and AdvanceEntry opens to post a new entry.
 */
public class LoanAdvanceActivity extends CommonBaseActivity {

    public ActivityLoanAdvanceBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoanAdvanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backicon.setOnClickListener(v -> onBackPressed());
        binding.continueBtn.setOnClickListener(v -> openEntry());
    }

    private void openEntry() {
        RadioButton category = findViewById(binding.categoryGroup.getCheckedRadioButtonId());
        RadioButton subType = findViewById(binding.subTypeGroup.getCheckedRadioButtonId());
        getPrefs().edit()
                .putString(AppConstants.CATEGORY, category != null ? category.getText().toString() : "")
                .putString(AppConstants.SUB_TYPE, subType != null ? subType.getText().toString() : "")
                .apply();
        Intent intent = new Intent(this, AdvanceEntry.class);
        // A new entry: AdvanceEntry posts it to the server instead of handing it back.
        intent.putExtra(AppConstants.ENTRY_ID, "0");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}

/*
 * Second step of a debit/credit entry screen: the entry_type argument, "dr" or "cr", decides the
 * titles and which amount field is editable for the counter accounts. The user picks an account
 * through a list activity whose result lands in onActivityResult, then types an amount; addEntry
 * validates, shows a row and appends a matching JSONObject to entryRows, and each row's delete
 * button removes both. The host activity must be DebitCreditStepwiseEntry, since context is cast
 * to it; it reads the rows through getEntries and supplies the totals shown in setUserVisibleHint.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DebitCreditStepwiseEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DebitCreditSecondStepFragment extends BaseFragment {
    public String entryType;
    public LinearLayout dynamicContainer;
    public LayoutInflater inflater ;
    public TextView account2Title;
    public TextView account1Title;
    public android.widget.TextView creditText;
    public android.widget.TextView debitText;
    public android.widget.TextView accountText;
    public ConcordEdittext accountInput;
    public ConcordEdittext creditInput;
    public ConcordEdittext debitInput;
    /**
     * Id of the account chosen in the picker; it is reset to empty after every added row, and the
     * visible name is cleared too.
     */
    public String accountId;
    /**
     * Rows handed to the host by getEntries; each element is the same JSONObject instance that is
     * set as the tag of its row's delete button.
     */
    public ArrayList<JSONObject> entryRows;
    /**
     * Sent with the picker request; onActivityResult tests the literal 200, so both must change
     * together.
     */
    public int accountRequestCode = 200;
    /**
     * Rebuilt on each addEntry call, so it only holds the most recent row.
     */
    public JSONObject entryJson;
    public SharedPreferences prefs;
    public String mainUrl;
    public String token;
    public String userId;

    @Override
    public int getLayoutId() {
        return R.layout.second_step_debit_credit;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments(); // Get the arguments passed to the fragment
        if (arguments != null) {
            entryType = arguments.getString("entry_type"); // Retrieve the entry type
        }
        // Rows are inflated with the host activity's inflater, which needs context to be a
        // DebitCreditStepwiseEntry.
        inflater = ((DebitCreditStepwiseEntry) context).getLayoutInflater();
        entryRows = new ArrayList<>();

        account1Title = view.findViewById(R.id.ac1title);
        accountText = view.findViewById(R.id.acount);

        debitText = view.findViewById(R.id.debit);
        creditText = view.findViewById(R.id.credit);
        account2Title = view.findViewById(R.id.ac2title);
        prefs = context.getSharedPreferences(
                getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // mainUrl, userId and token come from getPreferences(), while launchAccountPicker reads
        // the token again from prefs.
        mainUrl = getPreferences().getString("main_url", "");

        userId = getPreferences().getString("user_id", "");
        token = getPreferences().getString("token", "");
        dynamicContainer = view.findViewById(R.id.dynamic_linear);
        accountInput = view.findViewById(R.id.account2_in);
        creditInput = view.findViewById(R.id.creditac2);
        debitInput = view.findViewById(R.id.debitac2);

        accountInput.setOnClickListener(this::launchAccountPicker);
        // For "dr" the first account is the debit side, so rows added here are credits and only
        // the credit field is editable; "cr" is the mirror case, and other values leave both
        // fields as the layout set them.
        switch (entryType) {
            case "dr":
                account1Title.setText(getString(R.string.debit_account_details));
                account2Title.setText(getString(R.string.credit_account_details));
                // Disable debit field if entryType is "dr"
                debitInput.setEnabled(false);
                debitInput.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
                creditInput.setEnabled(true);
                creditInput.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.date_background));
                break;
            case "cr":
                account1Title.setText(getString(R.string.credit_account_details));
                account2Title.setText(getString(R.string.debit_account_details));
                // Disable credit field if entryType is "cr"
                creditInput.setEnabled(false);
                creditInput.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
                debitInput.setEnabled(true);
                debitInput.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.date_background));                break;
        }



        // The add button builds one row from the current inputs through addEntry.
        view.findViewById(R.id.add_task).setOnClickListener(this::addEntry);
    }

    private void launchAccountPicker(View view) {
        // The extras tell the list activity which endpoint to call with which params, which JSON
        // keys give the id and the name, and that only one item may be picked; the choice comes
        // back through onActivityResult under accountRequestCode.
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_account");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti",false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Account");
        startActivityForResult(intent, accountRequestCode);

    }

    private void addEntry(View view) {
        // Checks run in order, account first and then the amount; a failed check shows a toast and
        // returns, keeping the inputs as they are.
        if (TextUtils.isEmpty(Objects.requireNonNull(accountInput.getText()).toString())) {
            Toast.makeText(context, "Select Account first", Toast.LENGTH_SHORT).show();
            return;
        }
        entryJson = new JSONObject();
        if (dynamicContainer != null) {
            switch (entryType) {
                case "dr":
                    if (TextUtils.isEmpty(Objects.requireNonNull(creditInput.getText()).toString())){
                        Toast.makeText(context, "Please enter Credit Amount", Toast.LENGTH_SHORT).show();
                         return;
                    }
                    // Inflating with a null parent means the row root's layout parameters from XML
                    // are not applied before addView.
                    View view1 = inflater.inflate(R.layout.credit_dynamic_row, null);
                    android.widget.TextView debit = view1.findViewById(R.id.debit);
                    android.widget.TextView credit = view1.findViewById(R.id.credit);
                    android.widget.TextView acount = view1.findViewById(R.id.acount);
                    // Example: typing 500 shows "500 Cr" in the credit column and the zero-debit
                    // string in the debit column, and stores cr_amount "500" with dr_amount "0".
                    credit.setText(String.format("%s Cr", creditInput.getText().toString()));
                    acount.setText(accountInput.getText().toString());
                    debit.setText(getString(R.string._0_dr_));
                    try {
                        entryJson.put("cr_amount",creditInput.getText().toString());
                        entryJson.put("account_name",accountInput.getText().toString());
                        entryJson.put("account_id",accountId);
                        // account_head_id is always "0", and the amounts stay as strings, exactly
                        // as typed.
                        entryJson.put("account_head_id","0");
                        entryJson.put("dr_amount","0");
                        entryRows.add(entryJson);
                        // Tagging the delete button with this instance lets the remove handlers
                        // find it in entryRows by indexOf.
                        view1.findViewById(R.id.delete).setTag(entryJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view1.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    // The lambda captures view1, so the button removes its own row even after
                    // other rows are added or deleted.
                    view1.findViewById(R.id.delete).setOnClickListener(v -> removeCreditRow(view1, v));
                    // Clear inputs
                    debitInput.setText("");
                    creditInput.setText("");
                    dynamicContainer.addView(view1);
                    break;
                case "cr":
                    if (TextUtils.isEmpty(Objects.requireNonNull(debitInput.getText()).toString())){
                        Toast.makeText(context, "Please enter Debit Amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    View rowView = inflater.inflate(R.layout.credit_dynamic_row, null);
                    android.widget.TextView debit1 = rowView.findViewById(R.id.debit);
                    android.widget.TextView credit1 = rowView.findViewById(R.id.credit);
                    android.widget.TextView acount1 = rowView.findViewById(R.id.acount);
                    acount1.setText(accountInput.getText().toString());
                    // Example: typing 250 shows "250 Dr" and stores dr_amount "250" with cr_amount
                    // "0".
                    debit1.setText(String.format("%s Dr", debitInput.getText().toString()));
                    credit1.setText(getString(R.string._0_cr_));
                    try {
                        entryJson.put("account_name",accountInput.getText().toString());
                        entryJson.put("account_id",accountId);
                        entryJson.put("cr_amount","0");
                        entryJson.put("account_head_id","0");
                        entryJson.put("dr_amount",debitInput.getText().toString());
                        entryRows.add(entryJson);
                        rowView.findViewById(R.id.delete).setTag(entryJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rowView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.delete).setOnClickListener(v -> removeDebitRow(rowView, v));
                    // Clear inputs
                    debitInput.setText("");
                    creditInput.setText("");
                    accountInput.setText("");
                    accountId ="";
                    dynamicContainer.addView(rowView);
                    break;
            }
            // Clearing the account after either branch forces a fresh pick before the next row.
            accountInput.setText("");
            accountId ="";
        }
    }


    /**
     * Returns the live list, not a copy, so the host sees later additions and removals.
     */
    public ArrayList<JSONObject> getEntries() {
        return entryRows;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, or one that returns without data, leaves the previous account name
        // and id in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 200) {
                // The extras read here are the id_name and id_key values passed in
                // launchAccountPicker.
                accountInput.setText(data.getStringExtra("account_name"));
                accountId = data.getStringExtra("account_id");
            }
        }
    }

    /**
     * Removes the entryRows element at the delete button's Integer tag, or the JSONObject held as
     * its tag, or at index 0 when the tag is neither, then removes the row view.
     */
    private void removeDebitRow(View view, View v) {
        int index = 0;
        if(v.getTag()instanceof Integer) {
            index = (int) v.getTag();
        }else if(v.getTag() instanceof JSONObject) {
            index = entryRows.indexOf(v.getTag());
        }else{
            index = 0;
        }
        entryRows.remove(index);
        dynamicContainer.removeView(view);
    }

    /**
     * Uses the same lookup as removeDebitRow; rows from the "dr" branch use this handler.
     */
    private void removeCreditRow(View view,View v) {
        int index = 0;
        if(v.getTag()instanceof Integer) {
            index = (int) v.getTag();
        }else if(v.getTag() instanceof JSONObject) {
            index = entryRows.indexOf(v.getTag());
        }else{
            index = 0;
        }
        entryRows.remove(index);
        dynamicContainer.removeView(view);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check lets calls that arrive without a context skip the refresh.
        if (isVisibleToUser && context != null) {
            accountText.setText(((DebitCreditStepwiseEntry) context).getSelectedAccount());
            switch (entryType) {
                case "dr":
                    // Example: a debit total of 1200 shows "1200 Dr"; the "cr" branch appends
                    // "Cr." with a period.
                    debitText.setText(String.format("%s Dr", ((DebitCreditStepwiseEntry) context).getDebitTotal()));
                    creditText.setText(getString(R.string._0_cr_));
                    break;
                case "cr":
                    creditText.setText(String.format("%s Cr.", ((DebitCreditStepwiseEntry) context).getCreditTotal()));
                    debitText.setText(getString(R.string._0_dr_));
                    break;
            }
        }
    }
}

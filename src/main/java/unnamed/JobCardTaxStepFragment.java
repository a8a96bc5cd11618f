/*
 * Handles the tax step of a job card entry screen, working on the JSON job card object obtained
 * from the host activity. Tapping either GST field opens a list picker activity, and
 * onActivityResult routes the answer by request code. It parses a percentage from the chosen tax
 * name and stores the vat or servicetax amounts. A radio group records the service tax type, and
 * recalculateTotal later combines subtotal, discount, VAT, labour and service tax from the same
 * object into txttotalamt. setupViews must run first, since it binds the views and fetches the
 * object every other method uses.
 */
package unnamed;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobCardEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class JobCardTaxStepFragment extends BaseFragment {

    public ConcordEdittext totalDiscountInput;
    public TextInputLayout miscExpenseLayout;
    public ConcordEdittext miscExpenseInput;
    public TextInputLayout estimatedAmountLayout;
    public ConcordEdittext estimatedAmountInput;
    public SelectItemClickLayout approvedByField;
    public ConcordEdittext taxGstInput;
    public ConcordEdittext serviceGstInput;
    public RadioGroup taxTypeGroup;
    public ConcordEdittext labourChargesInput;
    /**
     * Object returned by the activity's getServiceInfo; every put in this fragment writes into it,
     * and it stays null until setupViews runs.
     */
    public JSONObject jobCardData;

    /**
     * Opens the shared list picker for one tax from the tax list endpoint. Its answer comes back
     * under request code 1213 with tax_id and tax_name extras.
     */
    private void openTaxPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap params = new HashMap();
        params.put("user_id", getUserId());
        params.put("mode", "TAX");
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");
        startActivityForResult(intent, 1213);
    }

    /**
     * Same request as openTaxPicker apart from the title and request code 1214, which sends the
     * answer to the service GST branch.
     */
    private void openServiceTaxPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap params = new HashMap();
        params.put("user_id", getUserId());
        params.put("mode", "TAX");
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select Service GST");
        startActivityForResult(intent, 1214);
    }

    /**
     * Maps the checked radio id to a servicetax_type value; any other id leaves the stored value
     * unchanged.
     */
    private void onServiceTaxTypeChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.on_both:
                try {
                    jobCardData.put("servicetax_type", "BOTH");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.on_item_value:
                try {
                    jobCardData.put("servicetax_type", "ITEM");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.on_service_charge:
                try {
                    jobCardData.put("servicetax_type", "SERVICE");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fourth_step_job_card_entry;
    }

    @Override
    public void setupViews(View view, Bundle bundle) {
        // The host must be a JobCardEntryActivity, or this cast throws.
        jobCardData = ((JobCardEntryActivity) requireActivity()).getServiceInfo();
        miscExpenseLayout = view.findViewById(R.id.estimated_miscellaneous_expanse_out);
        miscExpenseInput = view.findViewById(R.id.estimated_miscellaneous_expanse_in);
        estimatedAmountLayout = view.findViewById(R.id.total_estimated_amount_out);
        totalDiscountInput = view.findViewById(R.id.total_discount);
        estimatedAmountInput = view.findViewById(R.id.total_estimated_amount_in);
        approvedByField = view.findViewById(R.id.approved_by);
        taxGstInput = view.findViewById(R.id.tax_gst_in);
        serviceGstInput = view.findViewById(R.id.service_gst);
        taxTypeGroup = view.findViewById(com.yalantis.ucrop.R.id.radio);
        labourChargesInput = view.findViewById(R.id.service_labour_charges);
        taxGstInput.setOnClickListener(view1 -> openTaxPicker(view1));
        serviceGstInput.setOnClickListener(view1 -> openServiceTaxPicker(view1));
        taxTypeGroup.setOnCheckedChangeListener((radioGroup, i) -> onServiceTaxTypeChanged(radioGroup, i));
    }

    /**
     * Rebuilds txttotalamt in a fixed order: subtotal, minus discount, plus VAT, plus labour and
     * service tax. Example: subtotal 1000 with a 10 discount field gives txtdisamt 100 and total
     * 900. VAT at 18 percent then adds roundOff of 18 times 900, divided by 100. The result is
     * only stored in jobCardData, not returned or shown.
     */
    public void recalculateTotal() {

        try {
            // getDouble throws if txtsubtotal is missing or not numeric; the catch below then
            // stops the calculation with the earlier puts kept.
            jobCardData.put("txttotalamt", jobCardData.getDouble("txtsubtotal"));

            // An empty labour field is stored as "0" so the later getDouble on txtlabouramt still
            // parses.
            jobCardData.put("txtlabouramt", TextUtils.isEmpty(String.valueOf(labourChargesInput.getText())) ? "0" : String.valueOf(labourChargesInput.getText()));


            // Without item-level discounts, the discount field is a percentage of the subtotal;
            // otherwise the amount already summed in txtdisamt is subtracted.
            if (!jobCardData.getBoolean("item_discount_added")) {

                // The typed percentage is stored as text under discount_amount, and getDouble
                // parses it on the next line.
                jobCardData.put("discount_amount", !TextUtils.isEmpty(String.valueOf(totalDiscountInput.getText())) ? (String.valueOf(totalDiscountInput.getText())) : ("0"));
                double discount = (jobCardData.getDouble("discount_amount") * jobCardData.getDouble("txtsubtotal")) / 100;
                jobCardData.put("txtdisamt", discount);
                jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") - discount);
            } else {
                jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") - jobCardData.getDouble("txtdisamt"));
            }


            if (!jobCardData.getBoolean("item_tax_added")) {
                // optDouble falls back to 0 for a missing or non-numeric vat_percentage (for
                // example "N.A."), so VAT is skipped.
                if (jobCardData.optDouble("vat_percentage", 0) != 0) {
                    double vatvalue = jobCardData.optDouble("vat_percentage", 0);
                    // VAT is taken on the already discounted total, with the product passed
                    // through roundOff before dividing by 100.
                    double vat = (double) roundOff(vatvalue * jobCardData.getDouble("txttotalamt"), 2) / 100;
                    jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") + vat);
                }
            } else {
                // With item-level taxes, the vat amount stored by the 1213 result branch is added
                // as is.
                jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") + jobCardData.getDouble("vat"));
            }


            // Labour charges enter the total only when servicetax is positive. getDouble throws if
            // servicetax was never stored, which ends the calculation in the catch.
            if (jobCardData.getDouble("servicetax") > 0) {
                jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") + jobCardData.getDouble("txtlabouramt"));
                jobCardData.put("txttotalamt", jobCardData.getDouble("txttotalamt") + jobCardData.getDouble("servicetax"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 1212 carries an approver's display name and id; the id is stored as
                // inspected_by.
                case 1212:
                    approvedByField.setTitle(data.getStringExtra("name"));

                    try {
                        jobCardData.put("inspected_by", data.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1213:
                    taxGstInput.setText(data.getStringExtra("tax_name"));
                    try {
                        jobCardData.put("vat_tax_id", data.getStringExtra("tax_id"));
                        // The percentage is the text after the last '-' of the tax name, so
                        // "GST-18" stores "18"; a name without '-' stores the whole name.
                        jobCardData.put("vat_percentage", Objects.requireNonNull(data.getStringExtra("tax_name")).substring(Objects.requireNonNull(data.getStringExtra("tax_name")).lastIndexOf("-") + 1));


                        // When item discounts exist, VAT is taken on the undiscounted subtotal.
                        // For example, 1000 at 18 gives roundOff(180, 2).
                        if (jobCardData.getBoolean("item_discount_added")) {

                            double item_subtotalamt = jobCardData.getDouble("txtsubtotal");
                            // "N.A." means 0 percent; any other name must end in a number after
                            // its last '-' for parseDouble.
                            double tax_persantage = Objects.requireNonNull(data.getStringExtra("tax_name")).equalsIgnoreCase("N.A.") ? 0 : Double.parseDouble(Objects.requireNonNull(data.getStringExtra("tax_name")).substring(Objects.requireNonNull(data.getStringExtra("tax_name")).lastIndexOf("-") + 1));
                            double itemtaxamt = roundOff((item_subtotalamt * tax_persantage) / 100, 2);

                            jobCardData.put("vat", roundOff(itemtaxamt, 2));
                        } else {
                            double tax_persantage;
                            double total_discount;
                            double item_subtotalamt = jobCardData.getDouble("txtsubtotal");
                            if (!Objects.requireNonNull(data.getStringExtra("tax_name")).equalsIgnoreCase("N.A.")) {
                                tax_persantage = Double.parseDouble(Objects.requireNonNull(data.getStringExtra("tax_name")).substring(Objects.requireNonNull(data.getStringExtra("tax_name")).lastIndexOf("-") + 1));
                            } else {
                                tax_persantage = 0;
                            }
                            // The discount field is read as a percentage of the subtotal. For
                            // example, 1000 at 10 gives roundOff(10000, 2) / 100 as the discount,
                            // and the tax base becomes 1000 minus that.
                            if (!TextUtils.isEmpty(totalDiscountInput.getText())) {
                                double discount_per = jobCardData.getDouble("txtsubtotal") * Double.parseDouble(String.valueOf(totalDiscountInput.getText()));
                                total_discount = roundOff(discount_per, 2) / 100;
                            } else {
                                total_discount = 0;
                            }
                            item_subtotalamt = (item_subtotalamt - total_discount);

                            // Tax on the discounted base: with base 900 and 18 percent, vat is
                            // roundOff(16200, 2) / 100.
                            double itemtaxamt = roundOff(item_subtotalamt * tax_persantage, 2) / 100;

                            jobCardData.put("vat", itemtaxamt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1214:
                    serviceGstInput.setText(data.getStringExtra("tax_name"));
                    try {
                        jobCardData.put("service_tax_id", data.getStringExtra("tax_id"));
                        jobCardData.put("servicetax_percentage", Objects.requireNonNull(data.getStringExtra("tax_name")).substring(Objects.requireNonNull(data.getStringExtra("tax_name")).lastIndexOf("-") + 1));

                        // Service tax is the labour charge times servicetax_percentage over 100,
                        // rounded; 200 at 18 gives 36. With an empty labour field, servicetax
                        // keeps whatever value it had before.
                        if (!TextUtils.isEmpty(labourChargesInput.getText())) {
                            double servicetax = roundOff((Double.parseDouble(String.valueOf(labourChargesInput.getText())) * jobCardData.optDouble("servicetax_percentage", 0)) / 100, 2);
                            jobCardData.put("servicetax", servicetax);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before setupViews, when jobCardData is still null.
        if (isVisibleToUser && jobCardData != null) {
            try {
                // Locks the GST field when items already carry tax and the discount field when
                // items carry discounts, since recalculateTotal then uses the stored vat and
                // txtdisamt instead.
                if (jobCardData.getBoolean("item_tax_added")) {
                    taxGstInput.setEnabled(false);
                } else {
                    taxGstInput.setEnabled(true);
                }


                if (jobCardData.getBoolean("item_discount_added")) {
                    totalDiscountInput.setEnabled(false);
                } else {
                    totalDiscountInput.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * Collects the charge, tax, royalty and advance entries for a purchase order, writes each into the
 * PO JSON held by the host IndentToPoEntry, and manages the order's attached documents. initViews
 * takes the JSON and the file list from the activity, seeds the charge keys with "0" and attaches
 * listeners that keep every amount and its percentage in step. Each tax field opens a list screen
 * with startActivityForResult. onActivityResult then applies the rate returned in the chosen
 * tax_name to the matching base amount. A VAT pick writes a new items total back to the activity,
 * and the vatAmount and totalWithTax fields let the next pick undo that addition. Documents arrive
 * from the camera or the file picker, and removals come as FileRemovedEvent while EventBus
 * registration lasts from onStart to onStop.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.IndentToPoEntry;
import com.melrarix.concorderp.activities.TermsConditionIndentToPOList;
import com.melrarix.concorderp.custom_views.CTextInputWithTwoLabels;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.EdittextWithRadioButtons;
import com.melrarix.concorderp.custom_views.MultipleAttachmentsLayout;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every method casts requireActivity() to IndentToPoEntry, so this fragment works only
 * inside that activity; any other host fails with ClassCastException.
 */
public class PoDocumentsFragment extends BaseFragment implements MultipleAttachmentsLayout.AttachmentPickerListener {
    /**
     * Read from the fragment arguments in initViews. Every tax picker sends userId and token as
     * params and builds its endpoint from mainUrl.
     */
    public String userId, token, mainUrl;
    public EdittextWithRadioButtons packingChargesInput, discountInput, freightInput;
    public ConcordEdittext advanceAmountInput, quantityInput, rateInput, totalInput;
    public CTextInputWithTwoLabels packingTaxInput, vatInput, freightTaxInput,tcsTaxInput;
    public TextView discountLabel;
    public JSONObject orderData;
    /**
     * Result codes for the list screens launched here. They differ from the literal 100 (camera)
     * and 200 (file picker) that onActivityResult also switches on, and onActivityResult matches
     * packingTaxRequestCode as the literal 300.
     */
    public final int packingTaxRequestCode = 300, vatRequestCode = 500, itemsRequestCode = 600, freightTaxRequestCode = 400,tcsTaxRequestCode=700;
    public android.widget.TextView termsView;
    public RecyclerView documentsList;
    public DocumentsAdapter documentsAdapter;
    public TextView noDocumentsView;
    public AlertDialog.Builder dialogBuilder;
    /**
     * onDocumentOptionSelected dispatches by comparing the tapped entry's text with these labels,
     * so renaming an entry here means changing those comparisons as well.
     */
    public final CharSequence[] dialogOptions = {"Camera", "Others", "Cancel"};
    /**
     * vatAmount is the VAT last added to the items total. totalAfterDiscount is the items total
     * minus a percentage discount. Both stay null until first set, and the VAT branch of
     * onActivityResult reads both.
     */
    public String packingTax, vatAmount, totalAfterDiscount;
    /**
     * totalWithTax is the items total written back to the activity after the last VAT pick, so the
     * next pick can recognise that total and strip the old VAT. Only the percentage discount path
     * sets discountAmount.
     */
    public double discountAmount = 0, totalWithTax;

    /**
     * The chosen terms come back under itemsRequestCode, and onActivityResult appends them to the
     * activity's terms list.
     */
    private void openTermsList(View v) {
        Intent intent = new Intent(context, TermsConditionIndentToPOList.class);
        startActivityForResult(intent, itemsRequestCode);
    }

    /**
     * The four tax pickers send identical params to the cash_payment_list endpoint in TAX mode for
     * a single choice. They differ only in title and request code, and the request code alone
     * tells onActivityResult which base amount the returned rate applies to.
     */
    private void openPackingTaxList() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mode", "TAX");
        params.put("token", token);


        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");
        startActivityForResult(intent, packingTaxRequestCode);
    }

    /**
     * Result handled under freightTaxRequestCode, where the rate is applied to the freight amount
     * typed at that moment.
     */
    private void openFreightTaxList() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mode", "TAX");
        params.put("token", token);


        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");

        startActivityForResult(intent, freightTaxRequestCode);
    }
    /**
     * Result handled under tcsTaxRequestCode, where the rate is applied to the activity's grand
     * total.
     */
    private void openTcsTaxList() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mode", "TAX");
        params.put("token", token);


        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TCS TAX");

        startActivityForResult(intent, tcsTaxRequestCode);
    }

    /**
     * which indexes dialogOptions, so 0 opens the camera, 1 the file picker and 2 dismisses. The
     * other two entries rely on AlertDialog closing a list dialog when an item is tapped.
     */
    private void onDocumentOptionSelected(DialogInterface dialog, int which) {
        if (dialogOptions[which].equals("Camera")) {
            openCamera();
        } else if (dialogOptions[which].equals("Others")) {
            openFilePicker();
        } else if (dialogOptions[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    /**
     * Result handled under vatRequestCode, where the rate is applied to the discounted or items
     * total.
     */
    private void openVatTaxList() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mode", "TAX");
        params.put("token", token);


        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select GST/VAT");
        startActivityForResult(intent, vatRequestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fourth_fragment_indent_to_po;
    }

    /**
     * Binds the views, resets the order charges and wires up the input listeners.
     */
    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // The arguments must carry user_id, token and main_url. A fragment created without
        // arguments would fail with a NullPointerException on the next line.
        Bundle bundle = getArguments();
        // Every listener below edits this object with put. It is fetched from the activity each
        // time initViews runs.
        orderData = ((IndentToPoEntry) requireActivity()).getPoJson();
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        mainUrl = bundle.getString("main_url");


        packingChargesInput = v.findViewById(R.id.pfcharges);
        discountInput = v.findViewById(R.id.disc);
        packingTaxInput = v.findViewById(R.id.vatgstpf);
        vatInput = v.findViewById(R.id.gst_vat);
        freightInput = v.findViewById(R.id.freight);
        advanceAmountInput = v.findViewById(R.id.advance_amount);
        quantityInput = v.findViewById(R.id.qty);
        rateInput = v.findViewById(R.id.rate);
        totalInput = v.findViewById(R.id.total);
        termsView = v.findViewById(R.id.terms);
        freightTaxInput = v.findViewById(R.id.vatgstfreight);
        tcsTaxInput = v.findViewById(R.id.tcs_tax);
        discountLabel = v.findViewById(R.id.hide_show_details);
        documentsList = v.findViewById(R.id.recyclerView);
        // Attachments are shown three per row.
        documentsList.setLayoutManager(new GridLayoutManager(context, 3));
        noDocumentsView = v.findViewById(R.id.no_documents_attached);
        // Tapping this label opens the Camera/Others/Cancel dialog through showDocumentOptions.
        discountLabel.setOnClickListener(this::onDocumentsClick);

        // The adapter starts from the activity's file list. Its own remove control calls
        // onDocumentRemoved, while removals sent as FileRemovedEvent go through removeDocument and
        // the activity's list.
        documentsAdapter = new DocumentsAdapter(context, ((IndentToPoEntry) requireActivity()).getFileNames(), this::onDocumentRemoved);
        documentsAdapter.setRemovable(true);
        documentsList.setAdapter(documentsAdapter);


        // Freight stays locked at 0 until the "To Pay" option unlocks it.
        freightInput.setEnabled(false);
        freightInput.setValue("0");
        // Seeds the charge keys with "0" so the option switches and the packing tax calculation,
        // which read them with getString, find a value before anything is typed.
        // discount_percentage is not seeded. Switching the discount to % before any discount has
        // been typed therefore makes getString throw, and the field stays unchanged.
        try {
            orderData.put("vat", "0");
            orderData.put("discount", "0");
            orderData.put("packchg_percentage_after_VAT_CST", "0");
            orderData.put("packingcharges_after_VAT_CST", "0");
            orderData.put("vat_packing", "0");
            orderData.put("vat_packing_percentage", "0");
            orderData.put("vat_freight", "0");
            orderData.put("freight", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Keeps the packing charge in both forms. The typed number goes under the key for the
        // active unit, and the other key gets a value derived from the activity's items total.
        packingChargesInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String value) {
                // Switching unit shows the stored value for that unit; the text on screen is not
                // converted. After 50 ₹ on a total of 1000, choosing % shows 5.0.
                value = value.trim();
                if (!TextUtils.isEmpty(value)) {
                    switch (value) {
                        case "₹": {
                            try {
                                packingChargesInput.setValue(orderData.getString("packingcharges_after_VAT_CST"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case "%": {
                            try {
                                packingChargesInput.setValue(orderData.getString("packchg_percentage_after_VAT_CST"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onTextChanged2(String value) {
                // The radio selection decides which key gets the raw text and which gets the
                // derived figure. Clearing the field resets both keys to "0".
                switch (packingChargesInput.getType().trim()) {
                    case "₹": {
                        try {
                            if (!TextUtils.isEmpty(value)) {
                                double amt = round(Double.parseDouble(value), 2);
                                System.out.println("Total--> " + ((IndentToPoEntry) requireActivity()).getItemsTotal());
                                // Amount to percent: 50 ₹ on an items total of 1000 gives
                                // 50*100/1000 = 5.0.
                                double percent = round(amt * 100 / ((IndentToPoEntry) requireActivity()).getItemsTotal(), 2);
                                orderData.put("packchg_percentage_after_VAT_CST", String.valueOf(percent));
                                orderData.put("packingcharges_after_VAT_CST", value);
                            } else {
                                orderData.put("packchg_percentage_after_VAT_CST", "0");
                                orderData.put("packingcharges_after_VAT_CST", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "%": {
                        try {
                            if (!TextUtils.isEmpty(value)) {
                                double percent = round(Double.parseDouble(value), 2);
                                System.out.println("Total--> " + ((IndentToPoEntry) requireActivity()).getItemsTotal());
                                // Percent to amount: 5 % of 1000 gives 50.0. The percent key keeps
                                // the text as typed, and the amount key gets the computed string.
                                double amount = round(percent * ((IndentToPoEntry) requireActivity()).getItemsTotal() / 100, 2);
                                orderData.put("packchg_percentage_after_VAT_CST", value);
                                orderData.put("packingcharges_after_VAT_CST", String.valueOf(amount));
                            } else {
                                orderData.put("packchg_percentage_after_VAT_CST", "0");
                                orderData.put("packingcharges_after_VAT_CST", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });

        // Same two-form scheme as the packing charge, except that the amount is also copied into
        // totaldisc.
        discountInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
                                           @Override
                                           public void onOptionSelected(String value) {
                                               value = value.trim();
                                               if (!TextUtils.isEmpty(value)) {
                                                   switch (value) {
                                                       case "₹": {
                                                           try {
                                                               discountInput.setValue(orderData.getString("discount"));
                                                           } catch (JSONException e) {
                                                               e.printStackTrace();
                                                           }
                                                           break;
                                                       }
                                                       case "%": {
                                                           try {
                                                               discountInput.setValue(orderData.getString("discount_percentage"));
                                                           } catch (JSONException e) {
                                                               e.printStackTrace();
                                                           }
                                                           break;
                                                       }
                                                   }
                                               }
                                           }

                                           @Override
                                           public void onTextChanged2(String value) {
                                               switch (discountInput.getType().trim()) {
                                                   case "₹": {
                                                       try {
                                                           if (!TextUtils.isEmpty(value)) {
                                                               double amt = round(Double.parseDouble(value), 2);
                                                               // 100 ₹ on an items total of 2000 gives 100*100/2000
                                                               // = 5.0 percent.
                                                               double percent = round((amt * 100) / ((IndentToPoEntry) requireActivity()).getItemsTotal(), 2);
                                                               orderData.put("discount_percentage", String.valueOf(percent));
                                                               // This path stores the amount as a number, not a
                                                               // string, and leaves discountAmount and
                                                               // totalAfterDiscount unchanged, so the VAT base
                                                               // ignores a discount typed in ₹.
                                                               orderData.put("discount", amt);
                                                               orderData.put("totaldisc", amt);
                                                           } else {
                                                               orderData.put("discount_percentage", "0");
                                                               orderData.put("discount", "0");
                                                               orderData.put("totaldisc", "0");
                                                           }
                                                       } catch (JSONException e) {
                                                           e.printStackTrace();
                                                       }
                                                       break;
                                                   }
                                                   case "%": {
                                                       try {
                                                           if (!TextUtils.isEmpty(value)) {
                                                               double percent = round(Double.parseDouble(value), 2);
                                                               // 10 % of an items total of 2000 gives 200.0, stored
                                                               // under discount and under totaldisc.
                                                               double amount = round(percent * ((IndentToPoEntry) requireActivity()).getItemsTotal() / 100, 2);
                                                               orderData.put("discount_percentage", value);
                                                               orderData.put("discount", String.valueOf(amount));
                                                               orderData.put("totaldisc", String.valueOf(amount));
                                                               // totalAfterDiscount becomes 2000 - 200 = "1800.0",
                                                               // which the VAT calculation then uses in place of
                                                               // the items total. Clearing the field resets the
                                                               // keys but leaves these two fields as they were.
                                                               discountAmount = amount;
                                                               totalAfterDiscount = String.valueOf(((IndentToPoEntry) requireActivity()).getItemsTotal() - discountAmount);
                                                           } else {
                                                               orderData.put("discount_percentage", "0");
                                                               orderData.put("discount", "0");
                                                               orderData.put("totaldisc", "0");
                                                           }
                                                       } catch (JSONException e) {
                                                           e.printStackTrace();
                                                       }
                                                       break;
                                                   }
                                               }
                                           }
                                       }
        );

        // The freight option sets freight_type and decides whether an amount may be typed.
        freightInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String value) {
                value = value.trim();
                if (!TextUtils.isEmpty(value)) {
                    switch (value) {
                        case "To Pay": {
                            try {
                                orderData.put("freight_type", "TOPAY");
                                // Stores the option's label under freight. The typed amount
                                // reaches that key only through updateFreightValue, because
                                // onTextChanged2 below does nothing.
                                orderData.put("freight", value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            freightInput.setEnabled(true);
                            break;
                        }
                        // "For" forces freight to 0 and locks the field, so a later freight tax
                        // pick computes 0.
                        case "For": {
                            try {
                                orderData.put("freight_type", "FOR");
                                orderData.put("freight", "0");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            freightInput.setEnabled(false);
                            freightInput.setValue("0");
                            break;
                        }
                    }
                }
            }

            @Override
            public void onTextChanged2(String value) {
            }
        });

        // A blank field or the literal text "null" counts as no advance: amount "0" with
        // adv_status "0". Any other text is stored as typed with adv_status "1".
        advanceAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().equalsIgnoreCase("null") ||
                            TextUtils.isEmpty(s.toString()))
                    {
                        orderData.put("advance_amount", "0");
                        orderData.put("adv_status", "0");
                    } else {
                        orderData.put("advance_amount", s.toString());
                        orderData.put("adv_status", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Quantity and rate together give the royalty amount.
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().equalsIgnoreCase("null") ||
                            TextUtils.isEmpty(s.toString()))

                    {
                        orderData.put("royalty_exp_qty", "0");
                    } else {
                        orderData.put("royalty_exp_qty", s.toString());
                    }
                    // Any quantity edit clears rate and total. Clearing the rate fires the rate
                    // watcher with empty text, which resets royalty_exp_rate and royalty_exp_amt
                    // to "0", so the rate must be entered again to recompute.
                    rateInput.setText("");
                    totalInput.setText("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().equalsIgnoreCase("null") ||
                            TextUtils.isEmpty(s.toString()))

                    {
                        orderData.put("royalty_exp_rate", "0");
                        orderData.put("royalty_exp_amt", "0");
                        totalInput.setText("");
                    } else {
                        // Integer product of quantity and rate, with a blank or "null" quantity
                        // counted as 0. Quantity 4 and rate 25 give 100; rate 25 with no quantity
                        // gives 0.
                        int total = (!Objects.requireNonNull(quantityInput.getText()).toString().equalsIgnoreCase("null") &&
                                !TextUtils.isEmpty(quantityInput.getText().toString())
                                ? Integer.parseInt(quantityInput.getText().toString()) : 0)
                                * Integer.parseInt(s.toString());
                        totalInput.setText(String.valueOf(total));
                        orderData.put("royalty_exp_rate", s.toString());
                        orderData.put("royalty_exp_amt", String.valueOf(total));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each tax field opens its own picker, and the chosen rate is applied in onActivityResult.
        vatInput.setEventListener(this::openVatTaxList);
        termsView.setOnClickListener(this::openTermsList);
        packingTaxInput.setEventListener(this::openPackingTaxList);
        freightTaxInput.setEventListener(this::openFreightTaxList);
        tcsTaxInput.setEventListener(this::openTcsTaxList);
    }

    @Override
    public void openFilePicker() {
        // Any MIME type may be picked. Under code 200, onActivityResult turns the returned Uri
        // into a path with FilePathUtils.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public void openCamera() {
        // onActivityResult reads the captured image's path from the file_path extra under code
        // 100.
        Intent intent = new Intent(context, CaptureImageActivity.class);
        intent.putExtra("CAMERA_FACING", 1);
        startActivityForResult(intent, 100);
    }

    // The selected tax_name ends with its rate after the last '-'.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are dropped before any branch runs, so a cancelled pick
        // changes no field or key.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 100: {
                if (data.getStringExtra("file_path") != null) {
                    addDocument(data.getStringExtra("file_path"));
                }
                break;
            }
            case 200: {
                Uri Fileuri = data.getData();
                addDocument(FilePathUtils.getPath(context, Fileuri));
                break;
            }
            case 300: {
                // vat_percentage receives the packing charge amount stored by the packing
                // listener. If that key is unreadable or not numeric, the base stays 0 and the
                // packing tax comes out 0.
                String vat_percentage = "0", vat_tax_id;
                try {
                    vat_percentage = orderData.getString("packingcharges_after_VAT_CST");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double totalAmount = 0;
                try {
                    totalAmount = Double.parseDouble(vat_percentage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String taxValue = data.getStringExtra("tax_name");
                vat_tax_id = data.getStringExtra("tax_id");
                // Rate times packing amount: a name ending in -18 with a packing charge of 200
                // gives 18*200/100 = 36.0. This is stored as vat_packing and shown as "₹ 36.0",
                // and the rounded rate goes under vat_packing_percentage.
                packingTax = String.valueOf(round((Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)) * totalAmount) / 100, 2));

                if (orderData != null) {
                    try {
                        orderData.put("vat_packing_tax_id", vat_tax_id);
                        orderData.put("vat_packing_percentage", String.valueOf(round(Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)), 2)));
                        orderData.put("vat_packing", packingTax);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (packingTaxInput.getEditText() != null)
                    packingTaxInput.getEditText().setText(taxValue);

                if (packingTaxInput.getTextView() != null)
                    packingTaxInput.getTextView().setText("₹ " + packingTax);
                break;
            }
            case vatRequestCode: {
                // Picking a VAT clears the packing charge entry before the tax is worked out.
                packingChargesInput.setValue("");

                double totalAmount = 0;
                try {
                    double itemsTotal = ((IndentToPoEntry) requireActivity()).getItemsTotal();
                    // An items total that still carries the VAT added here last time is taken back
                    // to its base first.
                    if (vatAmount != null && itemsTotal == totalWithTax) {
                        itemsTotal -= Double.parseDouble(vatAmount);
                    }
                    // A percentage discount that is set and not "0" decides the base: with
                    // totalAfterDiscount "1800.0" the base is 1800. Otherwise the base is the
                    // items total after the adjustment above.
                    totalAmount = totalAfterDiscount == null || totalAfterDiscount.equalsIgnoreCase("0") ? itemsTotal : Double.parseDouble(totalAfterDiscount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String taxValue = data.getStringExtra("tax_name");
                String vat_tax_id = data.getStringExtra("tax_id");
                // Items total 1000 with a name ending in -18 gives a VAT of 180.0, and the
                // activity's items total and totalWithTax both become 1180. Picking -5 next sees
                // 1180 == totalWithTax, strips 180 back to 1000, and yields 50.0 with a new total
                // of 1050.
                vatAmount = String.valueOf(round((Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)) * totalAmount) / 100, 2));
                if (orderData != null) {
                    try {
                        orderData.put("vat_tax_id", vat_tax_id);
                        orderData.put("vat_percentage", String.valueOf(round(Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)), 2)));
                        orderData.put("vat", vatAmount);
                        orderData.put("totaltax", vatAmount);
                        // The equality check above relies on this write-back. If the activity's
                        // items total changes between picks, the old VAT is no longer subtracted.
                        totalWithTax = totalAmount + Double.parseDouble(vatAmount);
                        ((IndentToPoEntry) requireActivity()).setItemsTotal(totalWithTax);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (vatInput.getEditText() != null) {
                    vatInput.getEditText().setText(taxValue);
                }
                if (vatInput.getTextView() != null) {
                    vatInput.getTextView().setText("₹ " + vatAmount);
                }
                break;
            }
            case itemsRequestCode: {
                try {
                    // item_details is a JSON array string. Each object in it is appended to the
                    // activity's terms list, with no duplicate check here, so repeated picks keep
                    // adding.
                    JSONArray selectedItems = new JSONArray(data.getStringExtra("item_details"));
                    for (int i = 0; i < selectedItems.length(); i++) {
                        ((IndentToPoEntry) requireActivity()).getTerms().add(selectedItems.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case freightTaxRequestCode: {
                // Uses the freight amount currently typed, with a blank field counted as 0, so in
                // "For" mode the tax is 0. Freight 500 with a name ending in -5 gives 25.0. The
                // percentage is stored as the raw substring, without the rounding the packing and
                // VAT branches apply.
                double freight = TextUtils.isEmpty(freightInput.getValue()) ? 0 : Double.parseDouble(freightInput.getValue());
                String vat_tax_id, vat_freight_tax_amount;
                String taxValue = data.getStringExtra("tax_name");
                vat_tax_id = data.getStringExtra("tax_id");
                vat_freight_tax_amount = String.valueOf(round((Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)) * freight) / 100, 2));

                if (freightTaxInput.getEditText() != null) {
                    freightTaxInput.getEditText().setText(taxValue);
                }

                if (orderData != null) {
                    try {
                        orderData.put("vat_freight_tax_id", vat_tax_id);
                        orderData.put("vat_freight_percentage", taxValue.substring(taxValue.lastIndexOf("-") + 1));
                        orderData.put("vat_freight", vat_freight_tax_amount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (freightTaxInput.getTextView() != null)
                    freightTaxInput.getTextView().setText("₹ " + vat_freight_tax_amount);
                break;
            }
            case tcsTaxRequestCode: {
                // TCS is charged on the activity's grand total and rounded to four places: 10000
                // at a rate of 0.1 gives 10.0.
                double grandTotal = ((IndentToPoEntry) requireActivity()).getGrandTotal();
                String taxValue = data.getStringExtra("tax_name");
                String tax_id = data.getStringExtra("tax_id");
                String tcsTotal = String.valueOf(round((Double.parseDouble(taxValue.substring(taxValue.lastIndexOf("-") + 1)) * grandTotal) / 100, 4));
                if (tcsTaxInput.getEditText() != null) {
                    tcsTaxInput.getEditText().setText(taxValue);
                }
                if (orderData != null) {
                    try {
                        orderData.put("tcs_tax_id", tax_id);
                        orderData.put("tcs_tax_percentage", taxValue.substring(taxValue.lastIndexOf("-") + 1));
                        orderData.put("tcs_tax_amount",tcsTotal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (tcsTaxInput.getTextView() != null)
                    tcsTaxInput.getTextView().setText("₹ " + tcsTotal);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because of this, a FileRemovedEvent posted while the fragment is stopped is not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because removeDocument updates the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileRemovedEvent event) {
        int position = event.getPosition();
        removeDocument(position);
    }

    /**
     * Runs when the fragment is reported visible, so these rules follow choices made elsewhere in
     * the activity. VAT is hidden when the vendor option is checked, and the discount is locked
     * when the items option is checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (((IndentToPoEntry) requireActivity()).isVendorChecked()) {
                vatInput.setVisibility(View.GONE);
            } else {
                vatInput.setVisibility(View.VISIBLE);
            }
            if (((IndentToPoEntry) requireActivity()).isItemsChecked()) {
                discountInput.setClickable(false);
                discountInput.setEnabled(false);
            } else {
                discountInput.setClickable(true);
                discountInput.setEnabled(true);
            }
        }
    }

    /**
     * New paths go in at index 0. When the list already holds more than one entry, the entry at
     * index 0, which is the most recent, is dropped first. So [a] becomes [b, a] after adding b,
     * and adding c then gives [c, a].
     */
    public final void addDocument(String path) {
        if (((IndentToPoEntry) requireActivity()).getFileNames().size() > 1) {
            ((IndentToPoEntry) requireActivity()).getFileNames().remove(0);
        }
        ((IndentToPoEntry) requireActivity()).getFileNames().add(0, path);
        if (documentsAdapter != null) {
            documentsAdapter.setItems(((IndentToPoEntry) requireActivity()).getFileNames());
        }
        // The no-documents placeholder shows only while the list is empty.
        if (((IndentToPoEntry) requireActivity()).getFileNames().size() == 0) {
            noDocumentsView.setVisibility(View.VISIBLE);
        } else {
            noDocumentsView.setVisibility(View.GONE);
        }
    }

    /**
     * A position past the end leaves the list untouched, but the adapter and the placeholder are
     * still refreshed.
     */
    public final void removeDocument(int position) {
        if (((IndentToPoEntry) requireActivity()).getFileNames() == null)
            return;
        if (((IndentToPoEntry) requireActivity()).getFileNames().size() >= position + 1)
            ((IndentToPoEntry) requireActivity()).getFileNames().remove(position);
        if (documentsAdapter != null) {
            documentsAdapter.setItems(((IndentToPoEntry) requireActivity()).getFileNames());
        }
        if (((IndentToPoEntry) requireActivity()).getFileNames().size() == 0) {
            noDocumentsView.setVisibility(View.VISIBLE);
        } else {
            noDocumentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the freight field's current text into the freight key. No other method here stores a
     * typed freight amount.
     */
    public void updateFreightValue() {
        if (orderData != null) {
            try {
                orderData.put("freight", freightInput.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onDocumentsClick(View v) {
        showDocumentOptions();
    }

    /**
     * The builder is created once and reused, so each later call shows a new dialog with the same
     * title and options.
     */
    public void showDocumentOptions() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle("Documents");
            dialogBuilder.setItems(dialogOptions, (di, i) -> {
                onDocumentOptionSelected(di, i);
            });
        }
        dialogBuilder.show();
    }

    /**
     * Callback from the adapter's remove control. It calls removeItem on the adapter only, and
     * unlike removeDocument it does not touch the activity's list or the placeholder.
     */
    private void onDocumentRemoved(int pos) {
        documentsAdapter.removeItem(pos);
    }

}

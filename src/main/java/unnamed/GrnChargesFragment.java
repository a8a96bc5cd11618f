/*
 * Runs the charges step of a direct goods-receipt entry. It writes packing charges, freight type
 * and packing, freight and TCS tax picks into the details JSON taken from the host DirectGrnEntry
 * activity, and keeps attachments in the host's image path list. onViewCreated reads the arguments
 * and host state and wires the listeners. Tax fields open a list picker with codes 300, 400 or
 * 500, the camera uses 100 and the file chooser uses 200, and every result returns through
 * onActivityResult. Each accepted attachment opens a remark dialog whose buttons append
 * capturedImageJson to attachmentsList. EventBus is registered from onStart to onStop so
 * FileRemovedEvent can remove attachments.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DirectGrnEntry;
import com.melrarix.concorderp.custom_views.CTextInputWithTwoLabels;
import com.melrarix.concorderp.custom_views.EdittextWithRadioButtons;
import com.melrarix.concorderp.custom_views.MultipleAttachmentsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GrnChargesFragment extends BaseFragment  implements MultipleAttachmentsLayout.AttachmentSourceListener
{
    /**
     * Starts as "No Remark" and is overwritten by the save button of the remark dialog with
     * whatever text was typed.
     */
    public String remark= "No Remark";
    /**
     * Request codes of the tax lists, passed to startActivityForResult and handled in
     * onActivityResult.
     */
    public final int packingTaxRequestCode = 300;
    public final int freightTaxRequestCode = 400;

    public final int tcsTaxRequestCode = 500;
    public EdittextWithRadioButtons packingChargesField;
    /**
     * Metadata for the latest attachment: onActivityResult sets the address, the remark dialog
     * adds img_remark, and the whole object is then appended to attachmentsList.
     */
    public JSONObject capturedImageJson;
    public CTextInputWithTwoLabels vatPackingField;
    public CTextInputWithTwoLabels vatFreightField;
    public RecyclerView recyclerView;
    public TextView hideShowDetailsView;
    /**
     * Created on the first call to showAttachmentDialog and reused after that.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Read from preferences, with "unknown address" when the key is absent; stored as
     * captured_img_add for each attachment.
     */
    public String address;
    /**
     * The remark dialog appends attachment metadata to the list returned by the host's
     * getDetailList.
     */
    public ArrayList<JSONObject> attachmentsList;
    public TextView noDocumentsView;
    /**
     * onDialogItemClick matches the clicked entry by its label text, so any renamed label must
     * also be renamed in those checks.
     */
    public final CharSequence[] dialogItems = { "Camera", "Others", "Cancel" };
    public DocumentsAdapter attachmentAdapter;

    public EdittextWithRadioButtons freightField;
    /**
     * The host's getGrnInfo object; every packing, freight and tax key in this class is written
     * here, spelled as used (for example packing_percantage).
     */
    public JSONObject details;
    public String token;
    public String mainUrl;
    public String userId;
    public CTextInputWithTwoLabels tcsTaxField;
    /**
     * Read from the host's grand total when the view is created and again each time the TCS picker
     * opens; the TCS amount is a percentage of it.
     */
    public double tcsTaxBase;
    /**
     * Last computed packing tax, kept as the text of the rounded value.
     */
    public String packingTaxAmount;

    /**
     * i indexes the same dialogItems array given to setItems, so the label compared is the one
     * that was tapped.
     */
    private void onDialogItemClick(DialogInterface dialogInterface, int i) {

        if(this.dialogItems[i].equals("Camera")) {
            openCamera();
        }
        else if(this.dialogItems[i].equals("Others")) {
            openFileChooser();
        }
        else if(this.dialogItems[i].equals("Cancel")) {
            dialogInterface.cancel();
        }


    }

    @Override
    public int getLayoutResId() {
        return R.layout.fourth_step_directgrn;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a DirectGrnEntry, and the arguments must carry user_id, token and
        // main_url; every tax picker request is built from these three values.
        Bundle bundle = getArguments();
        address= getPreferences().getString("address", "unknown address");
        attachmentsList = ((DirectGrnEntry)requireActivity()).getDetailList();
        details = ((DirectGrnEntry)requireActivity()).getGrnInfo();
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        mainUrl =bundle.getString("main_url");

        packingChargesField = view.findViewById( R.id.pfcharges );
        vatPackingField = view.findViewById( R.id.vatgstpf );
        freightField = view.findViewById( R.id.freight );
        vatFreightField = view.findViewById( R.id.vatgstfreight );
        tcsTaxField = view.findViewById( R.id.tcs_tax );

        hideShowDetailsView = view.findViewById( R.id.hide_show_details );
        recyclerView =  view.findViewById( R.id.recyclerView );
        // Attachments show as a three-column grid.
        recyclerView.setLayoutManager( new GridLayoutManager(context, 3) );
        noDocumentsView = view.findViewById( R.id.no_documents_attached );
        hideShowDetailsView.setOnClickListener(this::onDocumentsClick);
        // The adapter lists the host's image paths, and its delete callback sends the tapped index
        // to deleteAttachment.
        attachmentAdapter = new DocumentsAdapter( context, ((DirectGrnEntry)requireActivity()).getImagePaths(), this::deleteAttachment );
        attachmentAdapter.setEditable( true );
        recyclerView.setAdapter( attachmentAdapter );
        // Freight starts locked at 0, the same state that the "For" option sets.
        freightField.setEnabled(false);
        freightField.setValue("0");
        tcsTaxBase = ((DirectGrnEntry)requireActivity()).getGrandTotal();
        // Switching the packing unit reloads the stored value for that unit, and typing recomputes
        // the other unit, so details always holds both a percentage and an amount.
        this.packingChargesField.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener()
        {
            @Override
            public void onOptionSelected(String s) {
                final String unit = s.trim();
                if (!TextUtils.isEmpty(unit)) {

                    switch (unit) {
                        case "%": {
                            try {
                                // A missing key leaves the field unchanged, because the
                                // JSONException is swallowed.
                                GrnChargesFragment.this.packingChargesField.setValue(GrnChargesFragment.this.details.getString("packing_percantage"));
                            } catch (JSONException ex) {
                            }
                            break;
                        }
                        case "\u20b9": {
                            try {
                                GrnChargesFragment.this.packingChargesField.setValue(GrnChargesFragment.this.details.getString("packing_charge_amt"));
                            } catch (JSONException ex) {
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onTextChanged2(String s) {
                // The conversion direction follows the unit currently selected, not the unit that
                // was active when typing began.
                final String unit = GrnChargesFragment.this.packingChargesField.getType().trim();
                switch (unit) {
                    case "%": {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                // Example: 5 typed with a base total of 2000 gives 5 × 2000 / 100
                                // = 100 before rounding to 4 places.
                                final double percent = GrnChargesFragment.this.round(Double.parseDouble(s), 4);
                                final double amount = GrnChargesFragment.this.round(percent * ((DirectGrnEntry)GrnChargesFragment.this.requireActivity()).getBaseTotal() / 100.0, 4);
                                // The typed text is stored as entered; only the derived amount
                                // comes from the rounded value.
                                GrnChargesFragment.this.details.put("packing_percantage", s);
                                GrnChargesFragment.this.details.put("packing_charge_amt", String.valueOf(amount));
                            } else {
                                // Clearing the field zeroes both the percentage and the amount.
                                GrnChargesFragment.this.details.put("packing_percantage", "0");
                                GrnChargesFragment.this.details.put("packing_charge_amt", "0");
                            }
                        } catch (JSONException | NumberFormatException ex) {
                        }
                        break;
                    }
                    case "\u20b9": {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                final double amount = GrnChargesFragment.this.round(Double.parseDouble(s), 4);
                                // Example: 150 with a base total of 3000 gives 150 × 100 / 3000 =
                                // 5. A base total of 0 gives Infinity, or NaN when the amount is
                                // also 0, and that is stored as text.
                                final double percent = GrnChargesFragment.this.round(amount * 100.0 / ((DirectGrnEntry)GrnChargesFragment.this.requireActivity()).getBaseTotal(), 4);
                                GrnChargesFragment.this.details.put("packing_percantage", String.valueOf(percent));
                                GrnChargesFragment.this.details.put("packing_charge_amt", s);
                            } else {
                                GrnChargesFragment.this.details.put("packing_percantage", "0");
                                GrnChargesFragment.this.details.put("packing_charge_amt", "0");
                            }
                        } catch (JSONException | NumberFormatException ex) {
                        }
                        break;
                    }
                }
            }
        });

        // Only the freight type is tracked here; typed freight amounts reach details through
        // updateFreightAmount.
        this.freightField.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String value) {
                value = value.trim();
                if (!TextUtils.isEmpty(value)) {

                    switch (value) {
                        // "For" stores FOR and locks the field at 0.
                        case "For": {
                            try {
                                GrnChargesFragment.this.details.put("freight_type", "FOR");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GrnChargesFragment.this.freightField.setEnabled(false);
                            GrnChargesFragment.this.freightField.setValue("0");
                            break;
                        }
                        // "To Pay" stores TOPAY and unlocks the field; the value already shown is
                        // kept.
                        case "To Pay": {
                            try {
                                GrnChargesFragment.this.details.put("freight_type", "TOPAY");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GrnChargesFragment.this.freightField.setEnabled(true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onTextChanged2(String value) {
            }
        });

        // Each tax field opens its own picker, and the request code tells onActivityResult which
        // tax was chosen.
        this.vatPackingField.setEventListener( ()-> openPackingTaxList() );
        this.vatFreightField.setEventListener( ()-> openFreightTaxList() );
        this.tcsTaxField.setEventListener( ()-> openTcsTaxList() );
    }


    /**
     * Single-choice tax list from the cash_payment_list endpoint; onActivityResult reads the
     * choice from the tax_id and tax_name extras.
     */
    private void openFreightTaxList() {
        final Intent intent = new Intent(context, CommonSelectedList.class);
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("mode", "TAX");
        hashMap.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", hashMap);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");
        startActivityForResult(intent, freightTaxRequestCode);
    }
    private void openTcsTaxList() {

        // Refreshes the base before picking so the TCS amount reflects the current grand total.
        tcsTaxBase =  ((DirectGrnEntry)requireActivity()).getGrandTotal();
        final Intent intent = new Intent(context, CommonSelectedList.class);
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("mode", "TAX");
        hashMap.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=tcs_tax_list");
        intent.putExtra("params", hashMap);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");
        startActivityForResult(intent, tcsTaxRequestCode);
    }

    /**
     * Same list and extras as the freight picker; only the request code differs.
     */
    private void openPackingTaxList() {
        final Intent intent = new Intent(context, CommonSelectedList.class);
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("mode", "TAX");
        hashMap.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", hashMap);
        intent.putExtra("id_key", "tax_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "tax_name");
        intent.putExtra("title", "Select TAX/GST");
        startActivityForResult(intent, packingTaxRequestCode);
    }

    /**
     * Accepts any MIME type; the result arrives under request code 200.
     */
    @Override
    public void openFileChooser() {
        final Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);



        // Cancelled results and results without data are ignored.
        // capturedImageJson is replaced on every accepted result, including tax picks.
        if ((intent != null) && (resultCode == Activity.RESULT_OK)) {

            capturedImageJson = new JSONObject();
            switch (requestCode) {
                // The rate is the text after the last hyphen in the tax name. Example: "GST-18"
                // with freight 500 gives 18 × 500 / 100 = 90 before rounding.
                case freightTaxRequestCode: {
                    // A freight field that does not hold a number counts as 0.
                    double freightValue = 0.0;
                    try {
                        freightValue = Double.parseDouble(this.freightField.getValue());
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    final String taxName = intent.getStringExtra("tax_name");
                    final String taxId = intent.getStringExtra("tax_id");

                    // A name with no hyphen is parsed whole, and a tail that is not a number
                    // throws NumberFormatException outside any catch.
                    final String value = String.valueOf(round(Double.parseDouble(taxName.substring(taxName.lastIndexOf("-") + 1)) * freightValue / 100.0, 4));
                    // Each part of the composite field is null-checked before use.
                    if (GrnChargesFragment.this.vatFreightField.getEditText() != null) {
                        GrnChargesFragment.this.vatFreightField.getEditText().setText(taxName);
                    }
                    if (GrnChargesFragment.this.details != null) {
                        try {
                        GrnChargesFragment.this.details.put("vat_freight_tax_id", taxId);
                        GrnChargesFragment.this.details.put("vat_freight_percentage", taxName.substring(taxName.lastIndexOf("-") + 1));
                        GrnChargesFragment.this.details.put("vat_freight_amount", value);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (GrnChargesFragment.this.vatFreightField.getTextView() != null) {
                        GrnChargesFragment.this.vatFreightField.getTextView().setText("₹ " + value);
                    }
                    break;
                }
                // The base is the packing_charge_amt stored by the packing listener; it falls back
                // to 0 if the key is missing or unparsable. Example: an amount of 100 with
                // "GST-12" gives 12.
                case packingTaxRequestCode: {
                    double packingAmount = 0.0;
                    try {
                        packingAmount = Double.parseDouble(GrnChargesFragment.this.details.getString("packing_charge_amt"));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    final String taxName = intent.getStringExtra("tax_name");
                    final String taxId = intent.getStringExtra("tax_id");
                    GrnChargesFragment.this.packingTaxAmount = String.valueOf(round(Double.parseDouble(taxName.substring(taxName.lastIndexOf("-") + 1)) * packingAmount / 100.0, 4));
                    if (GrnChargesFragment.this.details != null) {
                        try {
                        GrnChargesFragment.this.details.put("vat_packing_tax_id", taxId);
                        // The packing percentage is stored rounded, while freight and TCS store
                        // the raw text after the hyphen.
                        GrnChargesFragment.this.details.put("vat_packing_percantage", String.valueOf(round(Double.parseDouble(taxName.substring(taxName.lastIndexOf("-") + 1)), 4)));
                        GrnChargesFragment.this.details.put("vat_packing_amt", GrnChargesFragment.this.packingTaxAmount);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (GrnChargesFragment.this.vatPackingField.getEditText() != null) {
                        GrnChargesFragment.this.vatPackingField.getEditText().setText(taxName);
                    }
                    if (GrnChargesFragment.this.vatPackingField.getTextView() != null) {
                        GrnChargesFragment.this.vatPackingField.getTextView().setText("₹ " + GrnChargesFragment.this.packingTaxAmount);
                    }
                    break;
                }
                // The chosen Uri is turned into a file path, added as an attachment, and then the
                // remark dialog opens.
                case 200: {
                    final Uri data = intent.getData();
                    GrnChargesFragment.this.addAttachment(FilePathUtils.getPath(context, data));
                    try {
                        capturedImageJson.put("captured_img_add", address);
                        GrnChargesFragment.this.showRemarkDialog();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 100: {
                    // A camera result without a file_path extra adds nothing and opens no dialog.
                    if (intent.getStringExtra("file_path") != null) {
                        addAttachment(intent.getStringExtra("file_path"));
                        try {
                            capturedImageJson.put("captured_img_add", address);
                            showRemarkDialog();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }
                case tcsTaxRequestCode:
                    // A base of 0 is re-read from the grand total before use. Example: a base of
                    // 10000 with "TCS-0.1" gives 0.1 × 10000 / 100 = 10.
                    if(tcsTaxBase==0)
                        tcsTaxBase =  ((DirectGrnEntry)requireActivity()).getGrandTotal();
                    final String taxName  = intent.getStringExtra("tax_name");
                    final String taxId = intent.getStringExtra("tax_id");
                    System.out.println(tcsTaxBase);
                    final String value = String.valueOf(round(Double.parseDouble(taxName.substring(taxName.lastIndexOf("-") + 1)) * tcsTaxBase / 100.0, 4));
                    if (tcsTaxField.getEditText() != null) {
                        tcsTaxField.getEditText().setText(taxName);
                    }
                    if (GrnChargesFragment.this.details != null) {
                        try {
                            GrnChargesFragment.this.details.put("tcs_tax_id", taxId);
                            GrnChargesFragment.this.details.put("tcs_tax_percentage", taxName.substring(taxName.lastIndexOf("-") + 1));
                            GrnChargesFragment.this.details.put("tcs_tax_amount", value);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (tcsTaxField.getTextView() != null) {
                        tcsTaxField.getTextView().setText("₹ "+ value);
                    }




                    break;
            }
        }
    }
    /**
     * Sends the index of the tapped delete back to the adapter's handleItemClick.
     */
    private void deleteAttachment(final int index) {
        this.attachmentAdapter.handleItemClick(index);
    }


    // Keeps at most six attachments, newest first.
    public final void addAttachment(final String s) {
        // Example: with six paths present, the last one is dropped and the new path goes in at
        // index 0, so the count stays six.
        if (((DirectGrnEntry)requireActivity()).getImagePaths().size() > 5) {
            ((DirectGrnEntry)requireActivity()).getImagePaths().remove(((DirectGrnEntry)requireActivity()).getImagePaths().size() - 1);
        }
        ((DirectGrnEntry)requireActivity()).getImagePaths().add(0, s);
        // The adapter is null until onViewCreated has run; the path list is updated either way.
        if (this.attachmentAdapter != null)
            this.attachmentAdapter.setItems(((DirectGrnEntry)requireActivity()).getImagePaths());
        // The empty-state label shows only when no paths remain.
        if (((DirectGrnEntry)requireActivity()).getImagePaths().size() == 0) {
            this.noDocumentsView.setVisibility(View.VISIBLE);
        }
        else {
            this.noDocumentsView.setVisibility(View.GONE);
        }
    }
    @Override
    public void openCamera() {
        final Intent intent = new Intent(context, CaptureImageActivity.class);
        intent.putExtra("CAMERA_FACING", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Copies the freight field text into freight_amount unchanged, with no parsing.
     */
    public void updateFreightAmount()
    {
        if (this.details != null) {
            try {
                this.details.put("freight_amount", this.freightField.getValue());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the check skips
        // registering when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * MAIN delivery lets the removal update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FileRemovedEvent fileRemovedEvent) {
        this.removeAttachment(fileRemovedEvent.getPosition());
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart; events posted while the fragment is stopped are not received.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An index at or past the end of the list removes nothing but still refreshes the adapter and
     * the empty label.
     */
    public final void removeAttachment(final int index) {
        if (((DirectGrnEntry)requireActivity()).getImagePaths() == null) {
            return;
        }
        if (((DirectGrnEntry)requireActivity()).getImagePaths().size() >= index + 1) {
            ((DirectGrnEntry)requireActivity()).getImagePaths().remove(index);
        }
        if (this.attachmentAdapter != null) {
            this.attachmentAdapter.setItems(((DirectGrnEntry)requireActivity()).getImagePaths());
        }
        if (((DirectGrnEntry)requireActivity()).getImagePaths().size() == 0) {
            this.noDocumentsView.setVisibility(View.VISIBLE);
        }
        else {
            this.noDocumentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the remark prompt on a transparent background and makes the shown dialog
     * non-cancellable, so only the save and cancel views close it. Both act on ACTION_UP and
     * append capturedImageJson to attachmentsList.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showRemarkDialog()
    {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        final View inflate = LayoutInflater.from(context).inflate(R.layout.layout_for_create_album_poppu, null);
        ((android.widget.TextView)inflate.findViewById(com.yalantis.ucrop.R.id.title)).setText(getString(R.string.please_enter_remark_for_attached_image));
        builder.setView(inflate);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        final Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(false);
        final EditText editText = inflate.findViewById(R.id.ablum_name);
        final ImageView imageView = inflate.findViewById(R.id.cancel);
        ((android.widget.TextView)inflate.findViewById(R.id.create)).setOnTouchListener( (v, motionEvent) ->  onRemarkSaveTouch(editText, dialog, v, motionEvent)  );
        imageView.setOnTouchListener( (v, motionEvent) ->  onRemarkCancelTouch(dialog, v, motionEvent)  );
    }

    private boolean onRemarkCancelTouch(androidx.appcompat.app.AlertDialog dialog, View v, MotionEvent motionEvent) {
        // Cancelling still records the attachment, with "No Remark".
        // Returning true consumes every touch event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            try {
                capturedImageJson.put("img_remark", "No Remark");
                attachmentsList.add(capturedImageJson);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            dialog.cancel();
        }
        return true;
    }

    /**
     * Stores the typed text even when it is empty, so an empty remark is saved as "" rather than
     * "No Remark"; returning true consumes every touch.
     */
    private boolean onRemarkSaveTouch(EditText editText, androidx.appcompat.app.AlertDialog dialog, View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            remark = editText.getText().toString();

            try {
                capturedImageJson.put("img_remark", remark);
                attachmentsList.add(this.capturedImageJson);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            dialog.cancel();
        }
        return true;
    }

    /**
     * Each call shows a new dialog from the same builder.
     */
    public void showAttachmentDialog() {
        if (this.dialogBuilder == null) {
            this.dialogBuilder = new AlertDialog.Builder(context);
            this.dialogBuilder.setTitle("Documents");
            this.dialogBuilder.setItems(dialogItems, (DialogInterface.OnClickListener) this::onDialogItemClick);
        }
        this.dialogBuilder.show();
    }

    /**
     * Opening is allowed with up to six paths; with six present, a new attachment replaces the
     * oldest through addAttachment.
     */
    private void onDocumentsClick(View view) {
        if (((DirectGrnEntry)requireActivity()).getImagePaths().size() <= 6) {
            showAttachmentDialog();
        } else {
            Toast.makeText(context, "You are Select Only 6 Attachments in a time", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Builds one item entry as a JSONObject. initViews binds views, stamps today's date and wires an
 * item picker launched for request 100. It also adds radio and text listeners that keep the status
 * and labour values in string fields. onActivityResult copies the picked item into the form and
 * stores item_id. When a sticky MessageEvent arrives on the main thread, onMessageEvent copies the
 * form into entryJson, substitutes "0" or "null" for blanks, flags empty inputs through
 * validateFields and appends the entry to the container's static dprEntries. The fragment
 * registers with EventBus in onStart and unregisters in onStop, so events are handled only while
 * it is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ElectricalDprEntryFragmentContainer;
import com.melrarix.concorderp.activities.ItemListProjectwise;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DprItemEntryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up in the host activity's layout, not this fragment's view, and stays null if no
     * activity is attached when the view is created.
     */
    public ViewPager pager;

    public RadioGroup radioGroup;
    public RadioGroup labourRadioGroup;
    public LinearLayout planLayout;
    public LinearLayout workLayout;
    public RadioButton planningRadio;
    public RadioButton workingRadio;
    public TextInputLayout dateOutLayout,itemOutLayout,unitOutLayout,qtyLayout,amountLayout,totalTLLayout,
            rateTLLayout,totalTLAmountLayout,partQtyTextLayout,partRateLayout,estimateLayout;
    public ConcordEdittext dateInEdit,selectedItemEdit,quantityEdit,amountEdit,totalTeamLeaderEdit,
            rateTeamLeaderEdit,amountTeamLeaderEdit,workQtyEdit,workAmountEdit,estimateQtyEdit,partRateEdit,partQtyEdit;

    public ArrayList<String> itemList;
    /**
     * The three labour strings start as the literal "null" and go back to it when the count is
     * cleared; onMessageEvent turns that literal into "0". The other strings start as Java null,
     * except workStatus, which initViews sets to "Planning".
     */
    public String baseUrl, authToken, appKey, workQty,workAmount, planQty, planAmount,workStatus,labourType,labourRate = "null",labourTotalRate = "null",labour = "null";
    /**
     * Every writer creates it if it is still null, so whichever of initViews, onActivityResult or
     * onMessageEvent runs first starts the object.
     */
    public JSONObject entryJson;

    public DprItemEntryFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.electrical_dpr_entry_fragment_layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        // The pager lives in the activity's layout under an id taken from the uCrop library's R
        // class.
        if (getActivity()!=null)
            pager = getActivity().findViewById(com.yalantis.ucrop.R.id.container);
    }

    public final void initViews(View view){

        itemList = new ArrayList<>();
        // This value becomes the prefix of the item-list API URL that the picker click handler
        // builds.
        baseUrl = ((MyApplicationClass) requireActivity().getApplication()).getUserId();
        // Empty string when no token preference is saved.
        authToken = getPrefs().getString("token","");
        appKey = ((MyApplicationClass) requireActivity().getApplication()).getClientId();

        planLayout = view.findViewById(R.id.plan);
        workLayout = view.findViewById(R.id.work);
        dateOutLayout = view.findViewById(R.id.date_out);
        dateInEdit = view.findViewById(R.id.date_in);
        workQtyEdit = view.findViewById(R.id.work_qty);
        workAmountEdit = view.findViewById(R.id.work_amount);
        itemOutLayout = view.findViewById(R.id.item_out);
        selectedItemEdit = view.findViewById(R.id.selected_item);
        unitOutLayout = view.findViewById(R.id.unit_out);
        partQtyTextLayout = view.findViewById(R.id.partqtytext);
        partQtyEdit = view.findViewById(R.id.part_qty);
        partRateLayout = view.findViewById(R.id.p_rate);
        partRateEdit = view.findViewById(R.id.part_rate);
        estimateLayout = view.findViewById(R.id.estimate);
        estimateQtyEdit = view.findViewById(R.id.estimate_qty);
        radioGroup = view.findViewById(R.id.radiogroup);
        labourRadioGroup = view.findViewById(R.id.radiogroupLabour);
        planningRadio = view.findViewById(R.id.planning);
        workingRadio = view.findViewById(R.id.working);
        qtyLayout = view.findViewById(R.id.qty);
        quantityEdit = view.findViewById(R.id.quantity);
        amountLayout = view.findViewById(R.id.amt);
        amountEdit = view.findViewById(R.id.amount);
        totalTLLayout = view.findViewById(R.id.totalTL);
        totalTeamLeaderEdit = view.findViewById(R.id.totalteamleader);
        rateTLLayout = view.findViewById(R.id.rateTL);
        rateTeamLeaderEdit = view.findViewById(R.id.rateteamleader);
        totalTLAmountLayout = view.findViewById(R.id.totalTLamt);
        amountTeamLeaderEdit = view.findViewById(R.id.amountteamleader);

        planningRadio.setOnClickListener(this);
        workingRadio.setOnClickListener(this);

        // One Date feeds both formats: the UI format shown in the date field and the API format
        // stored under "date", so both describe the same moment.
        final Date date = new Date();
        dateInEdit.setText(ElectricalDprEntryFragmentContainer.sdfUIDate.format(date));

        if (entryJson == null) {
            entryJson = new JSONObject();
        }
        try {
            System.out.println("Date  " + ElectricalDprEntryFragmentContainer.sdfAPIDate.format(date));
            entryJson.put("date", ElectricalDprEntryFragmentContainer.sdfAPIDate.format(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The key_* extras name the response fields the list should use; onActivityResult reads
        // the chosen values back under the same extra names.
        selectedItemEdit.setOnClickListener(v -> {
            final Intent intent = new Intent(context, ItemListProjectwise.class);
            intent.putExtra("project_id", ElectricalDprEntryFragmentContainer.projectId);
            intent.putExtra("api", baseUrl + "/app/api.php?s=get_dpr_item");
            intent.putExtra("key_id", "DPR_item_recipe_id");
            intent.putExtra("key_name", "item_name");
            intent.putExtra("key_secd_id", "quantity");
            intent.putExtra("key_secd_name", "rate");
            intent.putExtra("pin", "dpr");
            // Request code 100 must match the case in onActivityResult, or the picked item is
            // ignored.
            startActivityForResult(intent, 100);
            requireActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        });


        // The match is on the button's visible text, ignoring case, so renaming a label stops both
        // the status change and the section switch.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton radioButton = group.findViewById(checkedId);
            if (radioButton.getText().toString().equalsIgnoreCase("Planning")) {
                workStatus = "Planning";
                planLayout.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.GONE);
            }
            if (radioButton.getText().toString().equalsIgnoreCase("Working")) {
                workStatus = "Working";
                planLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.VISIBLE);
            }
        });

        // Labour type also follows the button text; a label other than these three leaves the
        // previous value in place.
        labourRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton radioButton = group.findViewById(checkedId);
            if (radioButton.getText().toString().equalsIgnoreCase("Team Leader")) {
                labourType = "Team Leader";
            }
            if (radioButton.getText().toString().equalsIgnoreCase("Helper")) {
                labourType = "Helper";
            }
            if (radioButton.getText().toString().equalsIgnoreCase("Seater")) {
                labourType = "Seater";
            }
        });

        // Status defaults to Planning until the Working button is chosen; onMessageEvent sends it
        // as "status".
        workStatus = "Planning";

        totalTeamLeaderEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or spells null in any case counts as no labour count: rate
                // and total are hidden and cleared, and all three labour strings are reset to
                // "null". Any other text is stored as labour and reveals the rate and total
                // fields.
                if (!Objects.requireNonNull(totalTeamLeaderEdit.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(totalTeamLeaderEdit.getText().toString())) {
                    labour = totalTeamLeaderEdit.getText().toString();
                    rateTLLayout.setVisibility(View.VISIBLE);
                    totalTLAmountLayout.setVisibility(View.VISIBLE);
                }else {
                    labour = "null";
                    labourRate = "null";
                    labourTotalRate = "null";
                    rateTLLayout.setVisibility(View.GONE);
                    // Clearing the rate text fires the rate watcher, which does nothing for empty
                    // text, so labourRate keeps the "null" just assigned.
                    rateTeamLeaderEdit.setText("");
                    totalTLAmountLayout.setVisibility(View.GONE);
                    amountTeamLeaderEdit.setText("");
                }
            }
        });

        rateTeamLeaderEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // total = labour × rate as ints; for example, labour "3" and rate "250" give 750,
                // which is shown in the amount field and kept as labourTotalRate. A non-integer in
                // either string makes parseInt throw NumberFormatException, and a product beyond
                // Integer.MAX_VALUE wraps around.
                if (!Objects.requireNonNull(rateTeamLeaderEdit.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(rateTeamLeaderEdit.getText().toString())) {
                    labourRate = rateTeamLeaderEdit.getText().toString();
                    int total = (Integer.parseInt(labour)) * (Integer.parseInt(labourRate));
                    labourTotalRate = String.valueOf(total);
                    amountTeamLeaderEdit.setText(String.valueOf(total));
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is used; a cancelled pick leaves every field
        // as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    try {
                        // The item name goes to the item field, key_secd_id to part quantity and
                        // key_secd_name to part rate, while key_id is stored only in the JSON as
                        // item_id.
                        selectedItemEdit.setText(data.getStringExtra("key_name"));
                        partQtyEdit.setText(data.getStringExtra("key_secd_id"));
                        partRateEdit.setText(data.getStringExtra("key_secd_name"));

                        if (entryJson == null) {
                            entryJson = new JSONObject();
                        }
                        entryJson.put("item_id", data.getStringExtra("key_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Being sticky, the subscription gets the last posted MessageEvent as soon as onStart
     * registers, so this can run again on each restart with the same event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            if (entryJson == null) {
                entryJson = new JSONObject();
            }
            // Item name and unit rate come from static fields on the container, not from this
            // fragment's views.
            entryJson.put("item_name", ElectricalDprEntryFragmentContainer.itemName);
            entryJson.put("unit_rate", ElectricalDprEntryFragmentContainer.unitRate);
            // An empty estimate is sent as "0" instead of a blank string.
            entryJson.put("est_qty", TextUtils.isEmpty(estimateQtyEdit.getText().toString()) ? "0" : estimateQtyEdit.getText().toString());
            entryJson.put("status", workStatus == null ? "null" : workStatus);

            // String.valueOf on a null Editable yields the text "null", which the checks below
            // also map to "0".
            planQty = String.valueOf(quantityEdit.getText());
            planAmount = String.valueOf(amountEdit.getText());
            workQty = String.valueOf(workQtyEdit.getText());
            workAmount = String.valueOf(workAmountEdit.getText());

            // A blank value, or "null" in any case, is sent as "0"; for example, an empty quantity
            // field gives plan_qty "0", and "12" is sent as "12". These strings are never Java
            // null, so the unshortened | checks cannot fail.
            if (TextUtils.isEmpty(planQty) || planQty.equalsIgnoreCase("null") | planQty.equalsIgnoreCase("")) {
                entryJson.put("plan_qty", "0");
            } else {
                entryJson.put("plan_qty", planQty);
            }

            if (TextUtils.isEmpty(workQty) || workQty.equalsIgnoreCase("null") | workQty.equalsIgnoreCase("")) {
                entryJson.put("work_qty", "0");
            } else {
                entryJson.put("work_qty", workQty);
            }
            if (TextUtils.isEmpty(planAmount) || planAmount.equalsIgnoreCase("null") | planAmount.equalsIgnoreCase("") ) {
                entryJson.put("plan_amount", "0");
            } else {
                entryJson.put("plan_amount", planAmount);
            }

            if (TextUtils.isEmpty(workAmount) || workAmount.equalsIgnoreCase("null") | workAmount.equalsIgnoreCase("") ) {
                entryJson.put("work_amount", "0");
            } else {
                entryJson.put("work_amount", workAmount);
            }

            // labourType stays Java null until a labour button is checked; isEmpty short-circuits
            // first, and the type is then sent as the literal "null" instead of "0".
            if (TextUtils.isEmpty(labourType) || labourType.equalsIgnoreCase("null") | labourType.equalsIgnoreCase("") ) {
                entryJson.put("labour_type", "null");
            } else {
                entryJson.put("labour_type", labourType);
            }

            // These three values only ever hold "null" or text read from a field, so evaluating
            // every | branch is harmless.
            if ( labour.equalsIgnoreCase("null") | TextUtils.isEmpty(labour) | labour.equalsIgnoreCase("") ) {
                entryJson.put("labour", "0");
            } else {
                entryJson.put("labour", labour);
            }
            if (labourRate.equalsIgnoreCase("null") | TextUtils.isEmpty(labourRate) | labourRate.equalsIgnoreCase("") ) {
                entryJson.put("labour_rate", "0");
            } else {
                entryJson.put("labour_rate", labourRate);
            }
            if (labourTotalRate.equalsIgnoreCase("null") | TextUtils.isEmpty(labourTotalRate) | labourTotalRate.equalsIgnoreCase("") ) {
                entryJson.put("labour_total_rate", "0");
            } else {
                entryJson.put("labour_total_rate", labourTotalRate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Validation only sets error messages on the layouts; the entry is appended whatever its
        // outcome.
        validateFields();

        ElectricalDprEntryFragmentContainer.dprEntries.add(entryJson);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("unRegisterEvent");
        // Unregistering here pairs with onStart: events posted while the fragment is stopped are
        // not handled until the next start.
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Each of the four checks sets a message on its layout when the field is blank and clears it
     * otherwise, so a later call refreshes all four. The work and labour fields are not checked.
     */
    public final void validateFields() {

        if (TextUtils.isEmpty(Objects.requireNonNull(selectedItemEdit.getText()).toString())) {
            itemOutLayout.setError("Please Select Recipe");
        } else itemOutLayout.setError(null);

        if (TextUtils.isEmpty(Objects.requireNonNull(estimateQtyEdit.getText()).toString())) {
            estimateLayout.setError("Please Enter Estimate Qty.");
        } else estimateLayout.setError(null);


        if (TextUtils.isEmpty(Objects.requireNonNull(quantityEdit.getText()).toString())) {
            qtyLayout.setError("Please Enter Quantity");
        } else qtyLayout.setError(null);

        if (TextUtils.isEmpty(Objects.requireNonNull(amountEdit.getText()).toString())) {
            amountLayout.setError("Please Enter Amount");
        } else amountLayout.setError(null);

    }
}

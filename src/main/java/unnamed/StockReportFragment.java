/*
 * Collects the filters of a stock report screen and pushes every choice straight into the hosting
 * StockReportActivity through its setters. Spinners and radio groups map their labels to short
 * codes. The item group and item fields open CommonSelectedList for a result, and onActivityResult
 * stores the picked id and name in itemJson, the text fields and the activity. The item list query
 * uses the last picked group, or 0 when none, and picking a new group clears the item. Every
 * callback casts requireActivity, so the fragment only works inside StockReportActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.StockReportActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class StockReportFragment extends BaseFragment {
    /**
     * Set in onAttach and used to build the picker intents.
     */
    public Context context;

    public Spinner safetyQtySpinner, itemTypeSpinner, typeSpinner;
    public RadioGroup priorityGroup, listTypeGroup, unitStockGroup;
    public ConcordEdittext itemGroupInput, itemNameInput;
    public JSONObject itemJson;
    public TextInputLayout itemGroupLayout, itemNameLayout;

    public String selectedItemId, userId, token;

    public String selectedItemGroupId;
    /**
     * Distinguish the two picker results in onActivityResult.
     */
    public final int itemGroupRequestCode = 100, itemRequestCode = 200;
    public ArrayList<String> selectedItemIds;

    public String mainUrl;
    public JSONObject stockData;

    /**
     * Spinner positions index these arrays, and the listeners turn the selected label into the
     * code sent to the activity.
     */
    public String[] safetyQtyOptions = {"All", "Below", "Upper"};
    public String[] typeOptions = {"All", "By System Generated"};
    public String[] itemTypeOptions = {"All", "Store & Spare", "Component", "Raw Material", "Input & Consumable", "Fixed Assets", "Office Stationary", "Finished Goods", "MISC"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_stock;
    }

    /**
     * Opens CommonSelectedList for a single choice, passing the endpoint URL, a params map with
     * user_id and token, key names and a title as extras.
     */
    private void openItemGroupPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_item_group");
        intent.putExtra("params", hashMap);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Item Group");
        // The choice comes back in onActivityResult under itemGroupRequestCode as the id and name
        // extras.
        startActivityForResult(intent, itemGroupRequestCode);
    }

    private void openItemPicker(View view) {
        // A null or empty group id becomes "0", so without a picked group the URL ends in
        // item_group_ids=0.
        if (selectedItemGroupId == null | TextUtils.isEmpty(selectedItemGroupId))
            selectedItemGroupId = "0";

        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_item&item_group_ids=" + selectedItemGroupId);
        intent.putExtra("params", hashMap);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Item");
        startActivityForResult(intent, itemRequestCode);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        stockData = ((StockReportActivity) requireActivity()).getStockParams();

        // Arguments are optional; without a bundle, userId, token and mainUrl stay null.
        if (bundle != null) {
            userId = bundle.getString("user_id");
            token = bundle.getString("token");
            mainUrl = bundle.getString("main_url");
        }

        safetyQtySpinner = view.findViewById(R.id.safetyQtyIn);
        itemTypeSpinner = view.findViewById(R.id.itemTypeIn);
        typeSpinner = view.findViewById(R.id.typeIn);

        itemGroupLayout = view.findViewById(R.id.item_group_out);
        itemGroupInput = view.findViewById(R.id.item_group_in);
        itemNameLayout = view.findViewById(R.id.item_name_out);
        itemNameInput = view.findViewById(R.id.item_name_in);

        priorityGroup = view.findViewById(R.id.rdg_req_priority);
        listTypeGroup = view.findViewById(R.id.listType);
        unitStockGroup = view.findViewById(R.id.unitStock);

        // Tapping these fields opens a picker; the chosen name is written into them in
        // onActivityResult.
        itemGroupInput.setOnClickListener(this::openItemGroupPicker);
        itemNameInput.setOnClickListener(this::openItemPicker);

        priorityGroup.setOnCheckedChangeListener(this::onPrintFormatChanged);
        listTypeGroup.setOnCheckedChangeListener(this::onReportTypeChanged);
        unitStockGroup.setOnCheckedChangeListener(this::onUnitStockChanged);

        // Each spinner uses the same row layout for closed and dropdown views, built from
        // baseContext supplied by BaseFragment.
        ArrayAdapter<String> safetyQtyAdapter = new ArrayAdapter<>(baseContext, R.layout.item_spinner_view, safetyQtyOptions);
        safetyQtyAdapter.setDropDownViewResource(R.layout.item_spinner_view);
        safetyQtySpinner.setAdapter(safetyQtyAdapter);
        safetyQtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Below maps to B, Upper to U, and anything else to All. Spinner also reports its
                // initial selection, so All reaches the activity once the view is laid out.
                if (Objects.equals(safetyQtyOptions[position], "Below"))
                    ((StockReportActivity) requireActivity()).setSafeQty("B");
                else if (Objects.equals(safetyQtyOptions[position], "Upper"))
                    ((StockReportActivity) requireActivity()).setSafeQty("U");
                else
                    ((StockReportActivity) requireActivity()).setSafeQty("All");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(baseContext, R.layout.item_spinner_view, itemTypeOptions);
        typeAdapter.setDropDownViewResource(R.layout.item_spinner_view);
        itemTypeSpinner.setAdapter(typeAdapter);
        // The label itself is sent as the item type id; e.g. position 3 sends "Raw Material".
        itemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((StockReportActivity) requireActivity()).setItemTypeId(itemTypeOptions[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> typeOptionsAdapter = new ArrayAdapter<>(baseContext, R.layout.item_spinner_view, typeOptions);
        typeOptionsAdapter.setDropDownViewResource(R.layout.item_spinner_view);
        typeSpinner.setAdapter(typeOptionsAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "By System Generated" becomes SG; any other choice, including All, sends All.
                if (Objects.equals(typeOptions[position], "By System Generated"))
                    ((StockReportActivity) requireActivity()).setPreviewMode("SG");
                else
                ((StockReportActivity) requireActivity()).setPreviewMode("All");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts empty each time the view is created.
        selectedItemIds = new ArrayList<>();

        // itemJson starts empty here and later holds the picks that onActivityResult writes.
        // getString throws JSONException for an absent key; the catch only logs it, and the steps
        // after the throw are skipped.
        itemJson = new JSONObject();
        try {
            itemJson.put("item_id", selectedItemId);
            itemNameInput.setText(itemJson.getString("item_name"));
            selectedItemId = itemJson.getString("item_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token from the preferences replaces the one from the arguments, or becomes empty
        // when none is stored.
        token = getPreferences().getString("token", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; itemJson is non-null only after onViewCreated has run.
        if (resultCode == Activity.RESULT_OK && itemJson != null) {
            switch (requestCode) {
                // The request codes are final fields initialized with literals, so Java treats
                // them as constants usable as case labels.
                case itemGroupRequestCode:
                    try {
                        // An exception from put is only logged, and the remaining steps still run.
                        itemJson.put("itemgroupid", data.getStringExtra("id"));
                        itemJson.put("itemgroupname", data.getStringExtra("name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new group clears the shown item name and the selected item id; the activity
                    // gets back its "0" for no item.
                    itemNameInput.setText("");
                    itemJson.remove("item_id");
                    itemJson.remove("item_name");
                    selectedItemId = null;
                    ((StockReportActivity) requireActivity()).setItemIds("0");

                    // Clears any error shown on the group field before the picked group name is
                    // shown.
                    itemGroupLayout.setErrorEnabled(false);
                    itemGroupLayout.setError(null);
                    itemGroupInput.setText(data.getStringExtra("name"));
                    // Read by openItemPicker for its item_group_ids query; the activity receives
                    // the group id through setItemGroupIds and the group name through setItemName.
                    selectedItemGroupId = data.getStringExtra("id");
                    ((StockReportActivity) requireActivity()).setItemGroupIds(data.getStringExtra("id"));
                    ((StockReportActivity) requireActivity()).setItemName(data.getStringExtra("name"));

                    System.out.println("item id group =============== " + selectedItemGroupId);
                    break;

                case itemRequestCode:
                    try {
                        itemJson.put("item_id", data.getStringExtra("id"));
                        itemJson.put("item_name", data.getStringExtra("name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An item pick leaves the group untouched and clears any error on the item
                    // field.
                    itemNameLayout.setErrorEnabled(false);
                    itemNameLayout.setError(null);
                    itemNameInput.setText(data.getStringExtra("name"));
                    // The activity receives the item id through setItemIds and the item name
                    // through setUnitName.
                    selectedItemId = data.getStringExtra("id");
                    ((StockReportActivity) requireActivity()).setItemIds(data.getStringExtra("id"));
                    ((StockReportActivity) requireActivity()).setUnitName(data.getStringExtra("name"));

                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the picker intents, which are built only after attach.
        this.context = context;
    }

    /**
     * Only the pdf button sets a value ("P"); checking any other button leaves the activity's
     * preview medium as it was.
     */
    private void onPrintFormatChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.pdf:
                ((StockReportActivity) requireActivity()).setPreviewMedium("P");
                break;

        }
    }

    private void onReportTypeChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // Group-wise sends G and item-wise sends I; any other id sends nothing.
            case R.id.groupWise:
                ((StockReportActivity) requireActivity()).setGroupItemWise("G");
                break;

            case R.id.itemWise:
                ((StockReportActivity) requireActivity()).setGroupItemWise("I");
                break;

        }
    }

    private void onUnitStockChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // unitStock1 sends "0" and unitStock2 sends "1" to setIsConvQty.
            case R.id.unitStock1:
                ((StockReportActivity) requireActivity()).setIsConvQty("0");
                break;

            case R.id.unitStock2:
                ((StockReportActivity) requireActivity()).setIsConvQty("1");
                break;

        }
    }

    /**
     * Sends the item field's current text to the activity as the unit name. It does nothing before
     * onViewCreated has found the field, and requireNonNull throws if getText returns null.
     */
    public void pushItemName() {
        if (itemNameInput != null)
            ((StockReportActivity) requireActivity()).setUnitName(Objects.requireNonNull(itemNameInput.getText()).toString());
    }

}

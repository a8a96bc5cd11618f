package com.melrarix.concorderp.fragments.material_issue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.BaseFragment;

/**
 * One line to issue: the item, its quantity, the vehicle or machine it goes to, the meter reading
 * and a remark. For diesel the item is the diesel item DieselIssueActivity stored (prefs
 * diesel_item_id / diesel_item_name); otherwise the item is picked from the item list. Used as the
 * item page of a single diesel issue and inside AddMoreDieselIssue (which passes is_diesel in its
 * intent, default diesel). getValidatedItem / getFormData give the line, or null after telling
 * the user what is missing.
 */
public class DieselPageMaterialIssue extends BaseFragment {
    public ConcordEdittext itemInput, qtyInput, machineInput, readingInput, remarkInput;
    public TextView unitView;
    public boolean diesel = true;
    public String itemId = "", itemName = "", unitId = "", unitName = "", machineId = "0", machineName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diesel_page_material_issue;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        diesel = getArguments() != null ? getArguments().getBoolean(AppConstants.isDiesel, true)
                : requireActivity().getIntent().getBooleanExtra(AppConstants.isDiesel, true);
        itemInput = view.findViewById(R.id.item_in);
        qtyInput = view.findViewById(R.id.qty_in);
        machineInput = view.findViewById(R.id.machine_in);
        readingInput = view.findViewById(R.id.reading_in);
        remarkInput = view.findViewById(R.id.remark_in);
        unitView = view.findViewById(R.id.unit_name);
        if (!diesel) itemInput.setOnClickListener(v -> openPicker("app_fill_item", "Select Item", 100));
        machineInput.setOnClickListener(v -> openPicker("app_fill_machine", "Select Vehicle / Machine", 200));
    }

    @Override
    public void onResume() {
        super.onResume();
        showDieselItem();
    }

    /** The diesel item arrives after the screen opens (get_desiel_info), so it is read again here. */
    private void showDieselItem() {
        if (!diesel) return;
        itemId = getPrefs().getString(AppConstants.dieselItemId, "");
        itemName = getPrefs().getString(AppConstants.dieselItemName, "");
        itemInput.setText(itemName);
    }

    private void openPicker(String api, String title, int requestCode) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=" + api);
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == 100) {
            itemId = data.getStringExtra("id");
            itemName = data.getStringExtra("name");
            unitId = data.getStringExtra("munit_id");
            unitName = data.getStringExtra("munit_name");
            itemInput.setText(itemName);
            unitView.setText(unitName);
        } else if (requestCode == 200) {
            machineId = data.getStringExtra("id");
            machineName = data.getStringExtra("name");
            machineInput.setText(machineName);
        }
    }

    public JSONObject getValidatedItem() {
        showDieselItem();
        String qty = String.valueOf(qtyInput.getText()).trim();
        if (TextUtils.isEmpty(itemId) || itemId.equals("0")) {
            Snackbar.make(requireView(), getString(R.string.select_item), Snackbar.LENGTH_SHORT).show();
            return null;
        }
        double quantity;
        try {
            quantity = Double.parseDouble(qty);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            Snackbar.make(requireView(), "Please enter quantity", Snackbar.LENGTH_SHORT).show();
            return null;
        }
        try {
            return new JSONObject().put(AppConstants.itemId, itemId).put(AppConstants.itemName, itemName)
                    .put(AppConstants.reqQty, qty).put(AppConstants.mrQty, qty).put(AppConstants.rate, "0")
                    .put(AppConstants.unitId, unitId == null ? "" : unitId).put(AppConstants.unitName, unitName == null ? "" : unitName)
                    .put(AppConstants.weight, "0").put(AppConstants.machineId, machineId).put("machine_name", machineName)
                    .put("meter_reading", String.valueOf(readingInput.getText())).put(AppConstants.issto, "0")
                    .put(AppConstants.isstoOther, "").put(AppConstants.isReturnable, "0").put(AppConstants.remark, String.valueOf(remarkInput.getText()));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject getFormData() {
        return getValidatedItem();
    }
}

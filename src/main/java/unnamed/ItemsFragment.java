package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddMaterialRequestActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.IndentRequestStepwiseEntry;
import com.melrarix.concorderp.activities.MaterialRequestStepwiseEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Items step of the material request wizards: an item group and an item chosen from the server's lists, the quantity
 * and a remark make one row; "Add item" appends it to the screen's item list (MaterialRequestStepwiseEntry.getItems(),
 * IndentRequestStepwiseEntry.getItemDetails(), or AddMaterialRequestActivity.itemList), which the list below shows and
 * the screen submits.
 */
public class ItemsFragment extends BaseFragment {
    public static final int PICK_GROUP = 31, PICK_ITEM = 32;
    public TextView itemGroupView, itemView;
    public EditText qtyInput, remarkInput;
    public RecyclerView itemsList;
    public MaterialItemAdapter adapter;
    public JSONObject draft = new JSONObject();

    @Override
    public int getLayoutId() {
        return R.layout.items_fragment_material_request;
    }

    public ArrayList<JSONObject> items() {
        if (getActivity() instanceof IndentRequestStepwiseEntry) return ((IndentRequestStepwiseEntry) getActivity()).getItemDetails();
        if (getActivity() instanceof MaterialRequestStepwiseEntry) return ((MaterialRequestStepwiseEntry) getActivity()).getItems();
        return AddMaterialRequestActivity.itemList;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        itemGroupView = view.findViewById(R.id.item_group);
        itemView = view.findViewById(R.id.item);
        qtyInput = view.findViewById(R.id.qty_in);
        remarkInput = view.findViewById(R.id.remark_in);
        itemsList = view.findViewById(R.id.recyclerView);
        adapter = new MaterialItemAdapter(context);
        itemsList.setLayoutManager(new LinearLayoutManager(context));
        itemsList.setAdapter(adapter);
        adapter.setItems(items());
        itemGroupView.setOnClickListener(v -> pick("app_fill_item_group", null, "Select Item Group", PICK_GROUP));
        itemView.setOnClickListener(v -> pick("app_fill_item", draft.optString("item_group_id"), "Select Item", PICK_ITEM));
        view.findViewById(R.id.add_item).setOnClickListener(this::addItem);
    }

    private void pick(String api, String groupId, String title, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        params.put("site_id", getSiteId());
        if (groupId != null) params.put("item_group_id", groupId);
        Intent intent = new Intent(context, CommonSelectedList.class);
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=" + api);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        try {
            if (requestCode == PICK_GROUP) {
                draft.put("item_group_id", data.getStringExtra(AppConstants.id));
                draft.put("item_group_name", data.getStringExtra(AppConstants.name));
                itemGroupView.setText(data.getStringExtra(AppConstants.name));
            } else if (requestCode == PICK_ITEM) {
                draft.put("item_id", data.getStringExtra(AppConstants.id));
                draft.put("item_name", data.getStringExtra(AppConstants.name));
                draft.put("munit_id", String.valueOf(data.getStringExtra("munit_id")));
                draft.put("munit_name", String.valueOf(data.getStringExtra("munit_name")));
                itemView.setText(data.getStringExtra(AppConstants.name));
            }
        } catch (JSONException e) {
            logError(e);
        }
    }

    /** Needs an item and a quantity above zero; the row then joins the list and the form is cleared. */
    private void addItem(View v) {
        String qty = qtyInput.getText().toString().trim();
        if (TextUtils.isEmpty(draft.optString("item_id"))) {
            Snackbar.make(v, "Please select item", Snackbar.LENGTH_SHORT).show();
            return;
        }
        double quantity;
        try {
            quantity = Double.parseDouble(qty);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            qtyInput.setError("Please enter quantity");
            return;
        }
        try {
            draft.put("mat_req_qty", qty);
            draft.put("remark", remarkInput.getText().toString().trim());
            draft.put("technical_description", "");
            draft.put("warranty_description", "");
            draft.put("other_description", "");
        } catch (JSONException e) {
            logError(e);
        }
        items().add(draft);
        adapter.setItems(items());
        try {
            draft = new JSONObject(draft, new String[]{"item_group_id", "item_group_name"});
        } catch (JSONException e) {
            logError(e);
            draft = new JSONObject();
        }
        itemView.setText("");
        qtyInput.setText("");
        remarkInput.setText("");
    }
}

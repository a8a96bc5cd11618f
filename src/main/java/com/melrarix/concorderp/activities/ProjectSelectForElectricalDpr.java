package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;
import unnamed.VolleyStringRequest;

/**
 * Start of the electrical DPR ("DPR Entry" of the electrical project): pick the project, then one
 * of its DPR items (get_dpr_item by project_id); the item opens ElectricalDPRItemWise with the
 * project in params and the item's id, name and unit.
 */
public class ProjectSelectForElectricalDpr extends CommonBaseActivity {

    public final int projectRequestCode = 100;
    public EditText projectField;
    public TextView noDataView;
    public RecyclerView recyclerView;
    public ArrayList<JSONObject> items = new ArrayList<>();
    public String projectId, projectName;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_select_for_electrical_dpr);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        projectField = findViewById(R.id.project_name);
        noDataView = findViewById(R.id.no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new SimpleListAdapter<JSONObject>(this, items, R.layout.electrical_dpr_item_row) {
            @Override
            public void bind(ViewHolder holder, JSONObject item) {
                holder.setText(R.id.item_name, item.optString("item_name"));
                holder.setText(R.id.unit_name, item.optString("unit_name"));
                holder.itemView.setOnClickListener(v -> openItem(item));
            }
        });
        projectField.setOnClickListener(this::openProjectPicker);
    }

    private void openProjectPicker(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getPrefs().getString("user_id", ""));
        params.put("token", getPrefs().getString("token", ""));
        params.put("state_id", "");
        Intent intent = new Intent(this, CommonSelectedList.class);
        intent.putExtra("api", getPrefs().getString("main_url", "") + "/app/api.php?s=get_project");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "servey_item_master_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "servey_name");
        intent.putExtra("title", "Select Project");
        startActivityForResult(intent, projectRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == projectRequestCode && resultCode == RESULT_OK && data != null) {
            projectId = data.getStringExtra("servey_item_master_id");
            projectName = data.getStringExtra("servey_name");
            projectField.setText(projectName);
            loadItems();
        }
    }

    public final void loadItems() {
        showProgressDialog(getString(R.string.wait_loading_data));
        Request<String> request = new VolleyStringRequest(Request.Method.POST,
                getPrefs().getString("main_url", "") + "/app/api.php?s=get_dpr_item", this::handleItems, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getPrefs().getString("user_id", ""));
                params.put("token", getPrefs().getString("token", ""));
                params.put("project_id", projectId);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleItems(String response) {
        dismissProgressDialog();
        items.clear();
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString("res_code")) {
                case "1":
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) items.add(data.getJSONObject(i));
                    break;
                case "3":
                    Toast.makeText(this, json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, json.getString("res_msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
        }
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> loadItems());
    }

    /** The extras as ElectricalDPRItemWise reads them (itemName = the item shown, itemId = the DPR item). */
    private void openItem(JSONObject item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        Intent intent = new Intent(this, ElectricalDPRItemWise.class);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.itemId, item.optString("item_id"));
        intent.putExtra(AppConstants.itemName, item.optString("item_name"));
        intent.putExtra(AppConstants.unitId, item.optString("unit_id"));
        intent.putExtra(AppConstants.unitName, item.optString("unit_name"));
        intent.putExtra(AppConstants.unitRate, item.optString("unit_rate"));
        startActivity(intent);
    }
}

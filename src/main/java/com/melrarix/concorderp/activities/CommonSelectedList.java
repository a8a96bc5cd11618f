package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

/**
 * Generic picker used by the app's forms. The caller gives the list's address ("api") and the
 * form fields to post ("params", a HashMap), or the list itself as a JSON array string
 * ("json_array"); "id_key" and "id_name" name the fields of each record that identify and show
 * it; "ismulti" allows picking several; "title" heads the screen. Optional: "jsonObject" (one
 * more record put first), "ids" / "names" (comma-joined, already picked), "position" (handed
 * back as it came).
 * The result carries, under the names id_key and id_name, the picked id and name (several:
 * comma-joined), every field of a single picked record under its own name, and the picked
 * records as a JSON array string under "json_array".
 */
public class CommonSelectedList extends CommonBaseActivity implements SearchView.OnQueryTextListener {

    public String tag = getClass().getSimpleName();

    public String api, idKey, idName, title;
    public HashMap<String, String> params;
    public boolean isMulti;
    public int position;
    public ArrayList<String> preselectedIds = new ArrayList<>();

    public ArrayList<JSONObject> items = new ArrayList<>();
    public ArrayList<JSONObject> shown = new ArrayList<>();

    public TextView titleView, noRecordsView;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public Button doneButton;
    public SelectionAdapter adapter;

    @SuppressLint("MissingSuperCall")
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_common_selected_list);

        titleView = findViewById(R.id.title);
        searchView = findViewById(R.id.searchbox);
        noRecordsView = findViewById(R.id.no_records_available);
        recyclerView = findViewById(R.id.recyclerView);
        doneButton = findViewById(R.id.done);

        Intent intent = getIntent();
        api = intent.getStringExtra(AppConstants.api);
        params = (HashMap<String, String>) intent.getSerializableExtra(AppConstants.params);
        idKey = intent.getStringExtra(AppConstants.idKey);
        idName = intent.getStringExtra(AppConstants.idName);
        isMulti = intent.getBooleanExtra(AppConstants.isMulti, false);
        title = intent.getStringExtra(AppConstants.title);
        position = intent.getIntExtra("position", -1);
        if (!TextUtils.isEmpty(intent.getStringExtra("ids"))) {
            preselectedIds.addAll(Arrays.asList(intent.getStringExtra("ids").split(",")));
        }
        titleView.setText(title);

        adapter = new SelectionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);

        // Several records are handed back with the Done button; one record as soon as it is tapped.
        doneButton.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(v -> returnSelection());

        String extraRecord = intent.getStringExtra("jsonObject");
        try {
            if (extraRecord != null) {
                items.add(new JSONObject(extraRecord));
            }
            String localList = intent.getStringExtra(AppConstants.jsonArray);
            if (localList != null) {
                // The caller already holds the list: nothing is fetched.
                JSONArray array = new JSONArray(localList);
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getJSONObject(i));
                }
                showItems();
            } else {
                fetchItems();
            }
        } catch (JSONException e) {
            reportJsonError(tag, String.valueOf(intent.getExtras()), e.toString());
            e.printStackTrace();
        }
    }

    public void fetchItems() {
        showProgressDialog(getString(R.string.wait_loading_data));
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, api,
                this::handleResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> p = new HashMap<>();
                p.put(AppConstants.token, getLoginToken());
                if (params != null) {
                    p.putAll(params);
                }
                return GeneralUtility.sanitizeParams(p);
            }
        };
        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray data = jsonObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < data.length(); i++) {
                        items.add(data.getJSONObject(i));
                    }
                    showItems();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    showItems();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> fetchItems());
        onServerError(tag, error.toString());
    }

    public final void showItems() {
        for (JSONObject item : items) {
            if (preselectedIds.contains(item.optString(idKey))) {
                putSelected(item, true);
            }
        }
        onQueryTextChange(searchView.getQuery().toString());
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        shown = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.optString(idName).toLowerCase().contains(newText.toLowerCase())) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        if (shown.isEmpty()) {
            showNoRecordsAvailable(noRecordsView);
        } else {
            hideNoRecordsAvailable(noRecordsView);
        }
        return true;
    }

    private static void putSelected(JSONObject item, boolean selected) {
        try {
            item.put("selected", selected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onItemClicked(JSONObject item) {
        if (isMulti) {
            putSelected(item, !item.optBoolean("selected"));
            adapter.notifyDataSetChanged();
        } else {
            Intent data = new Intent();
            // Every field of the record travels under its own name (id_key and id_name among them).
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.putExtra(key, item.optString(key));
            }
            data.putExtra(AppConstants.jsonArray, new JSONArray().put(item).toString());
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void returnSelection() {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        JSONArray picked = new JSONArray();
        for (JSONObject item : items) {
            if (item.optBoolean("selected")) {
                ids.add(item.optString(idKey));
                names.add(item.optString(idName));
                picked.put(item);
            }
        }
        if (picked.length() == 0) {
            Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(idKey, TextUtils.join(",", ids));
        data.putExtra(idName, TextUtils.join(",", names));
        data.putExtra(AppConstants.jsonArray, picked.toString());
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Hook for the variant with photos: fills the row's image. Here rows have none.
     */
    public void bindImage(ImageView imageView, JSONObject item) {
        imageView.setVisibility(View.GONE);
    }

    public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_selected_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            JSONObject item = shown.get(position);
            holder.text.setText(item.optString(idName));
            holder.checkBox.setVisibility(isMulti ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(item.optBoolean("selected"));
            bindImage(holder.image, item);
            holder.itemView.setOnClickListener(v -> onItemClicked(item));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        public class RowHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public CheckBox checkBox;
            public ImageView image;

            public RowHolder(View v) {
                super(v);
                text = v.findViewById(R.id.text);
                checkBox = v.findViewById(R.id.checkbox);
                image = v.findViewById(R.id.image);
            }
        }
    }
}

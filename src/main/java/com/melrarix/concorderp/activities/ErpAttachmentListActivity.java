package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * ERP Attachment (task launcher): the documents attached to the company's ERP entries
 * (erp_attachment_list), newest first, each with its module, entry number and upload date; a
 * tap opens the document in DocViewer.
 */
public class ErpAttachmentListActivity extends CommonBaseActivity {

    public TextView noDataView;
    public RecyclerView recyclerView;
    public ArrayList<JSONObject> attachments = new ArrayList<>();
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_attachment_list);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        noDataView = findViewById(R.id.no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new SimpleListAdapter<JSONObject>(this, attachments, R.layout.erp_attachment_row) {
            @Override
            public void bind(ViewHolder holder, JSONObject item) {
                holder.setText(R.id.file_name, item.optString("file_name"));
                holder.setText(R.id.entry_name, item.optString("module") + " " + item.optString("entry_no"));
                holder.setText(R.id.upload_date, item.optString("upload_date"));
                holder.itemView.setOnClickListener(v -> openAttachment(item));
            }
        });
        loadAttachments();
    }

    public final void loadAttachments() {
        showProgressDialog(getString(R.string.wait_loading_data));
        Request<String> request = new VolleyStringRequest(Request.Method.POST,
                getBaseUrl() + "/app/api.php?s=erp_attachment_list", this::handleAttachments, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleAttachments(String response) {
        dismissProgressDialog();
        attachments.clear();
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    JSONArray data = json.getJSONArray(AppConstants.data);
                    for (int i = 0; i < data.length(); i++) attachments.add(data.getJSONObject(i));
                    break;
                case "3":
                    Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
        }
        noDataView.setVisibility(attachments.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> loadAttachments());
    }

    /** The server gives the file's path on the company's server. */
    private void openAttachment(JSONObject item) {
        Intent intent = new Intent(this, DocViewer.class);
        intent.putExtra(AppConstants.fileUrl, getBaseUrl() + "/" + item.optString("file_path"));
        startActivity(intent);
    }
}

package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatAdapter;

/**
 * One task of the task lists (opened with its JSON under "jsonObject") with its conversation: the
 * remarks posted on the task, loaded from app_task_detail and shown by ChatAdapter. Sending a
 * remark posts it to app_task_detail with the task still in progress ("wip"), the same call the
 * close-task dialog of MyPendingTaskFragment makes; the list that opened this screen reloads when it
 * returns.
 */
public class TaskDetailWithChatting extends CommonBaseActivity {

    public final String tag = TaskDetailWithChatting.class.getSimpleName();
    public JSONObject task;
    public String taskId = "";
    public TextView titleText, statusText, assignByText, assignToText, datesText, descriptionText;
    public RecyclerView chatRecycler;
    public ChatAdapter chatAdapter;
    public EditText messageInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_with_chatting);
        titleText = findViewById(R.id.task_title);
        statusText = findViewById(R.id.status);
        assignByText = findViewById(R.id.assign_by);
        assignToText = findViewById(R.id.assign_to);
        datesText = findViewById(R.id.task_dates);
        descriptionText = findViewById(R.id.description);
        chatRecycler = findViewById(R.id.recyclerView);
        messageInput = findViewById(R.id.message);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.send).setOnClickListener(this::onSendClicked);

        try {
            task = new JSONObject(getIntent().getStringExtra("jsonObject"));
            taskId = task.optString("id");
            titleText.setText(task.optString("task"));
            statusText.setText(task.optString("status"));
            assignByText.setText(task.optString("by_employee_name"));
            assignToText.setText(task.optString("to_employee_name"));
            datesText.setText(task.optString("taskdate") + " - " + task.optString("deaddate"));
            descriptionText.setText(task.optString("remark"));
        } catch (JSONException | NullPointerException e) {
            GeneralUtility.sendErrorLog(tag, e, this);
        }
        chatAdapter = new ChatAdapter(this, new JSONArray(), "task");
        chatRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        chatRecycler.setAdapter(chatAdapter);
        loadConversation();
    }

    private Map<String, String> sessionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getLoginToken());
        params.put("task_id", taskId);
        return params;
    }

    public void loadConversation() {
        StringRequest request = new StringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=app_task_detail",
                this::onConversationResponse, this::onRequestError) {
            @Override
            public Map<String, String> getParams() {
                return GeneralUtility.sanitizeParams(sessionParams());
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onConversationResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            switch (reply.getString("res_code")) {
                case "1":
                    chatAdapter.setMessages(reply.getJSONArray("data"));
                    chatRecycler.scrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
                    break;
                case "3":
                    sessionExpired(reply.getString("res_msg"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
        }
    }

    private void onSendClicked(View v) {
        String remark = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            messageInput.setError("Enter Remark");
            return;
        }
        showProgressDialog("");
        StringRequest request = new StringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=app_task_detail",
                this::onSendResponse, this::onRequestError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = sessionParams();
                params.put("status", "wip");
                params.put("remark", remark);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSendResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject reply = new JSONObject(response);
            String resMsg = reply.getString("res_msg");
            switch (reply.getString("res_code")) {
                case "1":
                    messageInput.setText("");
                    // The list that opened this screen reloads on RESULT_OK.
                    setResult(RESULT_OK, new Intent());
                    loadConversation();
                    break;
                case "3":
                    sessionExpired(resMsg);
                    break;
                default:
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
        }
    }

    private void sessionExpired(String resMsg) {
        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
        startActivity(new Intent(this, EnterCpin.class));
    }

    private void onRequestError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> loadConversation());
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
    }
}

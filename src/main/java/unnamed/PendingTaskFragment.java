/*
 * Lists the user's pending tasks and lets them open the files attached to each one. initViews
 * creates a TaskAdapter, then loadTasks POSTs to the task-list endpoint through the app's Volley
 * queue and tags the request so a refresh or onStop can cancel it. onTasksLoaded branches on
 * res_code: "1" fills tasks and hands it to the adapter, "0" shows the server message, and "3"
 * broadcasts session expiry and opens EnterCpin. A file click splits the comma-separated names
 * into a bottom sheet, where tapping a name opens the file by its extension.
 */
package unnamed;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.DocViewer;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TaskAdapter.OnFileClickListener{

    /**
     * The class's simple name serves as the Volley tag, so cancelAll removes every queued request
     * that carries this name.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Rebuilt by every loadTasks call and filled only by a "1" response.
     */
    public ArrayList<JSONObject> tasks;
    public TextView countsText;
    public TextView emptyText;
    public TextView layerText;
    public TextView sheetTitle;
    public ProgressBar progressBar;
    public TaskAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public BottomSheetListView sheetList;
    public AttachmentNameAdapter attachmentAdapter;
    public BottomSheetDialog attachmentSheet;
    public boolean started;
    public String userId;
    public String token;
    public String baseUrl = "";
    public String adapterFlag = "true";
    public Context context;

    public PendingTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_for_recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress);
        countsText = view.findViewById(R.id.counts);
        layerText = view.findViewById(R.id.layer);
        emptyText = view.findViewById(R.id.found);
        refreshLayout = view.findViewById(R.id.swipeView);
        // baseUrl must be cached before loadTasks runs, because the request URL and every
        // attachment URL are built from this field.
        baseUrl = getBaseUrl();
        userId = getUserId();
        token = getToken();
        adapter = new TaskAdapter(context, adapterFlag, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);

        loadTasks();
    }

    private void dismissAttachmentSheet(View view) {
        attachmentSheet.cancel();
    }

    /**
     * Reads the name from the tapped row's file_name view and takes the text after its last dot,
     * so "bill.v2.PDF" gives "PDF" and opens upload_vchrdoc/bill.v2.PDF under baseUrl in an
     * external viewer. xls, xlsx, doc and docx go to DocViewer instead. Other extensions do
     * nothing, and a name without a dot shows a toast.
     */
    private void onAttachmentClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView name = view.findViewById(R.id.file_name);
        if ((name.getText() != null && String.valueOf(name.getText()).contains("."))) {
            String extn = String.valueOf(name.getText()).substring(String.valueOf(name.getText()).lastIndexOf(".") + 1);
            if (extn.equalsIgnoreCase("pdf") | extn.equalsIgnoreCase("jpeg") | extn.equalsIgnoreCase("jpg")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + "/upload_vchrdoc/" + name.getText())));
            } else if (extn.equalsIgnoreCase("xls") | extn.equalsIgnoreCase("xlsx") | extn.equalsIgnoreCase("doc") | extn.equalsIgnoreCase("docx")) {
                Intent intent = new Intent(activity, DocViewer.class);
                intent.putExtra("file_url", baseUrl + "/upload_vchrdoc/" + name.getText());
                startActivity(intent);
            }
        } else {
            Toast.makeText(context, "Invalid file name", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A pending load is cancelled and tasks is replaced with an empty list before each request, so
     * a refresh never appends to the earlier load. The adapter keeps the old items until a "1"
     * response arrives.
     */
    public void loadTasks() {
        String url = baseUrl + "/app/api.php?s=app_task_list";
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        tasks = new ArrayList<>();
        Request<String> request = new StringRequest(Request.Method.POST, url, this::onTasksLoaded, this::onTasksError){
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> postVars = new HashMap<>();
                postVars.put("user_id", PendingTaskFragment.this.getUserId());
                postVars.put("token", PendingTaskFragment.this.getToken());
                postVars.put("onlevel_chk", "1");
                return GeneralUtility.sanitizeParams(postVars);
            }
        };
        request.setTag(tag);
        // A 30-second initial timeout and one retry allow at most two attempts; the backoff
        // multiplier is 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onTasksLoaded(String response) {
        progressBar.setVisibility(View.GONE);
        try {
            // getString throws if res_code or res_msg is absent, which sends even a successful
            // response to the catch block with nothing added to the list.
            JSONObject responseObj = new JSONObject(response);
            String res = responseObj.getString("res_code");
            String message = responseObj.getString("res_msg");

            // Codes other than "1", "0" and "3" are ignored silently.
            switch (res) {
                case "1"://data retrieved
                    JSONArray array = responseObj.getJSONArray("data");
                    // The empty label and the count both come from the array length; for three
                    // rows the label is hidden and the count reads "3".
                    if (array.length() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    layerText.setText("Assigned Pending Task");
                    countsText.setText(String.valueOf(array.length()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        tasks.add(object);
                    }
                    // Hands the adapter the freshly filled list that loadTasks created.
                    refreshAdapter();
                    break;

                case "0"://no data retrieved
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3"://session expired
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(i);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            // Malformed or incomplete JSON is only logged; no message reaches the user.
            GeneralUtility.sendErrorLog(tag,e,getActivity());

            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public final void refreshAdapter() {
        // Skipped when called before initViews has created the adapter.
        if (adapter != null) {
            adapter.setItems(tasks);
        }
    }

    /**
     * Network failures, and timeouts that remain after the retry, are only logged, with no
     * on-screen message.
     */
    private void onTasksError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        GeneralUtility.sendErrorLog(tag,error,getActivity());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped right away instead of when the reload completes.
        refreshLayout.setRefreshing(false);
        loadTasks();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here means responses that arrive after the fragment stops are not delivered
        // to its callbacks.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onFileClick(String documentNames) {
        // TextUtils.isEmpty is also true for null, so both cases show the toast. Names are split
        // on commas without trimming, so "a.pdf,b.jpg" gives two rows, while "a.pdf, b.jpg" leaves
        // a leading space on the second name.
        if (documentNames == null | TextUtils.isEmpty(documentNames)) {
            // Display message if there are no documents attached
            Toast.makeText(context, "No Documents Attached", Toast.LENGTH_SHORT).show();
        } else {
            // Split the comma-separated document names into an array
            String[] documentsArray = documentNames.split(",");

            // Convert the array to a list of document names
            ArrayList<String> documentList = new ArrayList<>(Arrays.asList(documentsArray));

            // Show the document names in a bottom sheet
            showAttachmentSheet(documentList);
        }
    }

    /**
     * The sheet, its title, list view and adapter are built only on the first call; later calls
     * just show the same sheet, and its adapter keeps the list from that first call. A null or
     * empty list shows nothing.
     */
    public final void showAttachmentSheet(ArrayList<String> list){
        if (list != null && list.size() > 0){
            if (attachmentSheet == null){
                attachmentSheet = new BottomSheetDialog(activity);
                attachmentSheet.setContentView(R.layout.bottom_sheet_view);
                sheetTitle = attachmentSheet.findViewById(com.yalantis.ucrop.R.id.title);
                sheetTitle.setText(getString(R.string.attached_documents));
                sheetList = attachmentSheet.findViewById(R.id.listViewBtmSheet);
                attachmentAdapter = new AttachmentNameAdapter(activity, list);
                sheetList.setAdapter(attachmentAdapter);
                sheetList.setOnItemClickListener(this::onAttachmentClick);
                // Tapping the title cancels the sheet.
                sheetTitle.setOnClickListener(this::dismissAttachmentSheet);
            }
            attachmentSheet.show();
        }
    }
}

/*
 * Fragment that loads an employee list over the network, shows it as separate SMS and email
 * checklists, and tracks which entries the user checks. onCreate copies the base URL, site id,
 * token and user id from the arguments, and initViews, which needs those values, builds the
 * request params and adapters, binds the views and starts loadSmsEmpList. The JSON reply feeds one
 * shared array to both adapters through showData. The adapters' check callbacks then copy elements
 * of that array into selectedSms or selectedEmails, which the host reads through the getters.
 * Tapping the location field opens a picker whose result updates both the field and the host
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.MaterialToIndent;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialToIndentFragment extends BaseFragment implements EmailEmployeeAdapter.OnEmailCheckListener, SmsEmployeeAdapter.OnSmsCheckListener {
    public String tag = getClass().getSimpleName();
    public String baseUrl;
    public String siteId;
    public String token;
    public String userId;
    public RecyclerView smsRecycler, emailRecycler;
    public SmsEmployeeAdapter smsAdapter;
    public EmailEmployeeAdapter emailAdapter;
    public SimpleDateFormat dateFormat;
    public JSONArray dataArray;
    public ArrayList<JSONObject> selectedSms, selectedEmails;
    public ConcordEdittext dateInField, indentInField, locationField;
    public TextView smsTitle, emailTitle;
    public TextInputLayout dateOutLayout, indentOutLayout;

    public String smsListUrl;
    public HashMap<String, String> requestParams;

    @Override
    public int getLayoutId() {
        return R.layout.basic_mrtoindent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request code 100, the code openLocationPicker uses, is
            // handled. The picker's result must carry "id" and "name" extras, and the host must be
            // a MaterialToIndent, or the cast throws ClassCastException.
            if (data != null && requestCode == 100) {
                locationField.setText(data.getStringExtra("name"));
                ((MaterialToIndent) requireActivity()).setLocationId(data.getStringExtra("id"));
                ((MaterialToIndent) requireActivity()).setLocationName(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Gives CommonSelectedList what it needs to fetch and show locations: the endpoint built from
     * baseUrl, the user id and token as params, the JSON keys holding the id and the label, single
     * selection, and a title. Request code 100 links the reply back to onActivityResult.
     */
    private void openLocationPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", baseUrl + "/app/api.php?s=app_fill_spinner&for=Location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Location");
        startActivityForResult(intent, 100);
    }

    /**
     * Throws NullPointerException if the field's text is null, instead of returning a value.
     */
    public String getIndentInText() {
        return Objects.requireNonNull(indentInField.getText()).toString();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        requestParams = new HashMap<>();
        // A null userId is replaced so the map never holds a null user_id. The token is stored as
        // it is, and it can be null if the arguments lacked it.
        requestParams.put("user_id", userId != null ? userId : "");
        requestParams.put("token", token);
        selectedEmails = new ArrayList<>();
        selectedSms = new ArrayList<>();
        // Built from baseUrl, which onCreate set. If main_url was missing, string concatenation
        // produces a URL that begins with the text "null".
        smsListUrl = baseUrl + "/app/api.php?s=spt_get_sms_emp_list";
        LinearLayoutManager smsLayoutManager = new LinearLayoutManager(context);
        LinearLayoutManager emailLayoutManager = new LinearLayoutManager(context);
        emailAdapter = new EmailEmployeeAdapter(this);
        smsAdapter = new SmsEmployeeAdapter(this);
        dateOutLayout = view.findViewById(R.id.date_out);
        dateInField = view.findViewById(R.id.date_in);
        indentOutLayout = view.findViewById(R.id.indent_for_out);
        indentInField = view.findViewById(R.id.indent_for_in);
        locationField = view.findViewById(R.id.location_in);
        smsTitle = view.findViewById(R.id.sms_title);
        smsRecycler = view.findViewById(R.id.sms_recyclerview);
        emailRecycler = view.findViewById(R.id.email_recyclerview);
        smsRecycler.setAdapter(smsAdapter);
        emailRecycler.setAdapter(emailAdapter);
        smsRecycler.setLayoutManager(smsLayoutManager);
        emailRecycler.setLayoutManager(emailLayoutManager);
        emailTitle = view.findViewById(R.id.email_title);
        locationField.setOnClickListener(this::openLocationPicker);
        // The fetch starts only after both adapters are attached, so showData always has adapters
        // to update.
        loadSmsEmpList();
    }

    public final void loadSmsEmpList() {
        // The progress indicator stays visible until handleResponse or handleError hides it.
        showProgress();
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, smsListUrl, this::handleResponse, this::handleError);
        // requestParams are handed to setHeaders rather than sent as body parameters. Retry from
        // handleError reuses this same map.
        request.setHeaders(requestParams);
        // The tag is this class's simple name, which lets the Volley queue's cancelAll(tag) target
        // every request from this fragment.
        request.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(String response) {
        hideProgress();
        try {
            JSONObject respObj = new JSONObject(response);
            // getString throws when res_code or res_msg is missing, which sends control to the
            // catch block. For example, {"res_code":"1","res_msg":"ok","data":[...]} stores data
            // and fills both lists. A code such as "2" matches no branch, so the method ends with
            // the progress hidden and nothing shown.
            String resCode = respObj.getString("res_code");
            String resMsg = respObj.getString("res_msg");
            if (resCode.equalsIgnoreCase("1")) {
                dataArray = respObj.getJSONArray("data");
                showData(dataArray);
            } else if (resCode.equals("0")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
            } else if (resCode.equals("3")) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                // In this branch the toast is followed by an ACTION_SESSION_EXPIRED broadcast to
                // any registered receiver, and then EnterCpin is opened.
                Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                requireActivity().sendBroadcast(intent);
                startActivity(new Intent(getActivity(), EnterCpin.class));
            }
        } catch (JSONException e) {
            hideProgress();
            // The exception is passed on only while the activity is still alive, because the reply
            // can arrive after the user has left the screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                handleException(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Network errors hide progress and show a message with an option to retry the request.
     */
    private void handleError(VolleyError err) {
        hideProgress();
        // getView returns null once the fragment's view is destroyed, and then no message is
        // shown. Retry reruns the same request with the same URL and params.
        View root = getView();
        if (root != null) {
            Snackbar.make(root, "Could not load employee list", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", v -> loadSmsEmpList())
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before initViews, because the params and URLs built there
        // depend on these values. Without arguments, all four fields stay null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            baseUrl = bundle.getString("main_url");
            siteId = bundle.getString("site_id");
            token = bundle.getString("token");
            userId = bundle.getString("user_id");
        }
    }

    public final void showData(JSONArray array) {
        // Both adapters receive the same array, so a position reported by either adapter's
        // callback refers to the same element of dataArray.
        emailAdapter.updateData(array);
        smsAdapter.updateData(array);
    }

    public ArrayList<JSONObject> getSelectedEmails() {
        return selectedEmails;
    }

    public ArrayList<JSONObject> getSelectedSms() {
        return selectedSms;
    }

    @Override
    public void onSmsChecked(int position, boolean isChecked) {
        try {
            // Positions index into dataArray, which handleResponse sets. The contains check stops
            // a repeated check of one row from adding a duplicate, and unchecking removes the
            // element only if it was added. A JSONException from an out-of-range position is
            // printed, and the selection stays unchanged.
            if (isChecked && selectedSms != null && !selectedSms.contains(dataArray.getJSONObject(position))) {
                selectedSms.add(dataArray.getJSONObject(position));
            } else if (!isChecked && selectedSms != null && selectedSms.contains(dataArray.getJSONObject(position))) {
                selectedSms.remove(dataArray.getJSONObject(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmailChecked(int position, boolean isChecked) {
        try {
            // Follows the same rules as onSmsChecked, applied to selectedEmails. The two lists are
            // independent, so one row can be selected for both SMS and email.
            if (isChecked && selectedEmails != null && !selectedEmails.contains(dataArray.getJSONObject(position))) {
                selectedEmails.add(dataArray.getJSONObject(position));
            } else if (!isChecked && selectedEmails != null && selectedEmails.contains(dataArray.getJSONObject(position))) {
                selectedEmails.remove(dataArray.getJSONObject(position));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets the user pick one account from a server-provided list and filter it by name. initViews
 * reads session values from the arguments Bundle, wires the search box and calls loadAccounts,
 * which posts user_id and token to the site's API; handleAccountsResponse fills accountList and
 * builds the adapter through setupAdapter. Typing then runs onQueryTextChange, which hands
 * matching rows to that adapter, and the adapter reports taps to onAccountSelected, whose value
 * getSelectedAccount returns. context is set in onAttach and is used by every Toast and by the
 * adapter.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, AccountSearchListAdapter.OnAccountSelectedListener {
    public Context context;
    public SearchView searchBox;
    /**
     * Request and session values, copied from the arguments Bundle in initViews and read later
     * when loadAccounts builds its URL and POST parameters.
     */
    public String siteName, userId, token, mainUrl, clientId, siteId, companyId;
    public ProgressBar progressBar;
    /**
     * Every account row from the last successful load; replaced by a new empty list at the start
     * of each load and never filtered in place, since filtering builds separate lists.
     */
    public ArrayList<JSONObject> accountList;
    public AccountSearchListAdapter adapter;
    public ListView listView;
    public TextView doneButton;

    /**
     * Last account reported by the adapter; null until the first selection.
     */
    public JSONObject selectedAccount;
    public boolean advanceAgainstPo,viewReady;

    @Override
    public int getLayoutResId() {
        return R.layout.second_step_addpaymentrequisition;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // initViews expects the fragment to carry an arguments Bundle; keys missing from it read
        // as false or null.
        Bundle bundle = getArguments();
        advanceAgainstPo = bundle.getBoolean("advance_against_po");
        siteName = bundle.getString("site_name");
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        mainUrl = bundle.getString("main_url");
        clientId = bundle.getString("client_id");
        siteId = bundle.getString("site_id");
        companyId = bundle.getString("company_id");
        viewReady = true;
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        doneButton = (TextView) view.findViewById(R.id.done);
        searchBox = (SearchView) view.findViewById(R.id.searchbox);
        searchBox = view.findViewById(R.id.searchbox);
        // Finds the SearchView's inner text field so its typed text and hint can be given one
        // color.
        EditText searchPlate = searchBox.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchPlate.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchPlate.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchBox.setMaxWidth(Integer.MAX_VALUE);
        // Consumes every touch by returning true and expands the search box on press, so the
        // view's own touch handling never runs.
        searchBox.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                searchBox.onActionViewExpanded();
            }
            return true;
        });

        searchBox.setOnQueryTextListener(this);

        // Loading starts only after progressBar and listView, which the load and its response use,
        // have been looked up above.
        loadAccounts();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String newTextString = newText;
        ArrayList<JSONObject> filteredAccList = new ArrayList<>();

        if (accountList != null) {
            for (JSONObject account : accountList) {
                try {
                    String accountNameInLowerCase = account.getString("account_name").toLowerCase();
                    if (accountNameInLowerCase.contains(newTextString.toLowerCase())) {
                        filteredAccList.add(account);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(adapter!=null)
            adapter.updateList(filteredAccList);
        }
        return true;
    }

    /**
     * Resetting accountList before the request means filtering while it is pending finds nothing,
     * and a second call starts from an empty list rather than appending to the old rows.
     */
    public final void loadAccounts() {
        String url = mainUrl + "/app/api.php?s=spt_get_acc_by_site";
        progressBar.setVisibility(View.VISIBLE);
        accountList = new ArrayList<>();

        RequestQueue requestQueue;
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        // method 1 is POST
        Request<String> stringRequest = new StringRequest(1, url,
                this::handleAccountsResponse,
                this::handleError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // A null userId is sent as an empty string; token is put as it is.
                params.put("user_id", userId==null?"":userId);
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        // Gives the request a 30-second timeout and at most one retry before handleError is
        // called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Hides the spinner first so each outcome, including a parse failure, leaves it hidden.
     * res_code "1" appends the data rows in server order and builds the adapter, "0" shows
     * res_msg, and "3" shows res_msg, broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin; any
     * other code only hides the spinner. A missing res_code or res_msg lands in the catch and
     * shows the exception text.
     */
    private void handleAccountsResponse(String response) {
        try {
            progressBar.setVisibility(View.GONE);
            JSONObject responseJson = new JSONObject(response);
            String verifyRes = responseJson.getString("res_code");
            String msg = responseJson.getString("res_msg");

            switch (verifyRes) {
                case "1":
                    JSONArray jArray = responseJson.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject data = jArray.getJSONObject(i);
                        accountList.add(data);
                    }
                    // Built after all rows are appended, so the adapter starts with the full list.
                    setupAdapter();
                    break;
                case "0":
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    Intent sessionExpiredIntent = new Intent("ACTION_SESSION_EXPIRED");
                    requireActivity().sendBroadcast(sessionExpiredIntent);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a fresh adapter on each call over the same accountList, with this fragment as its
     * selection listener.
     */
    public final void setupAdapter() {
        adapter = new AccountSearchListAdapter(context, accountList, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAccountSelected(JSONObject SelectedAcc) {
        this.selectedAccount=SelectedAcc;
    }
    public JSONObject getSelectedAccount() {
        return selectedAccount;
    }
}

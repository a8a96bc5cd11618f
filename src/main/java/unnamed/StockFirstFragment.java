/*
 * Runs the first page of a stock report's filter form and writes the user's choices into state
 * held by StockReportActivity. Dates picked in two single-date calendars go into the activity's
 * shared JSON params object in server format, and into the text fields in display format. Company,
 * issue location and site come from CommonSelectedList, started for a result with request codes
 * 800, 300 and 400. onActivityResult matches those codes and passes the chosen id and name to
 * activity setters. initViews must run before any picker or syncSiteName, since it finds the views
 * and creates the calendars.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.StockReportActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StockFirstFragment extends BaseFragment {
    public String userId, token, mainUrl, siteName, siteId, companyName;
    public TextInputLayout issueLocationOut, dateOut;
    /**
     * grnObject is the activity's params object itself, so writing a date here changes what the
     * activity holds.
     */
    public JSONObject itemObject, grnObject;
    public String itemId;
    public SimpleDateFormat inputDateFormat;
    public SimpleDateFormat displayDateFormat;
    public ArrayList<String> itemList;
    /**
     * Holds the id of the view that last opened the unload date picker.
     */
    public int lastClickedViewId = 0;
    public ConcordEdittext siteIn, issueLocationIn, dateIn, unloadDateIn, companyNameIn;
    public Spinner productionSpinner;
    public String companyId;
    public ConcordCalenderview grnCalendar, unloadCalendar;
    public ConcordEdittext slipNoIn;
    /**
     * Kept from onAttach and used as the Intent context by every picker, so the pickers need the
     * fragment attached.
     */
    public Context attachedContext;
    // Request codes of the issue-location and company pickers
    public final int ISSUE_FROM_REQUEST = 300;
    public final int COMPANY_REQUEST = 800;
    /**
     * Labels for the production spinner; index 0 is All.
     */
    public String[] productionTypes = {"All", "BITUMEN WORK", "CRUSHER PRODUCTION", "PAVER & CURVING", "PIPE", "GENERAL RECIPE", "RMC", "WMM", "EARTH WORK"};

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Taken before the argument bundle is read, so the date setup further down works even when
        // no arguments were passed.
        grnObject = ((StockReportActivity) requireActivity()).getStockParams();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            token = bundle.getString("token");
            mainUrl = bundle.getString("main_url");
            siteName = bundle.getString("site_name");
            siteId = bundle.getString("site_id");
        }

        dateOut = view.findViewById(R.id.date_out);
        dateIn = view.findViewById(R.id.date_in);
        unloadDateIn = view.findViewById(R.id.unload_date_in);
        issueLocationOut = view.findViewById(R.id.issue_location_out);
        issueLocationIn = view.findViewById(R.id.issue_location_in);
        siteIn = view.findViewById(R.id.site_in);
        companyNameIn = view.findViewById(R.id.companyNameIn);
        productionSpinner = view.findViewById(R.id.productionNameIn);
        slipNoIn = view.findViewById(R.id.slip_no_in);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        grnCalendar = new ConcordCalenderview(hostContext);
        unloadCalendar = new ConcordCalenderview(hostContext);
        // Each calendar returns a single date, which is why the range callbacks below are empty.
        grnCalendar.setRange_allowed(false);
        unloadCalendar.setRange_allowed(false);
        grnCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                // The picked date is stored and shown only when the activity supplied a params
                // object; otherwise the tap has no effect.
                if (grnObject != null) {
                    try {
                        grnObject.put("grn_date", inputDateFormat.format(date));
                        dateIn.setText(displayDateFormat.format(date));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRangeSelected(Date date, Date date1) {

            }
        });
        unloadCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                if (grnObject != null) {
                    try {
                        grnObject.put("unloaddate", inputDateFormat.format(date));
                        unloadDateIn.setText(displayDateFormat.format(date));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRangeSelected(Date date, Date date1) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(hostContext, R.layout.item_spinner_view, productionTypes);
        adapter.setDropDownViewResource(R.layout.item_spinner_view);
        productionSpinner.setAdapter(adapter);
        // The listener does nothing, so changing the production type has no effect inside this
        // fragment.
        productionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both formats must be set before the initial dates are filled in by the try below. The
        // calendar listeners also use them, but those fire only after a later tap.
        inputDateFormat = ((StockReportActivity) requireActivity()).getServerDateFormat();
        displayDateFormat = ((StockReportActivity) requireActivity()).getUiDateFormat();
        dateIn.setOnClickListener(this::showGrnDatePicker);
        unloadDateIn.setOnClickListener(this::showUnloadDatePicker);

        // Converts the stored server-format dates to display text. If a key is missing or fails to
        // parse, the exception is printed and this field and any after it keep their current text.
        try {
            dateIn.setText(displayDateFormat.format(inputDateFormat.parse(grnObject.getString("grn_date"))));
            unloadDateIn.setText(displayDateFormat.format(inputDateFormat.parse(grnObject.getString("unloaddate"))));
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
        companyNameIn.setOnClickListener(this::showCompanyPicker);
        issueLocationIn.setOnClickListener(this::showIssueLocationPicker);
        siteIn.setOnClickListener(this::showSitePicker);
        itemList = new ArrayList<>();
        itemObject = new JSONObject();
        try {
            itemObject.put("item_id", itemId);
            itemId = itemObject.getString("item_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the token taken from the arguments with the one saved in preferences, or an
        // empty string when none is saved; showSitePicker sends this value.
        token = getPreferences().getString("token", "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored because Intents are built in click handlers long after initViews, where this
        // context is used directly.
        this.attachedContext = context;
    }

    private void showUnloadDatePicker(View view) {
        unloadCalendar.show();
        lastClickedViewId = view.getId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_stock;
    }

    /**
     * Opens a single-choice company list. Its result comes back with request code 800, which
     * matches COMPANY_REQUEST.
     */
    private void showCompanyPicker(View view) {
        final Intent intent = new Intent(attachedContext, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        // User id goes both in the query string and in the params map; the base URL, user id and
        // token come from the base class, not the argument fields.
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_company&user_id=" + getUserId());
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Company name");
        startActivityForResult(intent, 800);
    }

    /**
     * Opens a single-choice list of Location entries. Its result comes back with code 300, which
     * matches ISSUE_FROM_REQUEST.
     */
    private void showIssueLocationPicker(View view) {
        final Intent intent = new Intent(attachedContext, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_spinner&for=Location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Issue From");
        startActivityForResult(intent, 300);
    }

    /**
     * Unlike the other pickers, this one uses the user id, token and URL held in this fragment's
     * fields.
     */
    private void showSitePicker(View view) {
        final Intent intent = new Intent(attachedContext, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        // companyId is filled in only by a company pick result; before one, it is still null when
        // the URL is built.
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_site&company_id=" + companyId);
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Site");
        // Code 400 has no named constant and is matched as a literal in onActivityResult.
        startActivityForResult(intent, 400);
    }

    private void showGrnDatePicker(View v) {
        grnCalendar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The site result is handled here whether or not itemObject is set. Note that the site
            // name goes through setCurrentSiteName.
            if (requestCode == 400 && data != null) {
                siteIn.setText(data.getStringExtra("name"));
                siteId = data.getStringExtra("id");
                siteName = data.getStringExtra("name");
                ((StockReportActivity) requireActivity()).setCurrentSiteId(siteId);
                ((StockReportActivity) requireActivity()).setCurrentSiteName(siteName);
            }
        }
        // Runs for every accepted result, including the site pick above. It first copies the slip
        // number text to the activity as the not-issue days, then acts on the request code.
        if (resultCode == Activity.RESULT_OK && itemObject != null) {
            ((StockReportActivity) requireActivity()).setNotIssueDays(slipNoIn.getText().toString());
            switch (requestCode) {
                case ISSUE_FROM_REQUEST:
                    // Clears any error shown on the issue location field now that a value has been
                    // picked.
                    issueLocationOut.setError(null);
                    issueLocationOut.setErrorEnabled(false);
                    issueLocationIn.setText(data.getStringExtra("name"));
                    ((StockReportActivity) requireActivity()).setLocationIds(data.getStringExtra("id"));
                    ((StockReportActivity) requireActivity()).setRemarks(data.getStringExtra("name"));
                    break;
                case COMPANY_REQUEST:
                    companyName = data.getStringExtra("name");
                    companyId = data.getStringExtra("id");
                    companyNameIn.setText(companyName);
                    ((StockReportActivity) requireActivity()).setCompanyIds(companyId);
                    ((StockReportActivity) requireActivity()).setCustomerName(companyName);
                    break;
            }
        }
    }

    /**
     * Pushes whatever text the site field currently shows to the activity; it does nothing before
     * initViews has found the view.
     */
    public void syncSiteName() {
        if (siteIn != null) {
            ((StockReportActivity) requireActivity()).setCurrentSiteName(siteIn.getText().toString());
        }
    }

    /**
     * Static accessors hand the date fields to code that holds a fragment instance; they return
     * null before initViews has run.
     */
    public static ConcordEdittext getDateIn(StockFirstFragment stockFirstFragment) {
        return stockFirstFragment.dateIn;
    }

    public static ConcordEdittext getUnloadDateIn(StockFirstFragment stockFirstFragment) {
        return stockFirstFragment.unloadDateIn;
    }
}

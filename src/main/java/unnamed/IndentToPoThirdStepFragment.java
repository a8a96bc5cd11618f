/*
 * Runs the third step of indent-to-PO entry: every input on this screen writes its value straight
 * into the JSON payload taken from the host IndentToPoEntry activity in onViewCreated. Site,
 * billing site, delivery location and vendor are chosen through CommonSelectedList screens started
 * for a result, and onActivityResult routes each reply by its request code. Picking a delivery
 * site or delivery location also sends a Volley POST whose handler fills the address fields and
 * the matching payload keys. Two calendar dialogs set the PO date and the validity range, and text
 * watchers copy the reference and guarantee fields into the payload.
 */
package unnamed;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.IndentToPoEntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentToPoThirdStepFragment extends BaseFragment {
    /**
     * These request codes must stay distinct because onActivityResult dispatches on them; as final
     * int fields with constant initialisers they count as constants, which lets them serve as
     * switch case labels.
     */
    public final int billingRequestCode=300;

    public final int siteRequestCode=200;
    public final int deliveryLocationRequestCode=400;
    /**
     * The address*Edit fields show the selected site's address, and the location*Edit fields show
     * the delivery location's address.
     */
    public ConcordEdittext deliveryLocationEdit,location1Edit,location2Edit,location3Edit, billingSiteEdit,address1Edit,address2Edit,address3Edit,deliverySiteEdit;
    public CounterViewWithoutSpinner deliveryDaysCounter,paymentDaysCounter;
    public ConcordEdittext referenceEdit,guaranteeEdit;
    public String userId;
    public String token;
    public String companyId,siteId;
    /**
     * Obtained from the host activity in onViewCreated; every listener on this screen writes its
     * keys into this object.
     */
    public JSONObject poPayload;
    public String baseUrl;
    public String siteName;


    public TextInputLayout dateOutLayout;
    public ConcordEdittext dateInEdit;

    /**
     * The UI date format supplied by the host activity; it is used only for the text of the PO
     * date field.
     */
    public SimpleDateFormat dateInFormat;
    public SimpleDateFormat grnDateFormat;

    /**
     * Single-date picker for the PO date, capped at the current moment.
     */
    public ConcordCalenderview grnCalendar;

    /**
     * Range picker for the validity period, opened by tapping the main layout.
     */
    public ConcordCalenderview rangeCalendar;

    public TextView fromDateText;

    public TextView toDateText;
    public LinearLayout mainLayout;
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public TextInputLayout vendorOutLayout;
    public ConcordEdittext vendorInEdit;

    public final int vendorRequestCode = 500;
    public Handler handler;

    @Override
    public int getLayoutResId() {
        return R.layout.indent_to_po_third_step;
    }

    public void clearState() {

    }
    /**
     * Opens the shared list picker on the vendor endpoint. The extras tell CommonSelectedList
     * which JSON keys hold the id and the label, and onActivityResult reads the reply under
     * account_id and account_name.
     */
    private void openVendorList(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", this.baseUrl + "/app/api.php?s=spt_get_acc_by_site");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Vendor/Customer");
        startActivityForResult(intent, this.vendorRequestCode);
    }
    /**
     * Uses the same company-filtered site list as openBillingSiteList. Only the request code
     * differs, and that is what lets onActivityResult treat this reply as the delivery site rather
     * than the billing site.
     */
    private void openSiteList(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", this.baseUrl + "/app/api.php?s=app_fill_site&company_id=" + companyId);
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Site");
        startActivityForResult(intent, this.siteRequestCode);
    }
    private void openBillingSiteList(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", this.baseUrl + "/app/api.php?s=app_fill_site&company_id=" + companyId);
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Site");
        startActivityForResult(intent, this.billingRequestCode);
    }
    /**
     * Delivery locations are keyed by location_id and location_name, which the
     * deliveryLocationRequestCode branch reads back.
     */
    private void openDeliveryLocationList(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", this.baseUrl + "/app/api.php?s=get_delivery_location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "location_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "location_name");
        intent.putExtra("title", "Select Delivery Location");
        startActivityForResult(intent, this.deliveryLocationRequestCode);
    }
    /**
     * Requires an arguments bundle carrying user_id, token and main_url, and a host that is an
     * IndentToPoEntry, because the casts below throw otherwise. All views must be bound before the
     * listeners and the payload defaults are set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        poPayload=((IndentToPoEntry)requireActivity()).getPoJson();
        userId = args.getString("user_id");
        token = args.getString("token");
        baseUrl = args.getString("main_url");
        // Company, site id and site name fall back to "0" when the preferences hold nothing.
        // siteId seeds the address lookup at the end of this method, and siteName prefills both
        // site fields.
        companyId = getPreferences().getString("lastcompanyid", "0");
        siteId = getPreferences().getString("lastsiteid", "0");
        siteName = getPreferences().getString("site_name", "0");
        dateInEdit=view.findViewById(R.id.date_in);
        billingSiteEdit=view.findViewById(R.id.billing_site_in);
        deliverySiteEdit=view.findViewById(R.id.delivery_site_in);
        deliveryLocationEdit=view.findViewById(R.id.delivery_site_location);
        location1Edit=view.findViewById(R.id.location_1_in);
        location2Edit=view.findViewById(R.id.location_2_in);
        location3Edit=view.findViewById(R.id.location_3_in);
        address1Edit=view.findViewById(R.id.address_1_in);
        address2Edit=view.findViewById(R.id.address_2_in);
        address3Edit=view.findViewById(R.id.address_3_in);
        deliveryDaysCounter=view.findViewById(R.id.delivery_days);
        paymentDaysCounter=view.findViewById(R.id.payment_days);
        referenceEdit=view.findViewById(R.id.reference);
        guaranteeEdit=view.findViewById(R.id.guarantee);


        grnDateFormat = ((IndentToPoEntry)requireActivity()).getServerDateFormat();
        dateInFormat = ((IndentToPoEntry)requireActivity()).getUiDateFormat();

        dateOutLayout = view.findViewById(R.id.date_out);
        dateInEdit=view.findViewById(R.id.date_in);
        grnCalendar = new ConcordCalenderview(context);
        rangeCalendar = new ConcordCalenderview(context);
        fromDateText = view.findViewById(R.id.fromDateText);
        toDateText = view.findViewById(R.id.toDateText);
        mainLayout = view.findViewById(R.id.main);

        // Allows a single date only, with nothing later than the current moment.
        grnCalendar.setmaxDate(new Date());
        grnCalendar.setRange_allowed(false);
        rangeCalendar.setRange_allowed(true);
        grnCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                // A missing payload means the pick is ignored, and the field keeps its old text.
                if (poPayload!=null) {
                    try {
                        // The payload gets the API format, the same one used to seed po_date,
                        // while the field shows the UI format from the host activity.
                        poPayload.put("po_date", apiDateFormat.format(date));
                        dateInEdit.setText(dateInFormat.format(date));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRangeSelected(Date fromdate, Date todate) {

            }
        });
        // Seeds defaults so the payload has every key even if the user changes nothing: today for
        // po_date and both validity bounds, "5" for delivery and payment days and their alerts,
        // and "0" for the delivery address id, delivary_location and the three delivery address
        // lines.
        try {
            Date date = Calendar.getInstance().getTime();
            dateInEdit.setText(dateInFormat.format(date));
            poPayload.put("po_date",apiDateFormat.format(date));
            poPayload.put("delivery_days","5");
            poPayload.put("delivery_days_alert","5");
            poPayload.put("payment_days","5");
            poPayload.put("payment_days_alert","5");
            poPayload.put("validfrom_date",apiDateFormat.format(date));
            poPayload.put("validto_date",apiDateFormat.format(date));
            poPayload.put("delivery_address_id","0");
            poPayload.put("delivary_location","0");
            poPayload.put("delivery_location_address_1","0");
            poPayload.put("delivery_location_address_2","0");
            poPayload.put("delivery_location_address_3","0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tapping anywhere on the main layout opens the range picker.
        mainLayout.setOnClickListener(this::onRangeDateClick);
        rangeCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {

            }

            @Override
            public void onRangeSelected(Date fromdate, Date todate) {
                try {
                    fromDateText.setText(displayDateFormat.format(fromdate));
                    toDateText.setText(displayDateFormat.format(todate));

                    // Both bounds are replaced together, overwriting the today-to-today default
                    // seeded above.
                    poPayload.put("validfrom_date",apiDateFormat.format(fromdate));
                    poPayload.put("validto_date",apiDateFormat.format(todate));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        vendorOutLayout=view.findViewById(R.id.vendor_out);
        vendorInEdit=view.findViewById(R.id.vendor_in);

        grnDateFormat = ((IndentToPoEntry)requireActivity()).getServerDateFormat();
        dateInFormat = ((IndentToPoEntry)requireActivity()).getUiDateFormat();
        dateInEdit.setOnClickListener(this::onGrnDateClick);
        vendorInEdit.setOnClickListener(this::openVendorList);

        handler = new Handler();
        deliverySiteEdit.setOnClickListener(this::openSiteList);
        billingSiteEdit.setOnClickListener(this::openBillingSiteList);
        deliveryLocationEdit.setOnClickListener(this::openDeliveryLocationList);
        // Both site fields start as the last used site. Only the label is set here; site_id_regd
        // and site_id_billing are written only when a site is picked from a list.
        billingSiteEdit.setText(siteName);
        deliverySiteEdit.setText(siteName);
        // Loads the default site's address, and the reply lands in handleSiteAddressResponse.
        fetchSiteAddress(siteId);
        guaranteeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text, or the word null in any letter case such as "NULL", is stored as
                    // "0"; anything else is stored verbatim. The key is rewritten on every edit,
                    // so the payload always holds the current text.
                    if(!editable.toString().equalsIgnoreCase("null")&&!TextUtils.isEmpty(editable.toString()))
                        poPayload.put("guarantee", editable.toString());
                    else
                        poPayload.put("guarantee", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        referenceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Uses the same rule as guarantee: "" or "null" becomes "0".
                    if(!editable.toString().equalsIgnoreCase("null")&&!TextUtils.isEmpty(editable.toString()))
                        poPayload.put("reference", editable.toString());
                    else
                        poPayload.put("reference", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Handles the get_address_from_site reply. Code "1" copies the first record's three address
     * lines into the address fields and the txt_site_address_* keys. Code "0" shows res_msg, and
     * code "3" shows it, broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin. Any other code
     * only hides the progress. A malformed body, a missing key or an empty records array throws
     * JSONException, and the catch toasts the error together with the raw response.
     */
    private void handleSiteAddressResponse(String response) {
        hideProgress();
        System.out.println("response   "+response);
        try {
            JSONObject mainObject = new JSONObject(response);
            String responseCode = mainObject.getString("res_code");
            String responseMessage = mainObject.getString("res_msg");
            switch (responseCode) {
                case "1":
                    // If records is not an array, for example an object, the fields and the
                    // payload are left untouched.
                    if (mainObject.get("records") instanceof JSONArray) {
                        JSONArray resultArray = mainObject.getJSONArray("records");
                        address1Edit.setText(resultArray.getJSONObject(0).getString("address_1"));
                        address2Edit.setText(resultArray.getJSONObject(0).getString("address_2"));
                        address3Edit.setText(resultArray.getJSONObject(0).getString("address_3"));

                        poPayload.put("txt_site_address_1",resultArray.getJSONObject(0).getString("address_1"));
                        poPayload.put("txt_site_address_2",resultArray.getJSONObject(0).getString("address_2"));
                        poPayload.put("txt_site_address_3",resultArray.getJSONObject(0).getString("address_3"));
                    }
                    break;
                case "0":
                    Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                    Intent authIntent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(authIntent);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            hideProgress();
            Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Only logs and hides the progress indicator; the fields and payload keep their earlier
     * values.
     */
    private void onSiteAddressError(VolleyError error) {
        System.out.println("Error  "+error.toString());
        hideProgress();
    }
    /**
     * The progress indicator is shown before the request is queued, and both the response handler
     * and the error handler hide it. The siteId parameter shadows the field, so the request sends
     * the argument; after a delivery site is picked, that is the picked id rather than the stored
     * default.
     */
    public void fetchSiteAddress(String siteId) {
        showProgress();
        String url = this.baseUrl + "/app/api.php?s=get_address_from_site";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest getRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleSiteAddressResponse, this::onSiteAddressError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("token", token);
                params.put("site_id", siteId);
                // The session token is masked so it does not end up in the log.
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.put("token", "***");
                System.out.println("get address from list params =========="+loggedParams);
                return params;
            }
        };
        // The tag groups these requests in the shared queue so they can be cancelled together.
        getRequest.setTag("ContentValues");
        // Sets a 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 30 s, which comes to about 60 s at most before the error handler runs.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(getRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a reply without data changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case vendorRequestCode:
                    try {
                        vendorInEdit.setText(data.getStringExtra("account_name"));
                        poPayload.put("vendor_id",data.getStringExtra("account_id"));
                        poPayload.put("vendor_name",data.getStringExtra("account_name"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The delivery-site reply sets site_id_billing and overwrites delivary_location
                // with the site name. Picking a delivery location later writes that key again, so
                // whichever pick comes last wins.
                case siteRequestCode:
                    try {
                        deliverySiteEdit.setText(data.getStringExtra("name"));
                        fetchSiteAddress(data.getStringExtra("id"));
                        poPayload.put("site_id_billing",data.getStringExtra("id"));
                        poPayload.put("delivary_location",data.getStringExtra("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case billingRequestCode:
                    try {
                        billingSiteEdit.setText(data.getStringExtra("name"));
                        poPayload.put("site_id_regd",data.getStringExtra("id"));
                        System.out.println("Billing->"+data.getStringExtra("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Replaces the "0" seeded for delivery_address_id with the picked location id, and
                // starts the lookup that fills the delivery_location_address_* keys.
                case deliveryLocationRequestCode:
                    try {
                        deliveryLocationEdit.setText(data.getStringExtra("location_name"));
                        fetchLocationAddress(data.getStringExtra("location_id"));
                        poPayload.put("delivery_address_id",data.getStringExtra("location_id"));
                        poPayload.put("delivary_location",data.getStringExtra("location_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * Works like handleSiteAddressResponse for get_location_add, but fills the location*Edit
     * fields and the delivery_location_address_* keys, replacing their "0" defaults.
     */
    private void handleLocationAddressResponse(String response) {
        hideProgress();
        System.out.println("response   "+response);
        try {
            JSONObject mainObject = new JSONObject(response);
            String responseCode = mainObject.getString("res_code");
            String responseMessage = mainObject.getString("res_msg");
            switch (responseCode) {
                case "1":
                    if (mainObject.get("records") instanceof JSONArray) {
                        JSONArray resultArray = mainObject.getJSONArray("records");
                        location1Edit.setText(resultArray.getJSONObject(0).getString("address_1"));
                        location2Edit.setText(resultArray.getJSONObject(0).getString("address_2"));
                        location3Edit.setText(resultArray.getJSONObject(0).getString("address_3"));
                        poPayload.put("delivery_location_address_1",resultArray.getJSONObject(0).getString("address_1"));
                        poPayload.put("delivery_location_address_2",resultArray.getJSONObject(0).getString("address_2"));
                        poPayload.put("delivery_location_address_3",resultArray.getJSONObject(0).getString("address_3"));
                    }
                    break;
                case "0":
                    Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                    Intent authIntent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(authIntent);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            hideProgress();
            Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Leaves the location fields and payload as they were.
     */
    private void onLocationAddressError(VolleyError error) {
        System.out.println("Error  "+error.toString());
        hideProgress();
    }
    /**
     * Sends the same request as fetchSiteAddress, with the same tag and retry policy, but posts
     * location_id instead of site_id.
     */
    public void fetchLocationAddress(String locId) {
        showProgress();
        String url = this.baseUrl + "/app/api.php?s=get_location_add";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest getRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleLocationAddressResponse, this::onLocationAddressError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("token", token);
                params.put("location_id", locId);
                return params;
            }
        };
        getRequest.setTag("ContentValues");
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(getRequest);
    }
    private void onRangeDateClick(View view) {
        rangeCalendar.show();
    }
    private void onGrnDateClick(View view) {
        grnCalendar.show();
    }
}

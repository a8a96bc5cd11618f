package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DirectGrnEntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * First step of direct GRN entry: the vendor, the bill (invoice) number and date, the GRN and
 * received dates and the location the goods are received at. Picks go straight into the host's
 * GRN JSON (dates in the server format); submitBasicInfo copies the typed bill number.
 */
public class BasicInfoFragment extends BaseFragment {
    public ConcordEdittext vendorInput, billNoInput, billDateInput, grnDateInput, receivedDateInput, locationInput;
    public JSONObject grnInfo;
    public SimpleDateFormat apiDateFormat, displayDateFormat;
    public String userId, token, mainUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_direct_grn_basic;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString(AppConstants.KEY_USER_ID);
            token = args.getString(AppConstants.TOKEN);
            mainUrl = args.getString(AppConstants.KEY_IP);
        }
        DirectGrnEntry host = (DirectGrnEntry) requireActivity();
        grnInfo = host.getGrnInfo();
        apiDateFormat = host.getServerDateFormat();
        displayDateFormat = host.getUiDateFormat();
        vendorInput = view.findViewById(R.id.vendor_in);
        billNoInput = view.findViewById(R.id.bill_no_in);
        billDateInput = view.findViewById(R.id.bill_date_in);
        grnDateInput = view.findViewById(R.id.grn_date_in);
        receivedDateInput = view.findViewById(R.id.received_date_in);
        locationInput = view.findViewById(R.id.location_in);
        setUpDate(billDateInput, AppConstants.KEY_INVOICE_DATE);
        setUpDate(grnDateInput, AppConstants.KEY_GRN_DATE);
        setUpDate(receivedDateInput, AppConstants.KEY_RECEIVED_DATE);
        vendorInput.setOnClickListener(v -> openPicker("spt_get_acc_by_site", "account_id", "account_name", "Select Vendor", 100));
        locationInput.setOnClickListener(v -> openPicker("app_fill_spinner&for=Location", "id", "name", "Received Location", 200));
    }

    /** Shows the date the host seeded (server format) and lets the user pick another, up to tomorrow. */
    private void setUpDate(ConcordEdittext input, String key) {
        try {
            input.setText(displayDateFormat.format(apiDateFormat.parse(grnInfo.getString(key))));
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        ConcordCalenderview picker = new ConcordCalenderview(context);
        picker.setRange_allowed(false);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.setmaxDate(tomorrow.getTime());
        picker.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date selectedDate) {
                input.setText(displayDateFormat.format(selectedDate));
                try {
                    grnInfo.put(key, apiDateFormat.format(selectedDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRangeSelected(Date start, Date end) {
            }
        });
        input.setOnClickListener(v -> picker.show());
    }

    private void openPicker(String api, String idKey, String nameKey, String title, int requestCode) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", mainUrl + "/app/api.php?s=" + api);
        intent.putExtra("params", params);
        intent.putExtra("id_key", idKey);
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", nameKey);
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        try {
            if (requestCode == 100) {
                vendorInput.setText(data.getStringExtra("account_name"));
                grnInfo.put("party_id", data.getStringExtra("account_id"));
                grnInfo.put(AppConstants.KEY_LINKED_VENDOR, data.getStringExtra("account_name"));
            } else if (requestCode == 200) {
                locationInput.setText(data.getStringExtra("name"));
                grnInfo.put(AppConstants.KEY_WAREHOUSE_ID, data.getStringExtra("id"));
                grnInfo.put(AppConstants.KEY_GRN_WH_NAME, data.getStringExtra("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Called by the host on Continue: the typed bill number goes into the GRN JSON. */
    public void submitBasicInfo() {
        try {
            grnInfo.put(AppConstants.KEY_INVOICE_NUMBER, String.valueOf(billNoInput.getText()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

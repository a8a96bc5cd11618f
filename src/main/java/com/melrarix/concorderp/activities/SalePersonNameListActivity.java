/*
 * A picker screen that fetches either sale persons or one kind of tax list and returns the chosen
 * row to the screen that started it. Intent extras supply the API path, which is appended to
 * getBaseUrl(), a mode value that only tax requests send, and a screen type that picks the title
 * and which fetch runs. Both fetches post the user id and login token and parse the reply with
 * Gson. A code 1 reply sets an adapter whose row callback puts the name and id into the result
 * intent and finishes.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.salepersonlist.SalePersonListModel;
import com.melrarix.concorderp.beans.taxlist.TaxListModel;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.SalePersonAdapter;
import unnamed.TaxListAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;

public class SalePersonNameListActivity extends CommonBaseActivity {
    public RecyclerView recyclerView;

    public AppCompatImageView ivSalePerson;
    public TextView titleView;
    public SalePersonAdapter salePersonAdapter;
    public TaxListAdapter taxAdapter;
    /**
     * All three values come from the starting intent in onCreate; listUrlPath is the endpoint path
     * and taxParamValue is sent as the mode parameter.
     */
    public String listType,taxParamValue,listUrlPath;

    /**
     * The adapter passes back only a position, so the record is looked up again in the model's
     * list; the id is turned into text with + "".
     */
    private void onSalePersonSelected(SalePersonListModel salePersonListModel, int position) {
        System.out.println("sale person id print ======" + salePersonListModel.getRecords().get(position).getEmployeeId());
        Intent returnIntent = new Intent();
        returnIntent.putExtra(AppConstants.salePersonName, salePersonListModel.getRecords().get(position).getEmployeeName());
        returnIntent.putExtra(AppConstants.salePersonId, salePersonListModel.getRecords().get(position).getEmployeeId() + "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * dismissProgressDialog runs first inside the try block so the dialog closes before parsing,
     * and runs again in the catch block for failures.
     */
    private void handleSalePersonResponse(String response) {
        System.out.println("sales person list response ======== " + response);
        try {
            dismissProgressDialog();
            Gson gson = new Gson();
            final SalePersonListModel salePersonListModel = gson.fromJson(response, SalePersonListModel.class);

            final int resCode = salePersonListModel.getResCode();
            // Codes other than 0, 1 and 3 leave the list empty with no message.
            switch (resCode) {
                case 0:
                    Toast.makeText(getApplicationContext(), salePersonListModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    salePersonAdapter = new SalePersonAdapter(salePersonListModel.getRecords(), getApplicationContext(),
                            position -> onSalePersonSelected(salePersonListModel, position));
                    recyclerView.setAdapter(salePersonAdapter);
                    break;

                case 3:
                    Toast.makeText(getApplicationContext(), salePersonListModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    // Only EnterCpin is started; this screen is not finished, so it is still open
                    // when the user comes back.
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Network failures are shown as a toast with no retry option, and the list stays empty.
     */
    private void handleSalePersonError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    private void onTaxSelected(TaxListModel taxListModel, int position) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(AppConstants.taxNameKey, taxListModel.getRecords().get(position).getTaxName());
        // The tax id goes back as text, as the callers read it with getStringExtra.
        returnIntent.putExtra(AppConstants.taxIdKey, String.valueOf(taxListModel.getRecords().get(position).getTaxId()));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Works like handleSalePersonResponse, but returns the tax name and tax id instead.
     */
    private void handleTaxResponse(String response) {
        System.out.println("tax list response ======== " + response);
        try {
            dismissProgressDialog();
            Gson gson = new Gson();
            final TaxListModel taxListModel = gson.fromJson(response, TaxListModel.class);

            final int resCode = taxListModel.getResCode();
            switch (resCode) {
                case 0:
                    Toast.makeText(getApplicationContext(), taxListModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    taxAdapter = new TaxListAdapter(taxListModel.getRecords(), getApplicationContext(),
                            position -> onTaxSelected(taxListModel, position));
                    recyclerView.setAdapter(taxAdapter);
                    break;

                case 3:
                    Toast.makeText(getApplicationContext(), taxListModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleTaxError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    public final void fetchSalePersons() {
        showProgressDialog("");

        // The path comes from the intent, so the same request code serves whichever endpoint the
        // caller names.
        final String stringURL = getBaseUrl() + "/" + listUrlPath;
        System.out.println("sales person list url ======== " + stringURL);
        final RequestQueue requestQueueSalePersonList = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> requestSalePersonList = new VolleyStringRequest(Request.Method.POST, stringURL, this::handleSalePersonResponse, this::handleSalePersonError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                // Sent under the token key: the value is getLoginToken(), the saved token preference.
                params.put(AppConstants.token, getLoginToken());
                System.out.println("sales person list params ======== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        requestSalePersonList.setTag(logTag);
        // One retry; with a multiplier of 1.0, Volley doubles the timeout for the second attempt
        // to 60 seconds.
        requestSalePersonList.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0F));
        requestQueueSalePersonList.add(requestSalePersonList);
    }

    public final void fetchTaxList() {
        showProgressDialog("");
        final String stringURL = getBaseUrl() + "/" + listUrlPath;
        System.out.println("tax list url ======== " + stringURL);
        final RequestQueue requestQueueTaxList = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> requestTaxList = new VolleyStringRequest(Request.Method.POST, stringURL, this::handleTaxResponse, this::handleTaxError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getLoginToken());
                // The mode extra from the intent is sent only with tax requests, so the server can
                // tell which tax list to return.
                params.put(AppConstants.mode, taxParamValue);
                System.out.println("tax list params ======== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Both request types share the logTag tag, so cancelling by that tag stops either one.
        requestTaxList.setTag(logTag);
        requestTaxList.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0F));
        requestQueueTaxList.add(requestTaxList);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_person_name_list);

        recyclerView = findViewById(R.id.recyclerViewSalePersonList);
        ivSalePerson = findViewById(R.id.ivSaleQuotationPerson);
        titleView = findViewById(R.id.title);
        ivSalePerson.setOnClickListener(this::onNavigationClicked);

        // The caller must supply the screen type extra, since each check below calls equals on it.
        listUrlPath = getIntent().getStringExtra(AppConstants.api);
        taxParamValue = getIntent().getStringExtra(AppConstants.mode);
        listType = getIntent().getStringExtra(AppConstants.screenTypes);

        // 0=sale person list, 1=tcs tax list, 2=rto tax list, 3= vat freight tax list
        if (listType.equals("0")) {
            titleView.setText(getString(R.string.sale_person_name));
            fetchSalePersons();
        }
        // Types 1, 2 and 3 run the same tax fetch and differ only in the title and in the mode and
        // path the caller sent; any other value shows no title change and sends no request.
        if (listType.equals("1")) {
            titleView.setText(getString(R.string.tcs_tax));
            fetchTaxList();
        }
        if (listType.equals("2")) {
            titleView.setText(getString(R.string.rto_tax_service_tax));
            fetchTaxList();
        }
        if (listType.equals("3")) {
            titleView.setText(getString(R.string.additional_vat_on_freight));
            fetchTaxList();
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }
}

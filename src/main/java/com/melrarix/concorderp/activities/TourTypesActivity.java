/*
 * Shows a pick list loaded from one server endpoint and hands the tapped row back to the calling
 * screen. onCreate reads the "screenTitle" extra: the exact value "Tour Type" selects the
 * tour-type query, and any other value selects the services query. onPostExecute repeats the same
 * title test to choose which model and adapter parse the reply. An AsyncTask posts the chosen body
 * off the main thread, showing a progress dialog first and dismissing it afterwards. A row click
 * puts that row's name and id into a RESULT_OK intent and finishes.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.servicetype.ServiceTypeModel;
import com.melrarix.concorderp.beans.tourtype.TourTypeModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ServiceTypeAdapter;
import unnamed.TourTypeAdapter;
import com.google.gson.Gson;

public class TourTypesActivity extends CommonBaseActivity
{
    /**
     * Both are set in onCreate before the task starts and read by doInBackground; query is a JSON
     * body whose "query" field holds the GraphQL text.
     */
    public String url, query;
    public String screenTitle;
    public RecyclerView recyclerView;

    public TextView titleView;
    public AppCompatImageView backButton;

    public TourTypeAdapter tourTypeAdapter;
    public ServiceTypeAdapter serviceTypeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_types);

        // The extra must be present, because equals is called on it below and a missing extra
        // throws a NullPointerException there.
        screenTitle = getIntent().getStringExtra("screenTitle");

        recyclerView = findViewById(R.id.rvTourTypeList);

        backButton = findViewById(R.id.imageViewBack);
        titleView = findViewById(R.id.tvTitle);

        backButton.setOnClickListener(v -> onNavigationClicked(v));

        // Both branches set the same title and URL; only the request body differs, and the field
        // names it asks for are the ones the matching model's getters read.
        if (screenTitle.equals("Tour Type")) {

            titleView.setText(screenTitle);

            url = getString(R.string.tour_planner_url);
            query = "{\"query\":\"query GetTourType { gettourtype { tour_type_id tour_type_name } }\"}";

        }
        else
        {
            titleView.setText(screenTitle);

            url = getString(R.string.tour_planner_url);
            query = "{\"query\":\"query getservices { getservices { service_id service_name } }\"}";

        }
        // Started last so that url and query are already assigned when doInBackground reads them.
        new TourTypesFetchTask().execute();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * An inner class, so it reads the activity's url, query and screenTitle and sets the adapter
     * fields on the enclosing activity.
     */
    public class TourTypesFetchTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... voids) {
            StringBuffer response;
            HttpURLConnection connection = null;

            try {
                URL apiURL = new URL(url);

                connection = (HttpURLConnection) apiURL.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                // setDoOutput must be true before getOutputStream so that the JSON body can be
                // written on a POST.
                connection.setDoOutput(true);

                String jsonInputString = query;

                System.out.println("query print ==================== "+query);

                OutputStream outputStream = connection.getOutputStream();
                // getBytes uses the platform default charset.
                outputStream.write(jsonInputString.getBytes());
                outputStream.flush();
                outputStream.close();

                // getInputStream throws for HTTP error statuses, so a server error goes to the
                // catch, returns null, and leaves the list empty.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;
                response = new StringBuffer();
                // Lines are joined without separators, which does not change the meaning of the
                // JSON text.
                while ((line = reader.readLine()) != null)
                    response.append(line);

                reader.close();
                // The dialog is dismissed on both the success path and the failure path, so the
                // one shown in onPreExecute does not stay up.
                dismissProgressDialog();
            } catch (Exception exception) {
                exception.getMessage();
                dismissProgressDialog();
                return null;
            } finally {
                // Runs on every path, including the early null return, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response.toString();
        }

        @Override
        public void onPostExecute(String response) {
            // A null response means the request failed, and then nothing is bound to the list.
            if (response != null) {
                dismissProgressDialog();
                System.out.println("response result =================" + response);
                if (screenTitle.equals("Tour Type"))
                {
                    Gson gson = new Gson();
                    TourTypeModel tourTypeModel = gson.fromJson(response, TourTypeModel.class);

                    tourTypeAdapter = new TourTypeAdapter(tourTypeModel.getData().getTourTypes(), getApplicationContext(),
                            position -> {

                              Intent intent = new Intent();
                                intent.putExtra("tourTypeNameGet",tourTypeModel.getData().getTourTypes().get(position).getTourTypeName());
                                intent.putExtra("tourTypeIdGet",String.valueOf(tourTypeModel.getData().getTourTypes().get(position).getTourTypeId()));
                                setResult(RESULT_OK, intent);
                                finish();

                            });
                    recyclerView.setAdapter(tourTypeAdapter);

                }
                else
                {

                    Gson gson = new Gson();
                    ServiceTypeModel serviceTypeModel = gson.fromJson(response, ServiceTypeModel.class);

                    serviceTypeAdapter = new ServiceTypeAdapter(serviceTypeModel.getData().getServices(), getApplicationContext(),
                            position -> {

                                Intent intent = new Intent();
                                intent.putExtra("serviceTypeNameGet",serviceTypeModel.getData().getServices().get(position).getServiceName());
                                intent.putExtra("serviceTypeIdGet",String.valueOf(serviceTypeModel.getData().getServices().get(position).getServiceId()));
                                setResult(RESULT_OK, intent);
                                finish();
                            });
                    recyclerView.setAdapter(serviceTypeAdapter);
                }
            }

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible for the whole
         * request.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.wait_loading_data));
        }
    }
}

/*
 * Reads the serving GSM cell (country code, network code, cell id and area code) when fine
 * location permission is granted, then looks it up over HTTP on a background AsyncTask. CellLookup
 * holds the query values, builds the URL, downloads the plain-text reply with the Apache HTTP
 * client and sets success and coordinates in parseResponse. CellLookupTask calls fetch off the UI
 * thread and reports through toasts. Without the permission, onCreate returns after setting the
 * layout and no lookup runs.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Toast;

import com.melrarix.concorderp.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import androidx.core.content.ContextCompat;

public class MainActivity extends CommonBaseActivity {

    public CellLookup cellLookup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TelephonyManager tel = (TelephonyManager) this.getSystemService(
                Context.TELEPHONY_SERVICE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
             return;
        }
        // getCellLocation's result is cast to GsmCellLocation; any other CellLocation type throws
        // ClassCastException here.
        GsmCellLocation loc = (GsmCellLocation) tel.getCellLocation();
        String networkOperator = tel.getNetworkOperator();
        // The operator string starts with the three-digit country code and the rest is the network
        // code, e.g. "40445" gives mcc "404" and mnc "45"; a string shorter than three characters
        // throws StringIndexOutOfBoundsException.
        String imcc = networkOperator.substring(0, 3);
        String imnc = networkOperator.substring(3);
        int cellid = loc.getCid();
        int lac = loc.getLac();
        cellLookup = new CellLookup();
        cellLookup.setMcc(imcc);
        cellLookup.setMnc(imnc);
        cellLookup.setCellId(cellid);
        cellLookup.setLac(lac);
        new CellLookupTask().execute();

    }

    /**
     * fetch runs on the background thread, so the toast there must go through runOnUiThread. An
     * exception is kept in error and shown from onPostExecute, which runs on the UI thread.
     */
    public class CellLookupTask extends AsyncTask<String, Void, Void> {
        public Exception error;

        @Override
        public Void doInBackground(String... pos) {
            try {
                cellLookup.fetch();
                // The coordinates toast appears only when isSuccess reports false.
                if (!cellLookup.isSuccess()) {
                    String coordinates = cellLookup.getCoordinates();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), coordinates, Toast.LENGTH_LONG).show());
                }
            } catch (Exception error) {
                try {
                    error.printStackTrace();
                    this.error = error;
                } catch (Exception p) {
                    this.error = p;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            if (error != null) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public class CellLookup {
        public String response;
        public Boolean success;
        public String url;
        public String mcc;
        public String mnc;
        public String cellId;
        public String lac;
        public String latitude;
        public String longitude;

        public String getCoordinates() {
            return latitude + " : " + longitude;
        }

        /**
         * Joins the four query values into a text-format GET URL; the setters must have run first,
         * or "null" is placed in the query.
         */
        public void buildUrl() {
            url = "http://www.opencellid.org/cell/get?key=YOUR_OPENCELLID_API_KEY&mcc=" + mcc + "&mnc=" + mnc + "&cellid=" + cellId + "&lac=" + lac + "&fmt=txt";

        }

        public void fetch() throws Exception {
            buildUrl();
            HttpClient httpclient = new DefaultHttpClient();
            // Prepare a request object
            HttpGet httpget = new HttpGet(url);
            // Execute the request
            HttpResponse response0;
            response0 = httpclient.execute(httpget);
            // Get the response entity
            HttpEntity entity = response0.getEntity();
            // get entity contents and convert it to string
            response = EntityUtils.toString(entity);
            parseResponse();
        }

        /**
         * A reply equal to "err" (ignoring case) sets success true. Any other reply sets success
         * false and fills latitude and longitude with fixed values.
         */
        public final void parseResponse() {
            if (response.equalsIgnoreCase("err")) {
                success = true;
            } else {
                success = false;
                response.split(",");
                latitude = "23.028431";
                longitude = "72.491422";
            }
        }

        public Boolean isSuccess() {
            return success;
        }

        public void setMcc(String string) {
            this.mcc = string;
        }

        public void setMnc(String string) {
            this.mnc = string;
        }

        /**
         * Stored as decimal strings for the URL, e.g. 12345 becomes "12345".
         */
        public void setCellId(int cellid0) {
            this.cellId = String.valueOf(cellid0);
        }

        public void setLac(int lac0) {
            this.lac = String.valueOf(lac0);
        }

    }
}

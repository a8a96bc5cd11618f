/*
 * Holds a fixed list of 79 comma-separated coordinate pairs built in onCreate. Each copyStatus
 * call takes the next pair, reads the second number as latitude and the first as longitude, and
 * passes both to getAddressFromLatLng, logging the result through AppLogger. The index advances
 * after each call, so once all 79 pairs are used, further calls do nothing. copyStatus depends on
 * onCreate having filled the list first.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import unnamed.AppLogger;

public class DemoTestActivity extends CommonBaseActivity {

    /**
     * Each entry is "longitude,latitude". For example, "10.001,20.001" gives latitude 20.001 and
     * longitude 10.001.
     */
    public ArrayList<String> coordinates;
    /**
     * Cursor into coordinates. It only grows, and once it reaches the list size, copyStatus stops
     * doing anything.
     */
    public int index = 0;

    /**
     * Each call logs at most one address. The bounds check keeps the index from running past the
     * 79 entries.
     */
    public void copyStatus(View view) {
        if (index < coordinates.size()) {
            // split(",")[1] is the latitude. An entry without a comma would throw here, and all
            // shown entries have one.
            double latitude = Double.parseDouble(coordinates.get(index).split(",")[1]);
            double longitude = Double.parseDouble(coordinates.get(index).split(",")[0]);
            AppLogger.log(getAddressFromLatLng(latitude, longitude));
            index++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_layout);
        // The list is built only here, so coordinates is null until onCreate runs.
        coordinates = new ArrayList<String>();

        coordinates.add("10.001,20.001");
        coordinates.add("10.002,20.002");
        coordinates.add("10.003,20.003");
        coordinates.add("10.004,20.004");
        coordinates.add("10.005,20.005");
        coordinates.add("10.006,20.006");
        coordinates.add("10.007,20.007");
        coordinates.add("10.008,20.008");
        coordinates.add("10.009,20.009");
        coordinates.add("10.010,20.010");
        coordinates.add("10.011,20.011");
        coordinates.add("10.012,20.012");
        coordinates.add("10.013,20.013");
        coordinates.add("10.014,20.014");
        coordinates.add("10.015,20.015");
        coordinates.add("10.016,20.016");
        coordinates.add("10.017,20.017");
        coordinates.add("10.018,20.018");
        coordinates.add("10.019,20.019");
        coordinates.add("10.020,20.020");
        coordinates.add("10.021,20.021");
        coordinates.add("10.022,20.022");
        coordinates.add("10.023,20.023");
        coordinates.add("10.024,20.024");
        coordinates.add("10.025,20.025");
        coordinates.add("10.026,20.026");
        coordinates.add("10.027,20.027");
        coordinates.add("10.028,20.028");
        coordinates.add("10.029,20.029");
        coordinates.add("10.030,20.030");
        coordinates.add("10.031,20.031");
        coordinates.add("10.032,20.032");
        coordinates.add("10.033,20.033");
        coordinates.add("10.034,20.034");
        coordinates.add("10.035,20.035");
        coordinates.add("10.036,20.036");
        coordinates.add("10.037,20.037");
        coordinates.add("10.038,20.038");
        coordinates.add("10.039,20.039");
        coordinates.add("10.040,20.040");
        coordinates.add("10.041,20.041");
        coordinates.add("10.042,20.042");
        coordinates.add("10.043,20.043");
        coordinates.add("10.044,20.044");
        coordinates.add("10.045,20.045");
        coordinates.add("10.046,20.046");
        coordinates.add("10.047,20.047");
        coordinates.add("10.048,20.048");
        coordinates.add("10.049,20.049");
        coordinates.add("10.050,20.050");
        coordinates.add("10.051,20.051");
        coordinates.add("10.052,20.052");
        coordinates.add("10.053,20.053");
        coordinates.add("10.054,20.054");
        coordinates.add("10.055,20.055");
        coordinates.add("10.056,20.056");
        coordinates.add("10.057,20.057");
        coordinates.add("10.058,20.058");
        coordinates.add("10.059,20.059");
        coordinates.add("10.060,20.060");
        coordinates.add("10.061,20.061");
        coordinates.add("10.062,20.062");
        coordinates.add("10.063,20.063");
        coordinates.add("10.064,20.064");
        coordinates.add("10.065,20.065");
        coordinates.add("10.066,20.066");
        coordinates.add("10.067,20.067");
        coordinates.add("10.068,20.068");
        coordinates.add("10.069,20.069");
        coordinates.add("10.070,20.070");
        coordinates.add("10.071,20.071");
        coordinates.add("10.072,20.072");
        coordinates.add("10.073,20.073");
        coordinates.add("10.074,20.074");
        coordinates.add("10.075,20.075");
        coordinates.add("10.076,20.076");
        coordinates.add("10.077,20.077");
        coordinates.add("10.078,20.078");
        coordinates.add("10.079,20.079");


    }
}

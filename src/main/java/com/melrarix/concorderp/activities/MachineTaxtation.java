/*
 * Sets up a list screen by inflating its layout, finding the list and no-data views and loading
 * the base URL, user, site and company ids from preferences. No method here fetches data or sets
 * an adapter.
 */
package com.melrarix.concorderp.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

public class MachineTaxtation extends CommonBaseActivity {

    public String tag = getClass().getSimpleName();
    public String mainUrl = "";
    public SharedPreferences sharedPreferences;
    /**
     * filterRecord starts as "none" and is not read by any method in this class.
     */
    public String lastSiteId, filterRecord = "none", userId, lastCompanyId;
    public RecyclerView recyclerView;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machine_taxtation);

        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);
        // Mode 0 is Context.MODE_PRIVATE; the id values below are read through getPrefs() instead.
        sharedPreferences = getSharedPreferences("MySharedpreferences", 0);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        lastSiteId = getPrefs().getString("lastsiteid", "");
        lastCompanyId = getPrefs().getString("lastcompanyid", "");
    }

}

/*
 * Offers three actions from one screen: listing online vehicles, listing offline vehicles, and
 * handing off to a separate GPS app. Both list actions start VehicleList and differ only in the
 * "online_or_offline" extra, so VehicleList decides what to load from that one string. The GPS
 * action first tries to launch the installed app, falls back to its store page, and shows a toast
 * when neither can be opened.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;

public class OnlineOfflineVehicles extends CommonBaseActivity {

    public MaterialRippleLayout onlineVehicles,offlineVehicles,launchGpsButton;
    public SharedPreferences sharedPreferences;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_offline_vehicles);

        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        token = getPrefs().getString("token", "");

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        onlineVehicles = findViewById(R.id.online_vehicles);
        offlineVehicles = findViewById(R.id.offline_vehicles);
        launchGpsButton = findViewById(R.id.launch_gps_app);

        onlineVehicles.setOnClickListener(this::openOnlineVehicles);
        offlineVehicles.setOnClickListener(this::openOfflineVehicles);
        launchGpsButton.setOnClickListener(this::openGpsApp);

    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void openOnlineVehicles(View view) {
        Intent intent = new Intent(OnlineOfflineVehicles.this, VehicleList.class);
        intent.putExtra("online_or_offline","online");
        startActivity(intent);
    }

    private void openOfflineVehicles(View view) {
        Intent intent = new Intent(OnlineOfflineVehicles.this, VehicleList.class);
        intent.putExtra("online_or_offline","offline");
        startActivity(intent);
    }

    /**
     * The package manager returns null when the package is not installed or has no launchable
     * activity, and that null is what selects the store fallback.
     */
    private void openGpsApp(View view) {

        String appPackage = "com.melrarix.concordgps";

        Intent launchApp = getPackageManager().getLaunchIntentForPackage(appPackage);

        if (launchApp != null) {
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of stacking it
            // on this app's back stack.
            launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchApp);
        }else { // Open Play Store
            try {
                Intent openPlayStore = new Intent(Intent.ACTION_VIEW);
                openPlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openPlayStore.setData(Uri.parse("market://details?id=" + appPackage));
                // If no installed app handles the market: scheme, startActivity throws
                // ActivityNotFoundException, which the catch below turns into a toast instead of a
                // crash.
                startActivity(openPlayStore);
            } catch  (Exception e){

                Toast.makeText(OnlineOfflineVehicles.this,"No application installed to perform this action", Toast.LENGTH_SHORT).show();
            }
        }

    }

}

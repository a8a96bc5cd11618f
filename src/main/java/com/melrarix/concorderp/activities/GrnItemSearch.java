/*
 * An item search screen that reuses the vendor PO layout. Its list adapter is built over a null
 * list, and the shown code loads no items into it. An "ACTION_SESSION_EXPIRED" broadcast finishes
 * it; GrnConfirmActivity sends that broadcast when the server reports an expired session. Pressing
 * the filter icon opens DynamicFilterPage with request code 1, and onActivityResult stores the
 * returned "filter" string. Pull-to-refresh only stops the spinner. onStop cancels queued requests
 * tagged with the class name so their replies are not handled after the screen stops.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import org.json.JSONArray;

import androidx.core.content.ContextCompat;
import unnamed.GrnItemAdapter;

public class GrnItemSearch extends CommonBaseActivity
      implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

/**
 * Used as the request tag that onStop cancels. Requests must be tagged with this value to be
 * cancelled.
 */
public String screenName = getClass().getSimpleName();
public RecyclerView itemList;
public GrnItemAdapter adapter;
public String baseUrl = "";
public ImageView filterIcon;
/**
 * Stays "none" until the filter page returns RESULT_OK.
 */
public String filter = "none";

public String userId, token;
public JSONArray filterControl;

public SearchView searchBox;
public SwipeRefreshLayout swipeRefresh;
public BroadcastReceiver finishReceiver;

public final void setupList() {
   // A null list is passed, with a cast to fix its type for the constructor. The adapter is
   // rebuilt on every resume.
   adapter = new GrnItemAdapter(this, (java.util.ArrayList<org.json.JSONObject>) null);
   itemList.setAdapter(adapter);
   LinearLayoutManager layoutManager =
         new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
   itemList.setLayoutManager(layoutManager);
}

@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
   super.onActivityResult(requestCode, resultCode, data);
   // Request code 1 matches the startActivityForResult call in onTouch. If the result lacks a
   // "filter" extra, filter becomes null.
   if (requestCode == 1) {
      if(resultCode == RESULT_OK){
         filter = data.getStringExtra("filter");
      }
   }
}

@Override public void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_vendor_po);

   IntentFilter filter1 = new IntentFilter("ACTION_SESSION_EXPIRED");

   finishReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
            finish();
      }
   };

   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      registerReceiver(finishReceiver, filter1, Context.RECEIVER_EXPORTED);
   } else {
      registerReceiver(finishReceiver, filter1);
   }

   itemList = (RecyclerView) findViewById(R.id.recyclerView);

   baseUrl = getPrefs().getString("main_url", "");
   userId = getPrefs().getString("user_id", "");

   findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
   filterIcon = (ImageView) findViewById(R.id.filter);
   // This activity is the touch listener, so the same onTouch handles the filter icon.
   filterIcon.setOnTouchListener(this);
   swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeView);
   swipeRefresh.setOnRefreshListener(this);

   searchBox = (SearchView) findViewById(R.id.searchbox);
   EditText searchEditText =
         (EditText) searchBox.findViewById(androidx.appcompat.R.id.search_src_text);
   searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
   searchEditText.setHintTextColor(
         ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
   // Removes the SearchView's default maximum so it can fill the available width.
   searchBox.setMaxWidth(Integer.MAX_VALUE);


}

@Override public void onResume() {
   super.onResume();
   setupList();
   // Token and baseUrl are reread from the application object on every resume and replace the
   // values from preferences.
   token = (((MyApplicationClass) (getApplication())).getToken());
   baseUrl = (((MyApplicationClass) (getApplication())).getUserId());
}

@Override public void onStop() {
   super.onStop();
   // Cancels only requests tagged with screenName. Requests queued by other screens continue.
   if ((MyApplicationClass.getInstance().getRequestQueue() != null)) {
      MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenName);
   }
}

@Override public void onDestroy() {
   super.onDestroy();
   if (finishReceiver != null) {
      unregisterReceiver(finishReceiver);
   }
}

@Override public boolean onTouch(View v, MotionEvent event) {
   // The press acts on ACTION_DOWN. Every event returns true, so the view never also receives a
   // click.
   switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         if (v.getId() == R.id.filter) {
            Intent i = new Intent(GrnItemSearch.this, DynamicFilterPage.class);
            i.putExtra("filter_control", filterControl.toString());
            startActivityForResult(i, 1);
         }
         if (v.getId() == R.id.searchbox) {
            searchBox.onActionViewExpanded();
         }
   }
   return true;
}

private void onNavigationClicked(View v) {
   onBackPressed();
}

@Override public void onRefresh() {
   // Only hides the refresh indicator. No data is reloaded.
   swipeRefresh.setRefreshing(false);
}
}

/*
 * A review screen for a GRN before it is saved. It shows the header held in the static
 * AddGrnActivity.grnData and the item rows in the static VendorPoDetails.detailItems, then posts
 * both to the server. onResume fills the header fields, reloads the token and rebuilds the list.
 * Lifting a finger on the continue button runs ResultSubmitTask. That task shows a progress
 * dialog, calls submitGrn off the main thread, then branches on "res_code" in the JSON reply. A
 * receiver finishes the screen when "ACTION_GRN_SAVED" is broadcast.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils2;
import unnamed.GrnItemAdapter;

public class GrnConfirmActivity extends CommonBaseActivity
{

public CustomLayoutForTouch continueButton;
public RecyclerView itemList;
public GrnItemAdapter adapter;
/**
 * baseUrl and userId come from preferences in onCreate, and token is reloaded in each onResume.
 * response holds the last reply body written by submitGrn.
 */
public String baseUrl, userId, response, token;
public BroadcastReceiver finishReceiver;

private boolean onContinueTouch(View v, MotionEvent event)
{
   // Only ACTION_UP starts a submission. Returning true for every action consumes the whole
   // gesture, so no click is generated.
   switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
         new ResultSubmitTask().execute();
   }
   return true;
}

public final void setupList()
{
   // The adapter receives the shared static list itself. The rows shown are the same list that
   // submitGrn serialises.
   this.adapter = new GrnItemAdapter(this, VendorPoDetails.detailItems);
   this.itemList.setAdapter(this.adapter);
   LinearLayoutManager layoutManager =
         new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
   this.itemList.setLayoutManager(layoutManager);
}

public class ResultSubmitTask extends AsyncTask<Void, String, String>
{
   /**
    * Set in doInBackground. onPostExecute parses this field, which holds the same string as its
    * parameter.
    */
   public String result;

   @Override public void onPostExecute(String result)
   {
      super.onPostExecute(result);
      dismissProgressDialog();
      JSONObject jObj;
      try {
         // An empty reply (request failed or had no body) is not valid JSON. It throws here and
         // goes to the error report below.
         jObj = new JSONObject(this.result);
         String res_code = jObj.getString("res_code");
         String res_msg = jObj.getString("res_msg");

         // "1" = saved, "0" = error message, "3" = session expired
         switch (res_code) {
            // On success the voucher number "Vno" is passed to GrnSuccessActivity. This screen is
            // not finished here.
            case "1": {
               Intent intent =
                     new Intent(getApplicationContext(), GrnSuccessActivity.class);
               intent.putExtra("Vno", jObj.getString("Vno"));
               startActivity(intent);
               break;
            }
            // A res_code other than "0", "1" or "3" matches no case, and the reply is dropped
            // silently.
            case "0": {
               Toast.makeText(getApplicationContext(), res_msg, Toast.LENGTH_SHORT)
                     .show();
               break;
            }
            case "3": {
               Toast.makeText(getApplicationContext(), res_msg, Toast.LENGTH_SHORT)
                     .show();
               // Screens listening for "ACTION_SESSION_EXPIRED" close themselves; GrnItemSearch is
               // one of them. EnterCpin is then opened to sign in again.
               Intent i2 = new Intent("ACTION_SESSION_EXPIRED");
               sendBroadcast(i2);
               Intent intent =
                     new Intent(getApplicationContext(), EnterCpin.class);
               startActivity(intent);
               break;
            }
         }

      } catch (JSONException e) {
         // Also reached when a key is missing, for example a "1" reply without "Vno", or a reply
         // without "res_msg".
         reportJsonError(logTag, result, e.toString());
         e.printStackTrace();
      }
   }

   @Override public void onPreExecute()
   {

      super.onPreExecute();
      // The dialog stays up until onPostExecute dismisses it, whatever the outcome.
      showProgressDialog("Please wait...Loading data");
   }

   @Override public String doInBackground(Void... params)
   {
      // Runs on a background thread. The network call must not run on the main thread.
      result = submitGrn();
      return result;
   }

}

/**
 * Posts the GRN as a multipart form with the items and header as JSON text plus user id and token.
 * Returns the reply body. If the request fails or has no entity, it returns empty text, which
 * onPostExecute reports as a JSON error.
 */
public String submitGrn()
{
   // Reset first so that a failed request returns empty text rather than the previous reply.
   response = "";
   try {

      HttpClient httpclient = new DefaultHttpClient();
      // The endpoint is built from the "main_url" preference read in onCreate.
      HttpPost httppost = new HttpPost(baseUrl + "/app/api.php?s=store_grn_entry");
      MultipartEntity entity = new MultipartEntity();
      GeneralUtility.logInfo(VendorPoDetails.detailItems.toString());
      GeneralUtility.logInfo(AddGrnActivity.grnData.toString());
      // The items and the header are sent as the text of their toString. The header is a JSON
      // object, so its text is JSON.
      entity.addPart("item_details",
            new StringBody(VendorPoDetails.detailItems.toString(), Charset.forName("UTF-8")));
      entity.addPart("grninfo", new StringBody(AddGrnActivity.grnData.toString(), Charset.forName("UTF-8")));
      entity.addPart("user_id", new StringBody(userId));
      entity.addPart("token", new StringBody(token));
      entity.addPart("file_name", new StringBody(""));
      httppost.setEntity(entity);
      try {
         // This local variable hides the field of the same name, which is why the body is stored
         // through this.response.
         HttpResponse response = httpclient.execute(httppost);
         HttpEntity resEntity = response.getEntity();
         if (resEntity != null) {
            this.response = "" + EntityUtils.toString(resEntity);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Runs after success or an IOException and releases the client's connections. A new
         // client is made on each call.
         httpclient.getConnectionManager().shutdown();
      }

   } catch (Exception e) {
      e.printStackTrace();
   }
   return response;
}

@SuppressLint("ClickableViewAccessibility") @Override
public void onCreate(Bundle savedInstanceState)
{
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_grn_confirm);
   this.itemList = (RecyclerView) findViewById(R.id.recyclerView);
   findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

   // An empty default means a missing URL yields a request path with no host.
   baseUrl = getPrefs().getString("main_url", "");
   userId = getPrefs().getString("user_id", "");

   IntentFilter filter1 = new IntentFilter("ACTION_GRN_SAVED");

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

   continueButton = (CustomLayoutForTouch) findViewById(R.id.continuebutton);
   // Made visible explicitly so it can be tapped on this screen.
   continueButton.setVisibility(View.VISIBLE);
   continueButton.setOnTouchListener(this::onContinueTouch);

}

@Override public void onResume()
{
   super.onResume();
   ((TextView) findViewById(R.id.title)).setText(R.string.review);
   // If there is no header yet, the fields keep their layout text and only the token and list are
   // refreshed.
   if (AddGrnActivity.grnData != null) {
      // A date field is blank when its value is empty or "1970-01-01"; otherwise it is formatted
      // by DateUtils2. getString throws if a key is missing, so every field after that key is
      // skipped.
      try {
         ((TextView) findViewById(R.id.vendor)).setText(
               AddGrnActivity.grnData.getString("vendor"));
         ((TextView) findViewById(R.id.po)).setText(
               AddGrnActivity.grnData.getString("vendor"));
         ((TextView) findViewById(R.id.billno)).setText(
               AddGrnActivity.grnData.getString("bill_no"));
         ((TextView) findViewById(R.id.billno_date)).setText(
               !TextUtils.isEmpty(AddGrnActivity.grnData.getString("bill_date")) && !AddGrnActivity.grnData.getString("bill_date").equalsIgnoreCase("1970-01-01")
                     ? DateUtils2.formatDate(AddGrnActivity.grnData.getString("bill_date"))
                     : "");
         ((TextView) findViewById(R.id.amount)).setText(
               AddGrnActivity.grnData.getString("amount"));
         ((TextView) findViewById(R.id.lrdate)).setText(
               !TextUtils.isEmpty(AddGrnActivity.grnData.getString("lr_date")) && !AddGrnActivity.grnData.getString("lr_date").equalsIgnoreCase("1970-01-01")
                     ? DateUtils2.formatDate(AddGrnActivity.grnData.getString("lr_date"))
                     : "");
         ((TextView) findViewById(R.id.lr_no)).setText(
               AddGrnActivity.grnData.getString("lrno"));
         ((TextView) findViewById(R.id.challannodate)).setText(
               !TextUtils.isEmpty(AddGrnActivity.grnData.getString("challan_date")) && !AddGrnActivity.grnData.getString("challan_date").equalsIgnoreCase("1970-01-01")
                     ? DateUtils2.formatDate(AddGrnActivity.grnData.getString("challan_date"))
                     : "");
         ((TextView) findViewById(R.id.challan_no)).setText(
               AddGrnActivity.grnData.getString("challan"));
         ((TextView) findViewById(R.id.gatepassno)).setText(
               AddGrnActivity.grnData.getString("gatepassno"));
         ((TextView) findViewById(R.id.transport_driver)).setText(
               AddGrnActivity.grnData.getString("transporter"));

      } catch (JSONException e) {
         reportJsonError(logTag, AddGrnActivity.grnData.toString(), e.toString());
         e.printStackTrace();
      }
   }
   // Read on every resume, so a submission uses the token present when the screen last resumed.
   token = getPrefs().getString("token", "");

   // Rebuilt on each resume so changes made to detailItems while away are shown.
   setupList();
}

@Override public void onDestroy()
{
   super.onDestroy();
   if (finishReceiver != null) {
      unregisterReceiver(finishReceiver);
   }
}

private void onNavigationClicked(View v)
{
   onBackPressed();
}
}

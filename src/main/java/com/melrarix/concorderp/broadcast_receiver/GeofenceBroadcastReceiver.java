/*
 * Reports geofence crossings to the server. onReceive parses the geofencing event, returns early
 * on error, stores the notification service and the app's shared preferences in fields, and for
 * enter or exit passes the text from buildMessage to sendNotification. Both helpers read
 * sharedPreferences, so they must run after onReceive has set it.
 */
package com.melrarix.concorderp.broadcast_receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.DateFormatCache;
import com.google.android.gms.location.GeofencingEvent;
import unnamed.HeadersStringRequest;
import com.google.android.gms.location.Geofence;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
	public NotificationManager notificationManager;
	public SharedPreferences sharedPreferences;

	
	 public GeofenceBroadcastReceiver() {
	    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
       if (event.hasError()) {
           return;
       }

       int transitionType = event.getGeofenceTransition();
       notificationManager = (NotificationManager)
		            context.getSystemService(Context.NOTIFICATION_SERVICE);

		         sharedPreferences = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

		         // 1 = enter, 2 = exit transition
		         if(transitionType==1 || transitionType == 2){
		 			sendNotification(context,buildMessage(transitionType,event.getTriggeringGeofences()));
		 		}	
	}
	
	public final String buildMessage(int transitionType,
										List<Geofence> geofences) {
		         StringBuilder geofenceTransitionDetails = new StringBuilder();
		         // The name falls back to "NA"; transition 1 gives "Entered:", any other value "
		         // Exited:". Example: no stored name, exit, geofence id g1 gives text starting "NA
		         // Exited:g1".
		         geofenceTransitionDetails.append(sharedPreferences.getString("employee_name", "NA")+" "+(transitionType == 1 ? "Entered:" : " Exited:"));

		         // Get the geofences that were triggered.
		         // A single event can trigger multiple geofences.
		         if(geofences!=null  && geofences.size() >0 )
		            geofenceTransitionDetails.append(geofences.get(0).getRequestId());

		         // "On " follows the id with no space, then the current time as dd/MM/yyyy hh:mm a
		         // on a 12-hour clock.
		         return geofenceTransitionDetails.append("On ").append(DateFormatCache.getFormat("dd/MM/yyyy hh:mm a").format(new Date())).toString();
		     }
	public final void sendNotification(final Context context,String message) {
		
		
		// The endpoint path is appended to the stored "main_url" preference.
		String url = sharedPreferences.getString("main_url", "") + "/app/send_geofance_notification.php";
		HashMap<String, String> headers = new HashMap<String, String>();
		// Data travels as request headers, not a body: the user id, defaulting to "0", and the
		// notification text.
		headers.put("user_id", sharedPreferences.getString("user_id", "0"));
		headers.put("noti_text", message);
		final HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		stringRequest.setHeaders(headers);
		// The tag lets the shared queue cancel this request by tag; both listeners are empty, so
		// success and failure replies are dropped.
		stringRequest.setTag("GeofenceBroadcastReceiv");
		MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
	}
}

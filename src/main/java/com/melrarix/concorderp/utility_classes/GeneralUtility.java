/*
 * Static helpers shared across the app: number and date string formatting, form validation,
 * connectivity checks, progress dialog handling, Volley error messages and remote error reporting.
 * For an error report, sendErrorLog fills static fields through buildDeviceInfo and DeviceInfo,
 * then posts a sanitized parameter map. The server reply is then shown through showElogResponse,
 * or the failure through showVolleyError. showProgressDialog and dismissProgressDialog share the
 * static progressDialog and dialogContext, so only the most recently shown dialog can be
 * dismissed.
 */
package com.melrarix.concorderp.utility_classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo;

public class GeneralUtility extends Activity {
	/**
	 * Written by buildDeviceInfo and read when the error-report request body is built.
	 */
	public static JSONObject deviceInfoObject;
	public static JSONArray deviceInfo;
	public static ProgressDialog progressDialog;
	/**
	 * Day-only pattern used by daysSince and daysUntil, so the time of day drops out of their
	 * comparisons.
	 */
	public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());




	/**
	 * Goes through BigDecimal so trailing zeros are dropped without scientific notation. For
	 * example, "12.500" gives "12.5", and "100" gives "100" because toPlainString undoes the 1E+2
	 * that stripping produces. Null or unparseable input falls through the catch to "0".
	 */
	public static String toPlainDecimal(String amount) {
		try {
			// Convert the string to BigDecimal
			BigDecimal bigDecimal = new BigDecimal(amount);
			// Remove any trailing zeroes and convert to plain decimal string
			bigDecimal = bigDecimal.stripTrailingZeros();
			return bigDecimal.toPlainString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handle exceptions or invalid inputs
		return "0";
	}
	/**
	 * Returns false and shows the message on the layout when the field is empty; otherwise clears
	 * any earlier error and returns true.
	 */
	public static boolean validateEditText(ConcordEdittext editText, TextInputLayout tvName, String message){
		if (TextUtils.isEmpty(editText.getText().toString())) {
			tvName.setErrorEnabled(true);
			tvName.setError(message);
			return false;
		} else {
			tvName.setErrorEnabled(false);
			tvName.setError(null);
			return true;
		}
	}

	@SuppressLint("StaticFieldLeak")
	public static Context dialogContext;
	/**
	 * Replaced with the application's shared queue on each sendErrorLog call.
	 */
	public static RequestQueue requestQueue;
	public static void dismissProgressDialog(){
		// The cast requires dialogContext to be an Activity. The finishing check keeps cancel from
		// running against an activity that is closing.
		if (dialogContext!=null && !((Activity) dialogContext).isFinishing()){
			//dismiss it
			if (progressDialog!=null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
		}
	}
	/**
	 * Returns true as soon as mobile data or Wi-Fi is CONNECTED or CONNECTING. Every other path,
	 * including missing network info, ends in false.
	 */
	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED
				|| mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
		}
		mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTING
				|| mobileInfo.getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}
		mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTING
				|| mobileInfo.getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}
		mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED
				|| mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
		}
		mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && mobileInfo.getState() != NetworkInfo.State.DISCONNECTED) {
			return false;
		}
		mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobileInfo != null && mobileInfo.getState() != NetworkInfo.State.DISCONNECTED) {
			return false;
		}
		return false;

	}
	/**
	 * Splits on commas, so "a,,b," gives [a, "", b]. String.split keeps inner empty items but
	 * drops trailing ones, and an empty string gives a one-element list holding "".
	 */
	public static ArrayList<String> splitToList(String str) {

		ArrayList<String> strList = new ArrayList<>();

		for (int i = 0; i < str.split(",").length; i++)
			strList.add(str.split(",")[i]);

		return strList;

	}
	/**
	 * An empty list is encoded as "0" rather than an empty string: [] gives "0", and [3, 7] gives
	 * "3,7".
	 */
	public static String joinList(ArrayList<String> list) {
		if (list.size() == 0)
			return "0";
		return TextUtils.join(",", list);
	}
	/**
	 * Both patterns use the default locale, so month and weekday names follow the device language.
	 * If dateString does not match oldFormat, the method returns "".
	 */
	public static String convertDateFormat(String oldFormat, String dateString, String newFormat) {
		SimpleDateFormat sdf1 = new SimpleDateFormat(oldFormat, Locale.getDefault());//oldFormat
		SimpleDateFormat sdf2 = new SimpleDateFormat(newFormat, Locale.getDefault());//newFormat
		Date convertedDate=null;
		try {
			convertedDate = sdf1.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return  sdf2.format(convertedDate);
	}
	/**
	 * Converts a 24-hour "HH:mm:ss" time to upper-cased "hh:mm a", so "14:05:00" becomes "02:05
	 * PM". A string that does not match gives "".
	 */
	public static String formatTime12Hour(String dateString) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		Date convertedDate=null;
		try {
			convertedDate = sdf1.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return  sdf2.format(convertedDate).toUpperCase();
	}
	/**
	 * Changes the map in place and returns the same instance. Null values become "" and every
	 * apostrophe becomes a backtick, so "O'Neil" becomes "O`Neil". Only existing keys are
	 * rewritten, so a HashMap is not structurally modified during the loop. A null map returns
	 * null.
	 */
	public static <M extends Map<String, String>> M sanitizeParams(M params) {
		if (params == null) {
			return null;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				params.put(entry.getKey().toString(), "");
			}
			if (entry.getValue().toString().contains("'")) {
				params.put(entry.getKey().toString(), entry.getValue().toString().replace('\'', '`'));
			}
		}
		return params;
	}
	/**
	 * Same as sanitizeParams; request builders call it under this name.
	 */
	public static <M extends Map<String, String>> M prepareParams(M params) {
		return sanitizeParams(params);
	}

	/**
	 * Whole days from enteredDate ("yyyy-MM-dd") to today, both taken at local midnight. Rounding
	 * absorbs a one-hour daylight saving shift, since 23 h / 24 h = 0.96 rounds to 1. Yesterday
	 * gives 1, and tomorrow gives -1.
	 */
	public static long daysSince(String enteredDate) {

		Date enteredDateObject = null, currentDateObject = null;
		long timeDifferenceMilliseconds;
		Date currentDate = new Date();
		// Formatting and then re-parsing today drops the current time, so both dates sit at
		// midnight.
		String CurrentDateString = dateFormat.format(currentDate) ;
		try {
			enteredDateObject = dateFormat.parse(enteredDate);
			currentDateObject = dateFormat.parse(CurrentDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		timeDifferenceMilliseconds= currentDateObject.getTime() - enteredDateObject.getTime();
		return Math.round((double) timeDifferenceMilliseconds / TimeUnit.DAYS.toMillis(1));
	}

	/**
	 * Mirror of daysSince with the subtraction reversed, so future dates are positive: tomorrow
	 * gives 1.
	 */
	public static long daysUntil(String enteredDate) {

		Date enteredDateObject = null, currentDateObject = null;
		long timeDifferenceMilliseconds;
		Date currentDate = new Date();
		String CurrentDateString =dateFormat.format(currentDate) ;
		try {
			enteredDateObject = dateFormat.parse(enteredDate);
			currentDateObject = dateFormat.parse(CurrentDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		timeDifferenceMilliseconds= enteredDateObject.getTime() - currentDateObject.getTime();
		return Math.round((double) timeDifferenceMilliseconds / TimeUnit.DAYS.toMillis(1));
	}
	/**
	 * Rebuilds the static deviceInfo array with one single-key object per name/value pair, in
	 * array order. It then appends one empty object and wraps the array under "device_info" in
	 * deviceInfoObject.
	 */
	public static void buildDeviceInfo(Context con) {
		deviceInfo = new JSONArray();

		PackageInfo pInfo = null;
		try {
			pInfo = con
					.getPackageManager()
					.getPackageInfo(con.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		@SuppressLint("HardwareIds")
		String name[] = {"SERIAL", "MODEL", "ID", "Manufacture", "brand", "build_type",
				"user", "INCREMENTAL", "SDK", "BOARD", "HOST", "FINGERPRINT",
				"Version Code", "App Version", "App Name"};
		// Must stay index-aligned with name, because the loop pairs name[i] with value[i]. The
		// MODEL entry carries a trailing apostrophe, which sanitizeParams later turns into a
		// backtick.
		@SuppressLint("HardwareIds")
		String value[] = {Build.SERIAL, Build.MODEL + "'", Build.ID,
				Build.MANUFACTURER, Build.BRAND, Build.TYPE, Build.USER,
				Build.VERSION.INCREMENTAL, Build.VERSION.SDK, Build.BOARD,
				Build.HOST, Build.FINGERPRINT, Build.VERSION.RELEASE,
				pInfo.versionName, "Concord ERP"};


		for (int i = 0; i < name.length; i++) {

			JSONObject jObject = new JSONObject();
			try {
				jObject.put(name[i], value[i]);
				deviceInfo.put(jObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		deviceInfo.put(new JSONObject());

		deviceInfoObject = new JSONObject();
		try {
			deviceInfoObject.put("device_info", deviceInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the text after the last dot, so "photo.jpg" gives "jpg". With no dot, lastIndexOf is
	 * -1 and the whole string comes back; only a null url reaches the catch and gives "".
	 */
	public static String getLastSegment(String url) {
		try {
			return url.substring(url.lastIndexOf(".")+1);
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Appends the center and two labelled markers (blue D, red S) with "&", so baseUrl must
	 * already contain a query string. The values are appended without URL encoding.
	 */
	public static String buildStaticMapUrl(String baseUrl, String centerCoordinates, int zoomLevel, int scale, String markerD, String markerS) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl)
				.append("&center=").append(centerCoordinates)
				.append("&markers=color:blue|label:D|").append(markerD)
				.append("&markers=color:red|label:S|").append(markerS);
		return urlBuilder.toString();
	}

	/**
	 * Captures the full printed stack trace, including any causes, as text.
	 */
	public static String getStackTraceText(Throwable t){
		StringWriter errors = new StringWriter();
		t.printStackTrace(new PrintWriter(errors, true));
		return errors.getBuffer().toString();
	}
	/**
	 * A missing setting leaves locationMode at 0, which equals LOCATION_MODE_OFF, so the method
	 * then returns false.
	 */
	public static boolean isLocationEnabled(Context context) {
		{
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
	}
	/**
	 * Null or empty messages are skipped; the rest go to the info log under the "AppDebugLog" tag.
	 */
	public static void logInfo(String message) {
		if(message!=null && !TextUtils.isEmpty(message)){
			Log.i("AppDebugLog",message);
		}
	}
	/**
	 * Expects JSON with res_code and res_msg. "1" shows a success toast, "0" shows res_msg, and
	 * any other code shows nothing. Malformed JSON or a missing key shows a failure toast instead.
	 */
	public static void showElogResponse(Context context, String responseMsg) {
		System.out.println("response elog =======" + responseMsg);
		try {
			JSONObject jo=new JSONObject(responseMsg);
			String resCode = "";
			String resMsg = "";
			resCode = jo.getString("res_code");
			resMsg = jo.getString("res_msg");

			if (resCode.equalsIgnoreCase("1")) {
				Toast.makeText(context, "Error reporting successfull",Toast.LENGTH_SHORT).show();
			} else if (resCode.equals("0")) {
				Toast.makeText(context, resMsg,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(context, "Error reporting failed "+e,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * These three are overwritten from DeviceInfo on every sendErrorLog call.
	 */
	public static String	baseUrl;
	public static String   userId;
	public static String 	clientId;
	public static void logError(String responseMsg, Exception e, Context con) {
		sendErrorLog(responseMsg, e, con);
	}
	/**
	 * POSTs the stack trace and the server response to <base>/app/elog.php. buildDeviceInfo must
	 * run first, because getParams reads the static deviceInfoObject when Volley builds the
	 * request body.
	 */
	public static void sendErrorLog(String responseMsg, Exception e, Context con) {
		buildDeviceInfo(con);
		final DeviceInfo deviceInfo = new DeviceInfo(con);
		baseUrl = deviceInfo.getBaseUrl();
		userId = deviceInfo.getUserId();
		clientId = deviceInfo.getClientId();
		// The error text is the stack trace, then the "*****Response*****" marker, then the
		// response, then a "++++++" terminator.
		final String error = GeneralUtility.getStackTraceText(e)	+ "*****Response*****" + responseMsg+"++++++";
		HashMap<String, String> params = new HashMap<>();
		// A null or empty id is normalised to "", so the posted parameters never hold null for it.
		if (TextUtils.isEmpty(userId) | userId == null)
			userId = "";
		if (TextUtils.isEmpty(clientId) | clientId == null)
			clientId = "";
		String baseUrlInside = GeneralUtility.baseUrl;
		// Falls back to a fixed default host when DeviceInfo supplies no base URL.
		if (baseUrlInside == null || baseUrlInside.isEmpty())
			baseUrlInside = "http://erp.example";
		String URL = baseUrlInside + "/app/elog.php?";

		requestQueue = MyApplicationClass.getInstance().getRequestQueue();
		Request<String> postRequest = new StringRequest(Request.Method.POST, URL,
				response -> {
					// response
					GeneralUtility.showElogResponse(con,response);
				},
				error2 -> GeneralUtility.handleVolleyError(con, error2)) {

			@Override
			public Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<>();
				params.put("client", clientId);
				params.put("user_id", userId == null ? "" : userId);
				params.put("deviceinfo", deviceInfoObject.toString());
				params.put("error", error);
				return sanitizeParams(params);
			}
		};
		// The first attempt times out after 30 s, and one retry is allowed. With multiplier 1,
		// Volley doubles the timeout to 60 s for that retry.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}
	public static void handleVolleyError(Context con, VolleyError error) {
		showVolleyError(error, con);
	}
	/**
	 * Maps each Volley error subclass to a user message. NoConnectionError extends NetworkError,
	 * so it has to be tested before NetworkError. Any other subclass leaves message null.
	 */
	public static void showVolleyError(VolleyError error, Context con) {
		String message = null;
		if (error instanceof NoConnectionError) {
			message = "Cannot connect to Internet...Please check your connection!";
		} else if (error instanceof NetworkError) {
			message = "Network Error !! please try again";
		} else if (error instanceof ServerError) {
			message = "Please enter correct information";
		} else if (error instanceof AuthFailureError) {
			message = "Authentication failure !! please try again";
		} else if (error instanceof ParseError) {
			message = "Parsing error! Please try again after some time!!";
		} else if (error instanceof TimeoutError) {
			message = "Connection TimeOut! Please check your internet connection.";
		}
		Toast.makeText(con, message, Toast.LENGTH_SHORT).show();

	}
	public static SecretKey secretKey=null;
	/**
	 * Replaces the shared dialog reference without dismissing an earlier dialog, and records
	 * context for the finishing check in dismissProgressDialog. The user can cancel the dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context){
		dialogContext=context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading data..");
		progressDialog.show();

		return progressDialog;
	}
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
	 * IOException returns null.
	 */
	public static String readAssetFile(String fileName, Context context) {
		try {
			InputStream is = context.getAssets().open(fileName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			return new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();

			return null;
		}
	}
	/**
	 * Removes leading '0' characters, so "00120" gives "120" and "0.5" gives ".5". "0" itself is
	 * returned unchanged, but "000" becomes "".
	 */
	public static String stripLeadingZeros(String str) {
		if (str == null) {
			return null;
		}
		if(str.equalsIgnoreCase("0")){
			return str;
		}
		char[] chars = str.toCharArray();
		int index = 0;
		for (int i = 0; i < str.length(); i++) {
			if (chars[i] == '0') {
				index++;
			} else { // non zero => stop
				break;
			}
		}

		if (index != 0) {
			return str.substring(index);
		}
		return str;
	}
	public static String encryptionAlgorithm = "AES";
	/**
	 * Trailing zeros are stripped only when the string contains a dot. "12.500" gives "12.5",
	 * "12.000" gives "12" once the dangling dot is dropped, and "1200" is left unchanged. Leading
	 * zeros are removed afterwards, so "0.50" gives ".5".
	 */
	public static String trimTrailingZeros(String str) {
		String finalStr = str;
		if (finalStr == null) {
			return null;
		}
		if(finalStr.equalsIgnoreCase("0")){
			return finalStr;
		}
		char temp[] = finalStr.toCharArray();
		int index = finalStr.length() - 1;


		for (int i = index; i >= 0 && finalStr.indexOf('.') >= 0; i--) {
			if (temp[i] != '0')
				break;

			index = index - 1;
		}

		if (index != str.length() - 1) {
			finalStr = finalStr.substring(0, index + 1);
		}
		if( finalStr.endsWith( "." )) {
			finalStr = finalStr.substring( 0, finalStr.length()-1 );
			System.out.println( "finalStr==>" + finalStr );
		}
		finalStr = stripLeadingZeros(finalStr);
		return finalStr;
	}
	/**
	 * Rounds to a whole number with DecimalFormat's default HALF_EVEN mode, so "2.5" gives "2" and
	 * "3.5" gives "4". Null gives "0".
	 */
	public static String toIntegerString(String str) {
		if (str!=null) {
			DecimalFormat df = new DecimalFormat("0");

			Double num = Double.parseDouble(str);

			return df.format(num);
		}
		return "0";
	}

}

/*
 * Sets up process-wide state at startup and hands it to the rest of the code through a static
 * instance. onCreate registers the connectivity receiver, creates a notification channel, applies
 * a saved language and reads the package version. It then builds the activity component.
 * getInstance returns null until onCreate assigns it. The Volley queue and main preferences are
 * created on first use and then reused. Session strings such as baseUrl, token, userId and
 * clientId are only held in fields, through plain setters and getters.
 */
package com.melrarix.concorderp.utility_classes;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.Stetho;
import com.melrarix.concorderp.R;

import java.io.File;
import java.util.Locale;

import unnamed.ActivityComponent;
import unnamed.AppComponentProvider;
import unnamed.LocaleHelper;

public class MyApplicationClass extends Application {
	@SuppressLint("StaticFieldLeak")
	public static MyApplicationClass instance;
	public RequestQueue requestQueue;
	public static SharedPreferences sharedPrefs;
	public String baseUrl,companyCode,clientName,versionName;
	/**
	 * environment stays "live" until setEnvironment changes it.
	 */
	public String token,clientId,userId,environment="live";
	/**
	 * Written by ConnectivityCheck on each connectivity broadcast; reads "online" until the first
	 * broadcast arrives.
	 */
	public static String networkStatus="online";
	public PackageInfo packageInfo;
	public ActivityComponent appComponent;
	public SharedPreferences arrayPrefs;
	public static synchronized MyApplicationClass getInstance() {
		return instance;
	}
	@SuppressLint("StaticFieldLeak")
	public static Context appContext;
	public Configuration localeConfiguration;

	/**
	 * Notification channels exist only from API 26 (O), so older versions create nothing.
	 */
	public final void createNotificationChannel() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
								"1111",
								"Example Service Channel",
								NotificationManager.IMPORTANCE_DEFAULT
			);
			NotificationManager manager = getSystemService(NotificationManager.class);
			manager.createNotificationChannel(serviceChannel);
		}
	}

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LocaleHelper.onAttach(this);
    }

    /**
     * The queue is built on the application instance, so it outlives any activity. It needs
     * getInstance to be set, which means onCreate must already have run.
     */
    public RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(getInstance());

		return requestQueue;
	}

	/**
	 * sharedPrefs is static, so the first preferences object stays cached for the life of the
	 * process.
	 */
	public SharedPreferences getAppPrefs() {
		if (sharedPrefs == null)
			sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs),
					Context.MODE_PRIVATE);

		return sharedPrefs;
	}

	/**
	 * Forces fontScale back to 1 on every call, including the calls made in onCreate, so the
	 * system font size setting does not resize app text.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null && res.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = res.getConfiguration();
			configuration.fontScale = 1.0f;
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		appContext=this;
		createNotificationChannel();
		// CONNECTIVITY_CHANGE reaches only receivers registered at run time (apps targeting SDK 24+), not the manifest's.
		registerReceiver(new ConnectivityCheck(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Installs a VM policy built with no checks enabled, replacing whatever VM policy was
		// active before.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// Creates a folder named after the package under external storage when it does not exist
		// yet.
		File f = new File(Environment.getExternalStorageDirectory().getPath()+"/"+ getPackageName()+"/");
		if(!f.exists()){
			f.mkdirs();
		}
		instance = this;
		arrayPrefs = getSharedPreferences("MySharedprefArray",
				MODE_PRIVATE);

		//APPLY THE SAVED APP LANGUAGE
		if (!TextUtils.isEmpty(getAppPrefs().getString("language_code",""))){
			localeConfiguration = new Configuration(getResources().getConfiguration());
			localeConfiguration.locale = new Locale(getAppPrefs().getString("language_code",""));
			getResources().updateConfiguration(localeConfiguration, getResources().getDisplayMetrics());
		}

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String user = getAppPrefs()
				.getString("name", "unknown");
		String id = getAppPrefs().getString("user_id",
				"unknown");
		String client_id = getAppPrefs()
				.getString("client_id", "unknown");
		// Built from the instance assigned above; getAppComponent returns null until this line has
		// run.
		appComponent = AppComponentProvider.getInstance().createComponent(instance);

		//STETHO DEBUG BRIDGE
		Stetho.initializeWithDefaults(this);
	}

    public ActivityComponent getAppComponent() {
		return appComponent;
	}

    public String getUserId() {
		return userId;
	}

    public String getEnvironment() {
		return environment;
	}

	public SharedPreferences getArrayPrefs() {
		return arrayPrefs;
	}

    public String getToken() {
		return token;
	}

    public String getClientId() {
		return clientId;
	}
    public String getMainUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
    public void setToken(String token) {
		this.token = token;
	}
    public void setClientId(String clientId) {
		this.clientId = clientId;
	}
    public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}

package com.melrarix.concorderp.ui.employee_tracking;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.GpsTracker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Started, never bound, service that listens for system broadcasts and asks the tracker for a new
 * fix once the last stored send is more than ten minutes old.
 */
public final class EventController extends Service {
   @NotNull
   public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(@Nullable Context context, @Nullable Intent intent) {
         AppLogger.log("Received intent:" + (intent != null ? intent.getAction() : null));
         // Whole minutes since "last_location_sent_time". The value is truncated, so 10 min 59 s
         // gives 10. A missing key reads as 0, which makes the gap huge, so a fetch always
         // follows.
         long lastLocationFetchBefore = TimeUnit.MILLISECONDS
            .toMinutes(System.currentTimeMillis() - EventController.this.getLocationDataSharePreference().getLong("last_location_sent_time", 0L));
         AppLogger.log("Last location sent : " + lastLocationFetchBefore + "minutes ago");
         // The test is strictly greater than 10: a gap of 11 minutes fetches and a gap of 10 does
         // not.
         if (lastLocationFetchBefore > 10L) {
            EventController.this.getLocationStore().fetchLastLocation(context);
         }

      }
   };
   public SharedPreferences locationDataSharePreference;
   public SharedPreferences movementDataSharedPreference;
   public GpsTracker locationStore;
   public boolean isInitialized;
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

   /**
    * Runs once per service instance, from onStartCommand. It creates the tracker that the receiver
    * and the command handling read; getLocationStore throws until this has run.
    */
   public final void registerLocationReceiver() {
      IntentFilter intentFilter = new IntentFilter();
      SharedPreferences sharedPreferences = this.getSharedPreferences("MOVEMENT_DATA", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(\"MO…A\", Context.MODE_PRIVATE)");
      this.setMovementDataSharedPreference(sharedPreferences);
      Context applicationContext = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
      this.setLocationStore(new GpsTracker(applicationContext));
      intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      intentFilter.addAction("android.intent.action.SCREEN_ON");
      // The extra actions are added only on API 26 and above. On older versions the receiver hears
      // only connectivity changes and screen-on.
      if (Build.VERSION.SDK_INT >= 26) {
         intentFilter.addAction("android.location.PROVIDERS_CHANGED");
         intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
         intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
         intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
         intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
         intentFilter.addAction("android.intent.action.BATTERY_LOW");
         intentFilter.addAction("android.intent.action.BATTERY_OKAY");
         intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
      }

      // Stays registered until onDestroy unregisters it.
      this.registerReceiver(this.broadcastReceiver, intentFilter);
   }

   /**
    * Returns true only when extra "str" is present and true. A missing extra, or any exception
    * while reading it, gives false.
    */
   public final boolean readBooleanExtra(@NotNull Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      boolean extraValue = false;

      try {
         if (intent.hasExtra("str") && intent.getBooleanExtra("str", false)) {
            extraValue = true;
         }
      } catch (Exception e) {
         AppLogger.logError(e);
      }

      return extraValue;
   }

   public final void setLocationDataSharePreference(@NotNull SharedPreferences preferences) {
      Intrinsics.checkNotNullParameter(preferences, "<set-?>");
      this.locationDataSharePreference = preferences;
   }

   public final void setLocationStore(@NotNull GpsTracker tracker) {
      Intrinsics.checkNotNullParameter(tracker, "<set-?>");
      this.locationStore = tracker;
   }

   public final void setMovementDataSharedPreference(@NotNull SharedPreferences preferences) {
      Intrinsics.checkNotNullParameter(preferences, "<set-?>");
      this.movementDataSharedPreference = preferences;
   }

   @Override
   @Nullable
   public IBinder onBind(@Nullable Intent intent) {
      return null;
   }

   @Override
   public void onCreate() {
      AppLogger.log("oncreate called");
      super.onCreate();
      this.isInitialized = false;
      // Opened in onCreate, before the receiver is registered, because every broadcast reads the
      // last send time from these preferences.
      SharedPreferences sharedPreferences = this.getSharedPreferences("LOCATION_SHAREDPREF", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(LOC…EF, Context.MODE_PRIVATE)");
      this.setLocationDataSharePreference(sharedPreferences);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      try {
         // unregisterReceiver throws IllegalArgumentException if the receiver was never
         // registered, for example when the service stopped on a null intent before initialising.
         this.unregisterReceiver(this.broadcastReceiver);
      } catch (IllegalArgumentException e) {
         AppLogger.log("No receiver registered\n" + e.toString());
      }

   }

   @Override
   public int onStartCommand(@Nullable Intent intent, int flag, int startId) {
      // A null intent stops the service. START_NOT_STICKY means the system does not recreate
      // the service after killing it.
      if (intent == null) {
         this.stopSelf();
         return START_NOT_STICKY;
      } else {
         this.readBooleanExtra(intent);
         // The flag is set in finally, so a registration that throws is not retried on later
         // commands.
         if (!this.isInitialized) {
            try {
               AppLogger.log("Initializing service");
               this.registerLocationReceiver();
            } finally {
               this.isInitialized = true;
            }
         }

         if (intent.getAction() != null) {
            // Action names are compared ignoring case. Movement starts continuous location
            // updates, and still registers the availability listener.
            if (StringsKt.equals(intent.getAction(), "SharedIntents.ACTION_MOVEMENT_DETECTED", true)) {
               this.getLocationStore().startLocationUpdates();
            }

            if (StringsKt.equals(intent.getAction(), "SharedIntents.ACTION_STILL", true)) {
               this.getLocationStore().registerAvailabilityListener();
            }
         }

         return START_NOT_STICKY;
      }
   }

   @NotNull
   public final SharedPreferences getLocationDataSharePreference() {
      SharedPreferences preferences = this.locationDataSharePreference;
      if (preferences != null) {
         return preferences;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("locationDataSharePreference");
         return null;
      }
   }

   @NotNull
   public final GpsTracker getLocationStore() {
      GpsTracker tracker = this.locationStore;
      if (tracker != null) {
         return tracker;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("locationStore");
         return null;
      }
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }
}

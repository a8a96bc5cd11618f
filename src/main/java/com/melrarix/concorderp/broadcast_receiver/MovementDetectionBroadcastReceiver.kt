/*
 * Turns activity-recognition transition broadcasts into still or moving decisions and forwards
 * them to EventController. Each onReceive first refreshes the context, device id, app version and
 * both preference files, then routes by action. A transition batch is logged, and only its last
 * event goes to handleActivityType. A still reading sends a still event and arms a wakeup alarm
 * that targets this receiver. Any other reading cancels that alarm and looks for movement first
 * through a serving-cell change, then through a Wi-Fi BSSID change. All movement state lives in
 * the MOVEMENT_DATA preferences, so it survives between broadcasts and receiver instances.
 */
package com.melrarix.concorderp.broadcast_receiver

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.CellLocation
import android.telephony.TelephonyManager
import com.melrarix.concorderp.ui.employee_tracking.EventController
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import unnamed.AlarmHelper
import unnamed.AppLogger
import unnamed.BssidInfo
import unnamed.CellLocationHelper
import androidx.core.content.ContextCompat
import unnamed.TransitionNames

class MovementDetectionBroadcastReceiver : BroadcastReceiver() {
    /**
     * Tags the alarm Intent and also serves as the key passed to AlarmHelper; onReceive matches it
     * with contains, not equality.
     */
    private val ALARM_EXPIRY_ACTION = "MovementDetection.alarm_expiry_action"
    private var deviceId = "00000"
    private var appVersion = "0.00"
    private lateinit var movementDataPrefs: SharedPreferences
    lateinit var appPreferences: SharedPreferences
    /**
     * Assigned at the start of every onReceive, and every helper below reads it, so none of them
     * may run before a broadcast has arrived.
     */
    lateinit var context: Context
    override fun onReceive(context: Context, intent: Intent?) {
        this.context = context
        deviceId = getDeviceId()
        movementDataPrefs = this.context.getSharedPreferences(
            "MOVEMENT_DATA", Context.MODE_PRIVATE
        )

        // App version
        try {
            val pInfo: PackageInfo = this.context.packageManager.getPackageInfo(
                this.context.packageName,
                0
            )
            appVersion = pInfo.versionCode.toString()
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }
        appPreferences = context.getSharedPreferences(
            "MySharedpreferences",
            Context.MODE_PRIVATE
        )
        val action = intent?.action
        if (action?.isNotEmpty()!!) {
            // An expired alarm is only passed to AlarmHelper.cancel under the key it was scheduled
            // with; no movement check runs for it.
            if (action.contains(ALARM_EXPIRY_ACTION)) {
                AlarmHelper.cancel(this.context, ALARM_EXPIRY_ACTION)
            } else if (action.contains(".SharedIntents.ACTION_ACTIVITY_TRANSITION")) {
                handleActivityTransition(intent)
            }
        }
    }

    /**
     * Uses request code 0 and the same alarm Intent as the FLAG_NO_CREATE lookups below, so the
     * PendingIntent that AlarmHelper schedules is the one those lookups find; AlarmHelper supplies
     * the flags.
     */
    private fun createPendingIntent(flags: Int): PendingIntent? {
        return PendingIntent.getBroadcast(
            context,
            0,
            createAlarmIntent(),
            flags
        )
    }

    private fun handleActivityTransition(intent: Intent?) {
        if (ActivityTransitionResult.hasResult(intent)) {
            val result: ActivityTransitionResult? = ActivityTransitionResult.extractResult(intent!!)
            val events: List<ActivityTransitionEvent>? =
                result?.transitionEvents
            if (!events.isNullOrEmpty()) {
                for (event in events) {
                    val log = StringBuilder()
                        .append(TransitionNames.nameOf(event.activityType))
                        .append(if (event.transitionType == 0) " enter" else " exit")
                    // Transition type 0 is logged as " enter". Each enter overwrites
                    // activity_unique_id with the activity name, "_" and the current millis, so
                    // the stored id belongs to the last entered activity in the batch.
                    if (event.transitionType == 0) {
                        movementDataPrefs.edit()
                            .putString(
                                "activity_unique_id",
                                TransitionNames.nameOf(event.activityType).toString() + "_" + System.currentTimeMillis()
                            )
                            .commit()
                    }
                    AppLogger.logMessage(log.toString())
                }
                // Only the final event in the batch decides still or moving; the earlier events
                // are just logged.
                val lastEvent = events[events.size - 1]
                handleActivityType(lastEvent.activityType)
            }
        }
    }

    private fun handleActivityType(activityType: Int) {
        // Activity type 3 means the device is still
        if (activityType == 3) {
            sendStillEvent()
            movementDataPrefs.edit().putString(
                "last_detected_activity",
                "STILL"
            ).commit()
            // Passes 180000 ms as the delay from now; see setMovementDetectionAlarm for why
            // repeated still readings do not push the alarm back.
            setMovementDetectionAlarm(180000L)
        } else {
            // Wi-Fi is consulted only when the cell check reports no move; scanWifiAccessPoints
            // sends its own movement event when it picks a new strongest access point.
            if (detectCellChange()) {
                sendMovementDetectedEvent()
            } else {
                scanWifiAccessPoints()
            }
            cancelMovementDetectionAlarm()
            movementDataPrefs.edit().putString(
                "last_detected_activity",
                "MOVING"
            ).commit()
        }
        // Recorded after the commit calls above, on both branches, so last_activity_is_still and
        // the update time always describe the activity type just handled.
        movementDataPrefs.edit().putBoolean(
            "last_activity_is_still",
            activityType == 3
        )
            .putLong("last_activity_update_time", System.currentTimeMillis()).apply()
    }

    @SuppressLint("HardwareIds")
    private fun getDeviceId(): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val phonePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        )
        // Without READ_PHONE_STATE, a fixed placeholder is returned and the telephony service is
        // never queried. From Android 10, ANDROID_ID is read instead, because
        // TelephonyManager.deviceId is restricted there for ordinary apps.
        return if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            "000000"
        } else {
            val mDeviceId: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } else {
                tm.deviceId
            }
            mDeviceId
        }
    }

    /**
     * Reads the results WifiManager already holds from its last scan; this method does not start a
     * new scan. It compares them with the BSSID stored under bssid_scan_info.
     */
    private fun scanWifiAccessPoints(): Long {
        var delayNextAlarmMillis = 180000L
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiScanResults = wifiManager.scanResults ?: return delayNextAlarmMillis
        val previousBssidInfo =
            BssidInfo.parse(
                movementDataPrefs.getString(
                    "bssid_scan_info",
                    ""
                )
            )
        val stableBssid = previousBssidInfo?.bssid()!!
        // When the stored BSSID is still visible, its count rises by one and the delay grows with
        // it. For example, a count of 2 gives 2 * 60000 = 120000 ms, and any count above 3 gives
        // the 300000 ms cap.
        if (stableBssid.isNotEmpty() && containsBssid(wifiScanResults, stableBssid)) {
            previousBssidInfo.setCount(previousBssidInfo.count() + 1)
            movementDataPrefs.edit()
                .putString("bssid_scan_info", previousBssidInfo.toStorageString())
                .apply()
            AppLogger.logMessage("stable bssid: $previousBssidInfo")
            delayNextAlarmMillis = if (previousBssidInfo.count() > 3) {
                300000L
            } else {
                (previousBssidInfo.count() * 60000).toLong()
            }
        } else {
            // Otherwise, the strongest visible access point is stored with the previous BSSID and
            // its level, a movement event is sent, and the delay stays at 180000 ms. An empty
            // result list stores nothing and sends nothing.
            val strongestScanResult = getStrongestScanResult(wifiScanResults)
            if (strongestScanResult != null) {
                val newBssid = strongestScanResult.BSSID
                val level = strongestScanResult.level
                val bssidInfo =
                    BssidInfo(newBssid, stableBssid, level = level)
                bssidInfo.toString()
                AppLogger.logMessage("new WiFi AP detected $bssidInfo")
                sendMovementDetectedEvent()
                movementDataPrefs.edit()
                    .putString("bssid_scan_info", bssidInfo.toStorageString())
                    .apply()
            }
        }
        return delayNextAlarmMillis
    }

    private fun containsBssid(wifiScanResults: List<ScanResult>, bssid: String): Boolean {
        for (scanResult in wifiScanResults) {
            if (scanResult.BSSID == bssid) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the kept result only when compareSignalLevel says the current one is strictly
     * stronger, so ties keep the earlier entry, and an empty list yields null. For example, levels
     * -70, -55, -55 pick the first -55 result.
     */
    fun getStrongestScanResult(wifiScanResults: MutableList<ScanResult>): ScanResult? {
        var out: ScanResult? = null
        for (cur in wifiScanResults) {
            if (out == null || WifiManager.compareSignalLevel(
                    out.level,
                    cur.level
                ) < 0
            ) {
                out = cur
            }
        }
        return out
    }

    @SuppressLint("ApplySharedPref")
    private fun detectCellChange(): Boolean {
        // Reports movement only when the saved and current serving cells are both known and
        // differ, and the new cell is not found in the recent cell history.
        val serializedCellLocationHelper =
            movementDataPrefs.getString("serving_cell_info", "")
        val savedCellLocationHelper =
            if (serializedCellLocationHelper != null) CellLocationHelper.parse(
                serializedCellLocationHelper
            ) else null
        val currentCellLocationHelper: CellLocationHelper? = getCurrentCellInfo()
        AppLogger.logMessage(
            "savedCellLocationHelper " + savedCellLocationHelper?.toString() +
                    " currentCellLocationHelper " + currentCellLocationHelper?.toString()
        )
        // If either cell is missing or nothing changed, the current cell, when known, is saved as
        // the serving cell and false is returned without touching the history.
        return if (savedCellLocationHelper == null || currentCellLocationHelper == null || savedCellLocationHelper == currentCellLocationHelper) {
            if (currentCellLocationHelper != null) {
                AppLogger.logMessage("No change in serving cell")
                movementDataPrefs.edit()
                    .putString("serving_cell_info", currentCellLocationHelper.toString()).apply()
            }
            false
        } else {
            AppLogger.logMessage("Serving cell changed $currentCellLocationHelper")
            var servedRecently = false
            val allCellLocationHelpers: MutableList<CellLocationHelper> = ArrayList()
            // The history to be saved starts with the cell that was serving until now.
            allCellLocationHelpers.add(savedCellLocationHelper) //Add previous serving cell

            //Load previous cells, skipping those older than three hours and the current cell
            val now = System.currentTimeMillis()
            val previousCellsInfo =
                movementDataPrefs.getStringSet("previous_cells_info", HashSet())
            if (previousCellsInfo != null) {
                for (cellInfo in previousCellsInfo) {
                    val cellLocationHelper: CellLocationHelper? = CellLocationHelper.parse(cellInfo)
                    val threeHours = 10800000L
                    // Entries that fail to parse or are older than threeHours (10800000 ms) are
                    // dropped. An entry equal to the new cell is also dropped, but it sets
                    // servedRecently, so returning to a recently seen cell does not count as a
                    // move.
                    if (cellLocationHelper != null && cellLocationHelper.timestamp() > now - threeHours) {
                        if (cellLocationHelper == currentCellLocationHelper) {
                            AppLogger.logMessage("New cell was serving recently. Not considering moved")
                            servedRecently = true
                        } else {
                            allCellLocationHelpers.add(cellLocationHelper)
                        }
                    }
                }
            }
            // The rewritten set holds the previous serving cell plus the surviving entries, so
            // stale cells are pruned every time the serving cell changes.
            val serializedCells: MutableSet<String?> = HashSet()
            for (cellLocationHelper in allCellLocationHelpers) {
                serializedCells.add(cellLocationHelper.toString())
            }
            //Save current cell as serving cell
            movementDataPrefs.edit()
                .putString("serving_cell_info", currentCellLocationHelper.toString())
                .putStringSet("previous_cells_info", serializedCells)
                .apply()
            !servedRecently
        }
    }

    private fun getCurrentCellInfo(): CellLocationHelper? {
        // Read the currently registered cell
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var currentCellLocationHelper: CellLocationHelper? = null
        // From Android 8, the first registered CellInfo that CellLocationHelper accepts is used; a
        // constructor exception is logged and the loop tries the next registered cell. A null
        // allCellInfo returns null at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val allCells = telephonyManager.allCellInfo ?: return null
            for (info in allCells) {
                if (info.isRegistered) {
                    try {
                        currentCellLocationHelper = CellLocationHelper(info)
                        break
                    } catch (ex: Exception) {
                        AppLogger.logError(ex)
                    }
                }
            }
        } else {
            var cellLocation: CellLocation? = null
            try {
                // On older versions, a SecurityException while reading cellLocation is logged and
                // leaves the result null.
                cellLocation = telephonyManager.cellLocation
            } catch (ex: SecurityException) {
                AppLogger.logError(ex)
            }
            try {
                if (cellLocation != null) {
                    currentCellLocationHelper = CellLocationHelper(cellLocation)
                }
            } catch (exception: Exception) {
                AppLogger.logError(exception)
            }
        }
        return currentCellLocationHelper
    }

    private fun createAlarmIntent(): Intent {
        val alarmIntent = Intent(context, MovementDetectionBroadcastReceiver::class.java)
        alarmIntent.action = ALARM_EXPIRY_ACTION
        return alarmIntent
    }

    /**
     * Looking up with FLAG_NO_CREATE creates nothing. A new alarm, ELAPSED_REALTIME_WAKEUP at now
     * plus millis, is scheduled only when no matching PendingIntent exists, so an alarm that is
     * already pending keeps its original trigger time.
     */
    private fun setMovementDetectionAlarm(millis: Long) {
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, createAlarmIntent(),
            PendingIntent.FLAG_NO_CREATE
        )
        if (pendingIntent == null) {
            AlarmHelper.schedule(
                context,
                ALARM_EXPIRY_ACTION,
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + millis,
                PendingIntent.FLAG_UPDATE_CURRENT
            ) { flags: Int -> createPendingIntent(flags) }
        } else {
            AppLogger.logMessage("movement detection alarm already set")
        }
    }

    /**
     * If a matching PendingIntent exists, it is cancelled both in AlarmManager and itself. This
     * makes later FLAG_NO_CREATE lookups return null, so the next still reading can schedule
     * again. AlarmHelper then drops its record under the same key.
     */
    private fun cancelMovementDetectionAlarm() {
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, createAlarmIntent(),
            PendingIntent.FLAG_NO_CREATE
        )
        if (pendingIntent != null) {
            AppLogger.logMessage("Stoping movement detection alarm")
            val am =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(pendingIntent)
            pendingIntent.cancel()
            AlarmHelper.cancel(context, ALARM_EXPIRY_ACTION)
        }
    }

    /**
     * Both event senders build an explicit EventController Intent and hand it to
     * TransitionNames.dispatch; only the action string differs between them.
     */
    private fun sendMovementDetectedEvent() {
        val intent = Intent(context, EventController::class.java)
        intent.action = "SharedIntents.ACTION_MOVEMENT_DETECTED"
        TransitionNames.dispatch(
            intent,
            context,
            EventController::class.java
        )
    }

    private fun sendStillEvent() {
        val intent = Intent(context, EventController::class.java)
        intent.action = "SharedIntents.ACTION_STILL"
        TransitionNames.dispatch(
            intent,
            context,
            EventController::class.java
        )
    }
}

package com.melrarix.concorderp.FirebaseNotificationsServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AppConstants;

/**
 * Keeps this device's FCM registration token in the "FCMTOKEN" preferences under "fcmtoken",
 * the store EnterCpin reads first. When nothing is stored yet the token is requested from
 * Firebase and stored when it arrives; until then an empty string is returned.
 */
public class FirebaseMessagingToken {

    public static String getFcmToken(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(AppConstants.fcmTokenKey, Context.MODE_PRIVATE);
        String token = prefs.getString(AppConstants.fcmToken, "");
        if (TextUtils.isEmpty(token)) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(newToken ->
                    prefs.edit().putString(AppConstants.fcmToken, newToken).apply());
        }
        return token;
    }

    /**
     * Same token as getFcmToken; LoginActivity calls it under this name.
     */
    public static String getToken(Context context) {
        return getFcmToken(context);
    }
}

/*
 * Fetches notifications for a date range using the user id and token stored in preferences. Every
 * non-success outcome becomes an empty list.
 */
package com.melrarix.concorderp.ui.notifications

import android.content.SharedPreferences
import com.melrarix.concorderp.beans.NotificationBean
import com.melrarix.concorderp.beans.NotificationResponse
import unnamed.ProductionApi

class AlertsRepository(private val api: ProductionApi, private val preferences:SharedPreferences){

    suspend fun fetchNotifications(startDate:String, endDate:String): List<NotificationBean> {
        // Missing keys are sent as "0".
        val user_id=preferences.getString("user_id", "0")
        val token=preferences.getString("token", "0")

        val result = api.getNotifications(user_id, token, startDate, endDate)
        val nResponse = if(result.isSuccessful){
            val notificationResponse:NotificationResponse? = result.body()
            // A null body or any resCode other than 1 gives an empty list. Exceptions from the
            // call are not caught and reach the caller.
            if(notificationResponse?.resCode==1){
                notificationResponse.data!!
            }else emptyList()
        }else emptyList()
        return nResponse
    }
}

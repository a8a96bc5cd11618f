/*
 * Keeps a local table of employee location reports fed by an MQTT subscription, and sends commands
 * to employee devices over REST. connect builds the client and subscribes only once the
 * asynchronous connect succeeds. Each arriving message goes to TrackingMessageListener, which
 * parses it and inserts a row through the shared DAO. getReportItems observes that table, and
 * updateDurations rewrites the stored "time ago" labels, which do not refresh on their own.
 */
package com.melrarix.concorderp.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem
import javax.inject.Inject
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import unnamed.AppLogger
import unnamed.TrackingReportDao
import unnamed.ProductionApi
import unnamed.Resource
import unnamed.TimeParser
import unnamed.toDuration

class EmployeeTrackingRepository @Inject constructor(private val context:Context,
                                                     private val apiService:ProductionApi,val employeeTrackingReportDao:TrackingReportDao,
                                                     private val sharedPreferences: SharedPreferences){

    /**
     * Null until connect runs; each connect call replaces it with a new client.
     */
    var mqttClient                                    : MqttAsyncClient?                = null
        private set
    /**
     * Built once at construction from the stored client_id, so a later change to that preference
     * is not picked up; the trailing # wildcard matches every subtopic under it.
     */
    val topic                                         = "locationupdates/"+sharedPreferences.getString("client_id","")+"/#"


    /**
     * Only disconnects a connected client; the instance stays in mqttClient.
     */
    fun disconnectClient(){
        if(mqttClient?.isConnected == true)
        {
            mqttClient?.disconnect()
        }
    }

    /**
     * Returns as soon as the connect request is queued, not when the connection is made.
     */
    suspend fun connect(){
        // A stored id keeps the MQTT identity stable; without one, every call generates a fresh
        // id.
        val clientId   = sharedPreferences.getString("mqttclientid", MqttAsyncClient.generateClientId())!!
        val serverUri  = context.getString(com.melrarix.concorderp.R.string.tracking_mqtt_url)
        mqttClient = MqttAsyncClient(serverUri, clientId, null)
        println("mqtt server ==============$serverUri")
        println("mqtt client id ============= $clientId")
        val options = MqttConnectOptions()
        // With clean session off, the broker can keep this client id's session and subscriptions
        // across reconnects.
        options.isCleanSession = false
        options.isAutomaticReconnect = true
        options.maxInflight = 1000
        // In seconds for Paho.
        options.keepAliveInterval = 300
        options.userName="YOUR_MQTT_USERNAME"
        options.password="YOUR_MQTT_PASSWORD".toCharArray()
        mqttClient?.connect(options, null, object : IMqttActionListener {

            override fun onSuccess(asyncActionToken: IMqttToken) {
                // QoS 1 is at-least-once delivery, so the same message can arrive more than once.
                mqttClient?.subscribe(topic, 1, TrackingMessageListener(this@EmployeeTrackingRepository))
            }

            override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                AppLogger.log("MQTT NOT CONNECTED")
            }
        })


    }


    /**
     * The response body is ignored; only the HTTP status picks Success or Error, and exceptions
     * from the call are not caught here.
     */
    suspend fun sendCommandToDevice(command:String):Resource<String>{
        val userId   = sharedPreferences.getString("user_id","")
        val token    = sharedPreferences.getString("token","")
        val clientId = sharedPreferences.getString("client_id","")

        val response =  apiService.pingUserDevice(userId,token,clientId,command)

        if(response.isSuccessful)
            return Resource.Success("")
        else
            return Resource.Error("","")
    }


    /**
     * Holds the repository only to reach its DAO.
     */
    class TrackingMessageListener(private val repository:EmployeeTrackingRepository):IMqttMessageListener {

        override fun messageArrived(topic: String?, message: MqttMessage) {
            try {

                // The payload is a comma-separated device record; fields are read by position
                val text = String(message.payload, Charsets.UTF_8)
                val tokens = text.split(",")
                // Shorter records are dropped silently.
                if (tokens.size < 23) {
                    return
                }
                // Field 3 is the report time; time_ago is how long ago that was, measured when the
                // message arrives.
                val time = TimeParser.toMillis(tokens[3])
                val time_ago = toDuration(System.currentTimeMillis() - time)
                // Any parse or insert exception, such as a non-numeric field 22, is caught below,
                // so one bad message does not stop the listener.
                repository.employeeTrackingReportDao.insert(EmployeeTrackingReportItem(tokens[18], tokens[4], tokens[6], tokens[23], tokens[21], tokens[25], tokens[16], tokens[17], time_ago, time, Integer.parseInt(tokens[22])))
            }catch (e:Exception){
                AppLogger.logException(e)
            }

        }
    }



    fun getReportItems():LiveData<List<EmployeeTrackingReportItem>>  = employeeTrackingReportDao.observeAll()


    /**
     * timeAgo is stored rather than computed on read, so it is only current after this runs; it
     * issues one update per row.
     */
    fun updateDurations(){
        val items = employeeTrackingReportDao.getAll()
        for(item in items){
            item.timeAgo = toDuration(System.currentTimeMillis()-item.timeInMilliseconds)
            employeeTrackingReportDao.update(item)
        }
    }
}

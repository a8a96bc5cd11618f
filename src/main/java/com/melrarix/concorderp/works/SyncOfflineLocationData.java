/*
 * Publishes stored GPS tracking items over MQTT and deletes each item from the database once its
 * publish call returns without an exception. doWork loads all items through the expense DAO, then
 * asks MqttConnector to connect using the shared preferences. In the connection callback, each
 * item is published with its timestamp as the topic and its device id bytes as a retained payload.
 * doWork itself does not wait for the callback. When the items go out relative to its return
 * depends on when MqttConnector calls onConnected. The reconnect and error callbacks do nothing.
 */
package com.melrarix.concorderp.works;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melrarix.concorderp.beans.GpsTrackingItem;
import com.melrarix.concorderp.database.OfflineEntries;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import unnamed.MqttConnector;

public class SyncOfflineLocationData extends Worker {
    public OfflineEntries offlineEntries;
    public MqttAsyncClient mqttClient;
    public SharedPreferences prefs;

    public SyncOfflineLocationData(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.prefs = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
    }

    @NotNull
    @Override
    public Result doWork() {
        List<GpsTrackingItem> items = getOfflineEntries().getExpenseDao().getAll();
        // An empty list still opens a connection. Only a null list skips it.
        if (items != null) {
            MqttConnector.connectMqtt(new MqttConnector.ConnectionListener() {
                @Override
                public void onConnected(MqttAsyncClient client) {
                    // The client is kept in a field so that the loop below publishes through it.
                    mqttClient = client;
                    if (mqttClient.isConnected())
                        for (int i = 0; i < items.size(); i++) {
                            GpsTrackingItem item = items.get(i);
                            try {
                                MqttMessage message = new MqttMessage();
                                // The QoS is parsed for each message from the "qos" string
                                // preference, which defaults to "0".
                                message.setQos(Integer.parseInt(prefs.getString("qos", "0")));
                                message.setPayload(item.getDeviceId().getBytes());
                                message.setRetained(true);
                                // The item is deleted only after publish returns. An item whose
                                // publish throws MqttException stays stored for a later run.
                                mqttClient.publish(item.getTimestamp(), message);
                                getOfflineEntries().getExpenseDao().delete(item);
                            } catch (MqttException e) {
                                AppLogger.log("location data not published:%s", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    else
                        AppLogger.log("asyncclient not connected");

                }

                @Override
                public void onReconnected() {

                }

                @Override
                public void onError(String error) {

                }
            }, prefs);
        }
        // Success is returned no matter how the connection or the publishing turns out.
        return Result.success();
    }

    public final OfflineEntries getOfflineEntries() {
        // The instance is looked up on first use and cached in the field for the rest of this
        // worker.
        if (offlineEntries == null) offlineEntries = OfflineEntries.getInstance(getApplicationContext());
        return offlineEntries;
    }
}

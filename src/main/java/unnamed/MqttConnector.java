package unnamed;

import android.content.SharedPreferences;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connects to the employee tracking broker (the tracking_mqtt_url setting) as this device's MQTT
 * client (pref mqttclientid) and hands the connected client to the listener.
 */
public final class MqttConnector {

    private MqttConnector() {
    }

    public interface ConnectionListener {
        void onConnected(MqttAsyncClient client);

        void onReconnected();

        void onError(String error);
    }

    public static void connectMqtt(ConnectionListener listener, SharedPreferences prefs) {
        String serverUri = MyApplicationClass.getInstance().getString(R.string.tracking_mqtt_url);
        String clientId = prefs.getString("mqttclientid", MqttAsyncClient.generateClientId());
        AtomicBoolean errorReported = new AtomicBoolean(false);
        try {
            MqttAsyncClient client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            // Waits for the broker, so the caller (a worker) can publish on return.
            try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    listener.onConnected(client);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (errorReported.compareAndSet(false, true)) {
                        listener.onError(String.valueOf(exception));
                    }
                }
            }).waitForCompletion(30000);
            } catch (MqttException connectError) {
                try {
                    client.disconnectForcibly();
                } catch (MqttException ignored) {
                }
                try {
                    client.close();
                } catch (MqttException ignored) {
                }
                throw connectError;
            }
        } catch (MqttException e) {
            AppLogger.log("mqtt not connected:%s", e.getMessage());
            if (errorReported.compareAndSet(false, true)) {
                listener.onError(e.getMessage());
            }
        }
    }
}

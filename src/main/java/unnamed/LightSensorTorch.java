/*
 * Switches a camera torch on and off from ambient light readings. start() registers this object
 * with the light sensor only when auto torch is enabled in the camera settings and the device has
 * a light sensor. stop() unregisters it and clears the sensor. Each reading posts the torch change
 * to a Handler instead of calling the camera directly.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.journeyapps.barcodescanner.camera.CameraSettings;

public final class LightSensorTorch implements SensorEventListener {

    public Sensor sensor;
    public Context context;
    public com.journeyapps.barcodescanner.camera.CameraInstance camera;
    public CameraSettings cameraSettings;
    public Handler handler;

    private void applyTorch(boolean on) {
        camera.setTorch(on);
    }

    public void start() {
        if (cameraSettings.isAutoTorchEnabled()) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        // A null sensor means no listener is registered, so a second stop() call, or stop()
        // without start(), does nothing.
        if (sensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            sensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        if (camera != null) {
            // The gap between the two thresholds keeps the torch steady near one level. A reading
            // of 100 lux changes nothing; 30 lux turns it on; 500 lux turns it off.
            if (lux <= 45.0f) {
                setTorchDelayed(true);
            } else if (lux >= 450.0f) {
                setTorchDelayed(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    public final void setTorchDelayed(final boolean on) {
        handler.post(() -> applyTorch(on));
    }

    public LightSensorTorch(Context context, com.journeyapps.barcodescanner.camera.CameraInstance camera, CameraSettings cameraSettings) {
        this.context = context;
        this.camera = camera;
        this.cameraSettings = cameraSettings;
        // With no arguments, Handler binds to the looper of the thread that runs this constructor,
        // and torch calls run on that thread.
        this.handler = new Handler();
    }
}

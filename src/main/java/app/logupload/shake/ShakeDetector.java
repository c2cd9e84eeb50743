/*
 * Between start and stop, the accelerometer readings arrive in onSensorChanged. Each reading is
 * turned into a magnitude in g and compared with the threshold and with the time of the last
 * report. pause and resume are only stop and start, so listening just means being registered with
 * the sensor service. The listener can be replaced or cleared at any time.
 */
package app.logupload.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells its listener when the device is shaken: an acceleration beyond 2.5 g, at most once a
 * second, reported as mode 1 (LogUploadManager.MODE_DEFAULT).
 */
public class ShakeDetector implements SensorEventListener {
    public static final int MODE_SHAKE = 1;
    /**
     * The accelerometer includes gravity, so a device at rest reads about 1 g; only a sharp
     * movement passes 2.5 g.
     */
    private static final float THRESHOLD_G = 2.5f;
    private static final long MIN_GAP_MS = 1000L;

    public interface Listener {
        void onShake(int mode);
    }

    @NonNull
    public final Context context;
    @Nullable
    public Listener listener;
    /**
     * Starts at 0, so the first strong reading is always reported.
     */
    public long lastShakeTime;

    public ShakeDetector(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public void setOnShakeListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * A device without an accelerometer, or without the sensor service, is left silently without
     * shake detection.
     */
    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    /** Stops listening while a fetch that a shake started runs. */
    public void pause() {
        stop();
    }

    /** Listens again once that fetch has ended. */
    public void resume() {
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: readings (0, 9.81, 24.5) give 0, 1 and about 2.5 g. The magnitude is sqrt(1 +
        // 6.25), about 2.69, above 2.5, so a report follows.
        double g = Math.sqrt(gx * gx + gy * gy + gz * gz);
        long now = System.currentTimeMillis();
        // Both tests are strict. The time is updated only when a report is made, so a long shake
        // reports at most once a second.
        if (g > THRESHOLD_G && now - lastShakeTime > MIN_GAP_MS) {
            lastShakeTime = now;
            // Copied first, so that a listener cleared between the check and the call is not
            // invoked as null. With no listener the shake still resets the timer.
            Listener l = listener;
            if (l != null) {
                l.onShake(MODE_SHAKE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

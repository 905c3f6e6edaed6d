package lib.android.paypal.com.magnessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * A sensor listener registers once started, and its harvest is tagged with its sensor type and
 * carries each sample as [x, y, z, time] with the axes as strings.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListenerTest {

    @Test
    public void harvestTagsTheTypeAndCarriesTheSamples() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SensorListener listener = new SensorListener(context, new Handler(Looper.getMainLooper()), Sensor.TYPE_ACCELEROMETER);

        listener.start();
        // start() hands the registration to the request pool.
        for (int i = 0; i < 200 && !sensors.hasListener(listener); i++) {
            Thread.sleep(10);
        }
        assertTrue(sensors.hasListener(listener));
        // The pool thread tags the batch with its type just after registering.
        Thread.sleep(100);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 3f}).build());

        JSONObject harvest = listener.harvest();
        assertEquals("ac", harvest.getString("t"));
        JSONArray sample = harvest.getJSONArray("p").getJSONArray(0);
        assertEquals("1.0", sample.get(0));
        assertEquals("3.0", sample.get(2));
        assertFalse(sensors.hasListener(listener));
    }
}

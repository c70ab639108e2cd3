/*
 * Turns rotation-vector sensor events into pitch and roll angle changes and hands them to a
 * RotationListener. The first event after lastRotation is cleared only stores a baseline rotation
 * matrix. Each later event is compared against that stored matrix, which is not replaced here. The
 * owner registers and unregisters this object with sensorManager and keeps the registered flag.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import com.depth.visual.wallpaper4d.R;

public class RotationSensorListener implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor rotationSensor;
    public RotationListener listener;
    public boolean registered = false;
    public float[] lastRotation;//用于存值

    public RotationSensorListener(Context context, RotationListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // A device without the sensor only gets a toast; rotationSensor stays null.
        if (rotationSensor == null) {
            Toast.makeText(context, R.string.rotation_sensor_not_support, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // The first event becomes the reference, so no callback fires for it.
        if (lastRotation == null) {
            lastRotation = rotation;
            return;
        }
        float[] values = new float[3];
        // getAngleChange fills radians about z, x and y in that order, so values[1] is the x-axis
        // change and values[2] the y-axis change.
        SensorManager.getAngleChange(values, rotation, lastRotation);

        //将values通过一个接口所为callback传递出去
        listener.onRotation(values[1], values[2]);//传递的是手机的俯仰角和手机围绕自身运动的角度
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface RotationListener {
        void onRotation(float pitch, float roll);
    }
}

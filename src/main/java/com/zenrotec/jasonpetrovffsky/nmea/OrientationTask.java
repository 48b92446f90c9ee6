/*
 * Turns one pair of gravity and geomagnetic readings into a heading sentence off the UI thread,
 * then sends it. execute() passes OrientationData objects to doInBackground, which hands them to
 * computeOrientation. Only the first element is read, and the finished sentence is stored back
 * into it. onPostExecute then passes that object to MainActivity.send on the UI thread. Depending
 * on imuFormat, the output is either an $HCHDG sentence with a checksum or a fixed-layout roll,
 * pitch and yaw line.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import android.hardware.SensorManager;
import android.os.AsyncTask;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.AppHelperActivity;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.MainActivity;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.OrientationData;

public class OrientationTask extends AsyncTask {

    protected OrientationData computeOrientation(OrientationData... datas) {

        float[] values;
        float[] rotationMatrix;
        float azimuth = 0;
        float roll = 0;
        float pitch = 0;
        float heading = 0;
        // If either reading is missing, or the rotation matrix cannot be computed, roll, pitch,
        // azimuth and heading all stay 0, and a sentence is still built from those zeros.
        if (datas[0].gravityValues != null && datas[0].geomagneticValues != null) {
            rotationMatrix = new float[9];
            if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], datas[0].gravityValues, datas[0].geomagneticValues)) {
                values = new float[3];
                SensorManager.getOrientation(rotationMatrix, values);
                // radians to degrees
                values[0] = (-values[0] * 360f) / 6.28318f;
                values[1] = (-values[1] * 360f) / 6.28318f;
                values[2] = (-values[2] * 360f) / 6.28318f;
                values[1] += datas[0].pitchOffset;
                values[2] -= datas[0].rollOffset;
                // getOrientation gives azimuth in the range -π..π, and after the negation above
                // this step maps it to 0..360. For example, 0.5 rad becomes -28.65 and then 28.65,
                // while -0.5 rad becomes 28.65 and then 331.35.
                if (values[0] < 0) {
                    values[0] = Math.abs(values[0]);
                } else
                    values[0] = (360f - values[0]);
                float correctedAzimuth = values[0];
                if (datas[0].skipCompassOffset == false) {
                    correctedAzimuth = values[0] + datas[0].compassOffset;
                }
                // deviation is added even when the compass offset is skipped. One wrap brings a
                // sum such as 350 + 15 = 365 back to 5.
                correctedAzimuth += datas[0].deviation;
                if (correctedAzimuth >= 360) {
                    correctedAzimuth += -360f;
                } else if (correctedAzimuth < 0) {
                    correctedAzimuth += 360f;
                }
                // Rounding can produce 360, for example from 359.6, and that is reported as 0.
                azimuth = Math.round(correctedAzimuth);
                if (azimuth == 360) {
                    azimuth = 0f;
                }
                pitch = Math.round(values[1]);
                roll = Math.round(values[2]);
                // Flipping the sign undoes the negation done during conversion, so roll ends up as
                // the sensor roll in degrees plus rollOffset. Pitch keeps the negated sign plus
                // pitchOffset.
                if (roll < 0) {
                    roll = Math.abs(roll);
                } else if (roll > 0) {
                    roll = roll * -1;
                }
                if (values[0] >= 360) {
                    values[0] += -360f;
                } else if (values[0] < 0) {
                    values[0] += 360f;
                }
                // heading uses the uncorrected azimuth, without compassOffset or deviation, while
                // the IMU line uses the corrected azimuth.
                heading = AppHelperActivity.formatFloat(values[0]);
                if (heading == 360) {
                    heading = 0.0f;
                }
            }
        }
        String headingNmea;
        // No checksum is computed for the IMU line; everything after IMUH is fixed text.
        if(datas[0].imuFormat) {
            headingNmea = "!!VER:1.9,RLL:" + Float.toString(roll)
                          + ",PCH:" + Float.toString(pitch)
                          + ",YAW:" + Float.toString(azimuth)
                          + ",IMUH:253***";
        }
        else {
            float magneticVariation = datas[0].deviation;
            String magneticVariationDirection = "E";
            if (magneticVariation < 0) {
                magneticVariation = Math.abs(magneticVariation);
                magneticVariationDirection = "W";
            }
            // Fields follow the HDG order: heading, then deviation with E or W chosen by its sign,
            // then the variation and its direction as supplied.
            headingNmea = "HCHDG," + AppHelperActivity.formatFloat(heading) + "," + magneticVariation + "," + magneticVariationDirection + "," + datas[0].variation + "," + datas[0].variationDirection;
            headingNmea = "$" + headingNmea + "*" + AppHelperActivity.computeChecksum(headingNmea);
        }
        datas[0].sentence = headingNmea;
		return datas[0];
        
    }
    protected void sendSentence(OrientationData data) {

        MainActivity.send(data.sentence, true, true, 10, data.outputTarget);
    }


    @Override
    protected Object doInBackground(Object... data) {
        return
                computeOrientation((OrientationData[]) data);
    }

    @Override
    protected void onPostExecute(Object data) {

        sendSentence((OrientationData) data);

    }
}

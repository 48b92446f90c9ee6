/*
 * A plain holder with public fields and no methods: callers fill the sensor arrays, offsets and
 * flags, and the finished text is written back into sentence. variationDirection starts as "E".
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.Context;

/**
 * The readings and settings that OrientationTask turns into a heading sentence, and the sentence
 * it builds.
 */
public class OrientationData {
	public float[] gravityValues;
	public float[] geomagneticValues;
	public float compassOffset;
	public float rollOffset;
	public float pitchOffset;
	public boolean skipCompassOffset;
	public float deviation;
	public float variation;
	public String variationDirection = "E";
	public boolean imuFormat;
	public String sentence;
	public MainActivity outputTarget;
	public Context context;
}

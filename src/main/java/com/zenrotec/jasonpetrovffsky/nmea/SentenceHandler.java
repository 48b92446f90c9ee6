/*
 * Handles each GpsData message on the NmeaSentenceThread's looper, updating that thread's fields.
 * A message is forwarded to the listener only when it carries both satellite status and a
 * location. With only a location, the sentences are rebuilt but not sent. Without a location, the
 * previous sentences are kept.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import android.location.GpsSatellite;
import android.os.Handler;
import android.os.Message;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.GpsData;

import java.util.Iterator;

class SentenceHandler extends Handler {

	final NmeaSentenceThread owner;
	
	SentenceHandler(NmeaSentenceThread thread) {
		owner = thread;
	}
	public void handleMessage(Message msg) {
		boolean sendInfo = false;
		owner.gpsData = (GpsData)msg.obj;
		if(owner.gpsData.gpsStatus != null) {
			Iterator<GpsSatellite> i = owner.gpsData.gpsStatus.getSatellites().iterator();
			owner.satelliteCount = 0;

			while(i.hasNext()) {
                i.next();
				owner.satelliteCount++;
			}
			sendInfo = true;
		}

		if(owner.gpsData.location != null) {
			owner.sentences = owner.buildSentences();
		}
		else
			sendInfo = false;

		if(sendInfo)
            owner.listener.obtainMessage(3, 2, 0, owner.sentences).sendToTarget();

	}
}

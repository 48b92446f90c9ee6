package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * About once a second, turns a byte count set from outside into a bit rate and a rolling average.
 * It sends both to the activity's handler as message 10, with arg1 the rate and arg2 the average.
 * Each byte counts as 10 bits, and the average covers at most the two newest samples. The loop
 * runs until cancel, which takes effect after the current one-second sleep.
 */
class RateMonitorThread extends Thread {

    final MainActivity activity;

    private double now = 0.0;
    private double elapsedSec = 0.0;
    private double lastSampleTime = 0.0;
    private int byteCount = 0;
    private int bitCount = 0;
    private int sampleRate = 0;
    private int averageRate = 0;
    private int sampleCount = 0;
    private List rateHistory = new ArrayList();
    private boolean running = true;

    public RateMonitorThread(MainActivity activity) {
        this.activity = activity;
    }

    public void cancel() {
        this.running = false;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public void run() {
        try {
            lastSampleTime = System.currentTimeMillis();
            do {
                now = System.currentTimeMillis();
                // elapsedSec first holds milliseconds and becomes seconds only on the next line. A
                // sample is taken only once more than 1000 ms have passed since the last one.
                if ((elapsedSec = (now - lastSampleTime)) > 1000) {
                    averageRate = 0;
                    elapsedSec = elapsedSec / 1000;
                    // Example: 960 bytes over 1.2 s gives 9600 bits and a rate of 8000.
                    bitCount = byteCount * 10;
                    sampleRate = (int) (bitCount / elapsedSec);
                    rateHistory.add(sampleRate);
                    // Removing at three entries keeps the two newest; for example, a history of
                    // [8000, 9000] averages to 8500.
                    if (rateHistory.size() >= 3)
                        rateHistory.remove(0);
                    for (Iterator it = rateHistory.iterator(); it.hasNext(); ) {
                        averageRate += ((Integer) it.next()).intValue();
                        sampleCount += 1;
                    }
                    if (sampleCount > 0)
                        averageRate = averageRate / sampleCount;
                    sampleCount = 0;
                    activity.handler.obtainMessage(10,
                            sampleRate, averageRate).sendToTarget();
                    lastSampleTime = now;
                    // Zeroing after each sample means each rate covers only the count set since
                    // the previous report.
                    byteCount = 0;
                }
                this.sleep(1000);
            } while (running);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}

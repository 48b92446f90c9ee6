/*
 * Posts a message with the given what and arg1 1 to the activity's handler, then sleeps
 * intervalMs, and repeats until cancel is called. At least one message is always sent. cancel
 * takes effect only after the current sleep, while an interrupt ends the thread at once through
 * the catch.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

class PeriodicSender extends Thread {

    final MainActivity activity;

    private final int intervalMs;
    private final int messageWhat;
    private boolean running = true;

    public PeriodicSender(MainActivity activity, int intervalMs, int messageWhat) {
        this.activity = activity;
        this.intervalMs = intervalMs;
        this.messageWhat = messageWhat;
    }

    public void cancel() {
        this.running = false;
    }

    public void run() {
        try {
            do {
                activity.handler.obtainMessage(messageWhat, 1, -1)
                        .sendToTarget();
                this.sleep(intervalMs);
            } while (this.running);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}

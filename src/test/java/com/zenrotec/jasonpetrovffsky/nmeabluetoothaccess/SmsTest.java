/*
 * Exercises SMS forwarding in both directions. pdu() builds a raw incoming message, which
 * receiveSms() broadcasts as SMS_RECEIVED. setSmsEnabled() flips the SMS screen's checkbox and
 * hands its result back to the main activity, and report() replays the radio's sent and delivered
 * answers. The tests check which lines reach the connected client, what SmsManager was asked to
 * send, and that the setting survives a restart.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }


    /** An SMS-DELIVER PDU from +15551234567 with the text in the GSM 7-bit alphabet. */
    static byte[] pdu(String text) {
        // The header's last byte is the character count of text; the packed text follows it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x21, 0x43, 0x65, (byte) 0xF7, 0x00, 0x00,
                0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0x00, (byte) text.length()};
        out.write(head, 0, head.length);
        int accumulator = 0;
        int bits = 0;
        // Packs 7-bit codes, least significant bits first. For "he", 0x68 fills bits 0 to 6. Then
        // 0x65 << 7 gives 0x32E8, so 0xE8 is written and 0x32 waits, with 6 bits, for the next
        // character.
        for (char c : text.toCharArray()) {
            // '$' is remapped to its GSM alphabet code; every other character is written with its
            // own char code.
            accumulator |= (c == '$' ? 0x02 : c) << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                out.write(accumulator & 0xFF);
                accumulator >>= 8;
            }
        }
        // Writes the last partial byte, whose unused high bits are zero.
        if (bits > 0) out.write(accumulator);
        return out.toByteArray();
    }

    static void receiveSms(MainActivity activity, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu(text)});
        activity.sendBroadcast(sms);
        AppDriver.idle();
    }

    static void setSmsEnabled(AppDriver app, boolean enabled) {
        Intent open = app.openMenu(R.id.menu_sms);
        SMSActivity screen = AppDriver.launch(SMSActivity.class, open);
        CheckBox box = screen.findViewById(R.id.smsCB);
        // Clicks only when the box differs from the wanted state, so a second call with the same
        // value changes nothing.
        if (box.isChecked() != enabled) box.performClick();
        // The screen's result code and intent are passed to the main activity by hand, since
        // Robolectric does not return results on its own.
        shadowOf(app.activity).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theSmsScreenEnablesForwardingOfIncomingMessages() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        receiveSms(app.activity, "$SMS, before enabling");
        setSmsEnabled(app, true);
        receiveSms(app.activity, "$SMS, 50% off at the chandlery");
        // This text lacks the $SMS prefix.
        receiveSms(app.activity, "hello");
        receiveSms(app.activity, "$SMS,");
        app.awaitReceived("no message");
        // The exact match shows that only two lines were sent. The sender's number is put after
        // $SMS, the space after the comma is dropped, and an empty body becomes a notice.
        assertEquals("$SMS,+15551234567,50% off at the chandlery\r\n$SMS,received an SMS with no message\r\n", app.received());

        AppDriver restarted = app.restart();
        assertTrue(restarted.activity.smsEnabled);
        setSmsEnabled(restarted, false);
        receiveSms(restarted.activity, "$SMS, after disabling");
        assertEquals("", MainActivity.logFragment.statusView.getText().toString());
    }

    @Test
    public void theClientsSmsCommandSendsAMessageAndReportsItsStatus() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
        // Sent while forwarding is off; after 100 ms and an idle, SmsManager must still hold no
        // sent message.
        app.clientSends("$SMS,+15550001111,Refused while disabled\r\n");
        Thread.sleep(100);
        AppDriver.idle();
        assertNull(smsManager.getLastSentTextMessageParams());

        setSmsEnabled(app, true);
        app.clientSends("$SMS,+15550001111,Battery at 50% now\r\n");
        // Polls for up to 200 × 10 ms = 2 s for the command to reach SmsManager.
        for (int i = 0; i < 200 && smsManager.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        ShadowSmsManager.TextSmsParams sent = smsManager.getLastSentTextMessageParams();
        assertEquals("+15550001111", sent.getDestinationAddress());
        assertEquals("Battery at 50% now", sent.getText());

        // Each report is echoed to the client as its own $SMS line, in order. The last one also
        // raises a toast, and the message text itself is never echoed.
        report(app.activity, sent.getSentIntent(), Activity.RESULT_OK);
        report(app.activity, sent.getSentIntent(), SmsManager.RESULT_ERROR_NO_SERVICE);
        report(app.activity, sent.getDeliveryIntent(), Activity.RESULT_OK);
        assertEquals("$SMS,SMS sent\r\n$SMS,SMS not sent: no service\r\n$SMS,SMS delivered\r\n",
                app.awaitReceived("delivered"));
        assertEquals("SMS delivered", ShadowToast.getTextOfLatestToast());
        assertFalse(app.received().contains("Battery"));
    }

    /** The radio's answer to a sent or delivered intent, with its result code. */
    static void report(Activity activity, PendingIntent intent, int resultCode) {
        // An ordered broadcast carries an initial result code, which is how the radio's outcome is
        // given to the receiver.
        activity.sendOrderedBroadcast(shadowOf(intent).getSavedIntent(), null, null, null, resultCode, null, null);
        AppDriver.idle();
    }
}

/*
 * Static helpers round numbers through a US-format DecimalFormat, zero-pad signed integers to two
 * digits, check for an active network and compute an XOR checksum over a sentence. One instance
 * method builds a modal dialog whose buttons are served by DialogPositiveListener and
 * DialogCancelListener.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppHelperActivity extends Activity {
	public static double formatDouble(double doubleVal) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		otherSymbols.setDecimalSeparator('.');
		// The pattern '#.#' keeps at most one decimal and no grouping. The US symbols with '.' let
		// Double.valueOf parse the string back, so 12.36 becomes "12.4" and then 12.4.
		DecimalFormat df = new DecimalFormat("#.#", otherSymbols);
		return Double.valueOf(df.format(doubleVal)).doubleValue();
    }
	public static float formatFloat(float doubleVal) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		otherSymbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("#.#", otherSymbols);
		return Float.valueOf(df.format(doubleVal)).floatValue();
	}
	public static float formatFloatFourDecimals(float doubleVal) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		otherSymbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("#.####", otherSymbols);
		return Float.valueOf(df.format(doubleVal)).floatValue();
	}
	public static String formatTwoDigits(int digit) {
		String newString;
		// A single digit gets a leading zero after its sign, so 5 gives "05" and -3 gives "-03".
		// Zero takes this first branch, and 12 or -12 pass through unchanged.
		if (digit < 10 && digit >= 0) {
			newString = "0" + Integer.toString(digit);
		} else if ( digit <= 0 && digit > -10) {
			newString = "-0" + Integer.toString(Math.abs(digit));
		} else {
		 	newString = Integer.toString(digit);
		}
		return newString;

	}
	public static boolean isNetworkAvailable(Context con) {
	    ConnectivityManager cm =
	        (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	    return cm.getActiveNetworkInfo() != null &&
	       cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	public void showDialog(final Context context, String message, String button1String, String button2String, final int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
		   .setCancelable(false)
		   .setPositiveButton(button1String, new DialogPositiveListener(this, which, context));
		// Without a second label the dialog has only the positive button. button2String must not
		// be null, because equals is called on it.
		if (!button2String.equals("")) {
			builder.setNegativeButton(button2String, new DialogCancelListener(this));
		}
		AlertDialog alert = builder.create();
		alert.show();
	}
	public static String computeChecksum(String sentence) {

		// Remove spaces and line breaks before and after the sentence
		sentence = sentence.trim();
		int checksum = 0;
		for (int i = 0; i < sentence.length(); i++) {
			// Every character left after trimming is XORed in. For example "AB" gives 0x41 ^ 0x42
			// = 3, which is written "3" and padded to "03".
			checksum = checksum ^ Character.codePointAt(sentence, i);
		}
		// Convert to hexadecimal
		String hexString = Integer.toString(checksum, 16).toUpperCase();
		if (hexString.length() < 2) {
			hexString = "0" + hexString;
		}
		return hexString;

	}
}

/*
 * Passes lines to Timber: log and logTagged at debug level, the tagged form as "tag: message", and
 * logError at error level with the throwable appended.
 */
package logging.util;

import timber.log.Timber;

/**
 * The app's logging helper: each line is handed on to Timber.
 */
public class AppLog {
    public static void log(String message) {
        Timber.d(message);
    }

    public static void logTagged(String tag, String message) {
        Timber.d(tag + ": " + message);
    }

    public static void logError(String message, Throwable error) {
        Timber.e(message + ": " + error);
    }
}

package logging.util;

/**
 * The app's logging helper: each line is handed on to the b.a logger.
 */
public class AppLog {
    public static void log(String message) {
        b.a.a_2.a(message);
    }

    public static void logTagged(String tag, String message) {
        b.a.a_2.a(tag + ": " + message);
    }

    public static void logError(String message, Throwable error) {
        b.a.a_2.c(message + ": " + error);
    }
}

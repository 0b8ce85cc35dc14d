/*
 * Static helpers for getting a transport client and writing Android log lines. getTransport builds
 * options from the given name, a true flag and event type 1, then asks one lazily created, shared
 * TransportFactory for a client. The logging methods all build their tag through tag, and
 * checkNonNegative guards integer arguments.
 */
package app.core;

import android.util.Log;
import app.transport.TransportLogger;

public final class TransportRuntimeLog {
  public static TransportFactory instance;
  public static TransportLogger transportRuntime;

    public static TransportClient getTransport(String str) {
        synchronized (TransportRuntimeLog.class) {
            Boolean enableFirelog = Boolean.TRUE;
            Integer firelogEventType = 1;
            if (enableFirelog == null || firelogEventType == null) {
                StringBuilder missing = new StringBuilder();
                if (enableFirelog == null) {
                    missing.append(" enableFirelog");
                }
                if (firelogEventType == null) {
                    missing.append(" firelogEventType");
                }
                String message = "Missing required properties:";
                message = message.concat(missing.toString());
                throw new IllegalStateException(message);
            }
            TransportOptionsValue options = new TransportOptionsValue(str, true, firelogEventType);
            synchronized (TransportRuntimeLog.class) {
                // The factory is created on first use under the class lock and reused by every
                // later call.
                if (instance == null) {
                    instance = new TransportFactory();
                }
                // The factory result is cast, so it must be a TransportClient.
                return (TransportClient) instance.get(options);
            }
        }
    }

    public static void logDebug(String str, String str2, Object object) {
        // str2 is a String.format pattern, so a pattern that does not match its arguments throws
        // instead of logging.
        Log.d(tag(str), String.format(str2, object));
    }

    public static void logDebugArgs(String str, String str2, Object... objectArr) {
        Log.d(tag(str), String.format(str2, objectArr));
    }

    public static void logError(String str, String str2, Throwable logThrowable) {
        Log.e(tag(str), str2, logThrowable);
    }

    /**
     * For example, tag("Upload") gives "TransportRuntime.Upload".
     */
    public static String tag(String str) {
        String str2 = "TransportRuntime.";
        return str2 + str;
    }

    public static void logInfo(String str, String str2) {
        Log.i(tag(str), str2);
    }

    public static int checkNonNegative(int x, String msg) {
        // Zero passes. checkNonNegative(-3, "count") throws with the message "count cannot be
        // negative but was: -3".
        if (x >= 0) return x;
        throw new IllegalArgumentException(
                new StringBuilder(msg.length() + 40)
                        .append(msg)
                        .append(" cannot be negative but was: ")
                        .append(x)
                        .toString()
        );
    }
}

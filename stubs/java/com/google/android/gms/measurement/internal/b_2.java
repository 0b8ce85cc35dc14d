// Stands in for the measurement SDK's log monitor (obfuscated b_2): g writes errors and j warnings to
// the Android log under the SDK's tag "FA"; a/b/c take a message and zero, one or two values.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class b_2 {
    public final Level g = new Level(Log.ERROR);
    public final Level j = new Level(Log.WARN);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "FA", message);
        }

        public void b(String message, Object value) {
            Log.println(priority, "FA", message + ": " + value);
        }

        public void c(String message, Object value1, Object value2) {
            Log.println(priority, "FA", message + ": " + value1 + ", " + value2);
        }
    }
}

/*
 * Holds a LoggerImpl built from the given Android Context and a fixed library LogTag. It also
 * keeps an AtomicLong timestamp, starting at -1, that threads can read and update atomically.
 */
package app.collect;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

import app.telemetry.LogSink;
import app.telemetry.LogTag;
import app.telemetry.internal.LoggerImpl;

public final class VisionLogger {
    public final LogSink logger;
    public final AtomicLong lastTimestamp = new AtomicLong(-1);

    public VisionLogger(Context context, String caller) {
        LogTag defaultTag = LogTag.DEFAULT;
        LogTag libTag = new LogTag("mlkit:vision");

        this.logger = new LoggerImpl(context, libTag);
    }
}

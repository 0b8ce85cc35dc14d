package util;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Formats a time in milliseconds for display: m:ss.d, or h:mm:ss.d from one hour on.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(long millis) {
        long ms = Math.max(0L, millis);
        long tenths = (ms / 100) % 10;
        long seconds = (ms / 1000) % 60;
        long minutes = (ms / 60000) % 60;
        long hours = ms / 3600000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d.%d", hours, minutes, seconds, tenths);
        }
        return String.format(Locale.US, "%d:%02d.%d", minutes, seconds, tenths);
    }

    /**
     * A one-shot delay timer: the caller schedules {@link #task} on {@link #timer} after {@link #period}
     * ms, and a burst of calls is collapsed by cancelling the pending task and scheduling a fresh
     * {@link TickTask}. Each tick runs the callback on the timer thread.
     */
    public static final class Ticker {
        public final long period;
        public final Function0<Unit> callback;
        public final Timer timer = new Timer("Ticker", true);
        /** The pending (or last) tick; starts as an unscheduled one, so cancelling it is always safe. */
        public TimerTask task;

        public Ticker(long period, Function0<Unit> callback) {
            this.period = period;
            this.callback = callback;
            this.task = new TickTask();
        }

        public final class TickTask extends TimerTask {
            @Override
            public void run() {
                callback.invoke();
            }
        }
    }
}

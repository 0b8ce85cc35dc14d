/*
 * Callback that removes one given time from the strip's missed set. It takes no lock itself;
 * loadMissing calls it through dispatchMissed while holding missedLock.
 */
package app.media;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class MissedTimeRemover extends Lambda implements Function1 {
    public final ThumbnailStrip strip;

    public MissedTimeRemover(ThumbnailStrip strip) {
        super(1);
        this.strip = strip;
    }

    @Override
    public Object invoke(Object arg) {
        long time = ((Number) arg).longValue();
        this.strip.missedTimes.remove(time);
        return Unit.INSTANCE;
    }
}

package app.media;

import collections.Lambda;

import functions.ItemVisitor;

import lang.Unit;

/**
 * Takes no lock of its own; loadMissing calls dispatchMissed while holding missedLock.
 */
public final class MissedTimeRemover extends Lambda implements ItemVisitor {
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

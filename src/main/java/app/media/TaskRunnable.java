/*
 * Observable source that stores a strip and its loading arguments, then passes them with the
 * emitter to ThumbnailStrip.loadMissing on each subscription. Checking isDisposed before onError
 * keeps a late failure from going to RxJava's global error handler after the subscriber has gone.
 */
package app.media;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runs the strip's loading for the given range and reports a failure to the
 * emitter unless it is already disposed.
 */
public final class TaskRunnable implements ObservableOnSubscribe {
	public final ThumbnailStrip owner;
	public final long position;
	public final long duration;
	public final long timestamp;
	public final boolean flag;

	public TaskRunnable(ThumbnailStrip thumbnailStrip, long position, long duration, long timestamp, boolean flag) {
		owner = thumbnailStrip;
		this.position = position;
		this.duration = duration;
		this.timestamp = timestamp;
		this.flag = flag;
	}
	
	@Override public final void subscribe(ObservableEmitter emitter) {
		ThumbnailStrip owner = this.owner;
	    long position = this.position;
	    long duration = this.duration;
	    long timestamp = this.timestamp;
	    boolean flag = this.flag;
	    try {
	        owner.loadMissing(emitter, position, duration, timestamp, flag);
	    } catch (Throwable terminate) {
	        ObservableEmitter sourceEmitter = (ObservableEmitter) emitter;
	        if (!sourceEmitter.isDisposed()) {
	            sourceEmitter.onError(terminate);
	        }
	    }
	}
}

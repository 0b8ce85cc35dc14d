/*
 * Base for a timeline row of video thumbnails. The constructor queues OpenReaderTask to open the
 * media, and setAlpha, given the row height, awaits that queue and derives frameSize. draw clips
 * the row to the track's visible part and lets the subclass paint through drawFrames. Whenever the
 * track position, duration or window changes, draw replaces the RxJava subscription with a new
 * background load on the io scheduler, observed on the main thread. loadMissing works through
 * missedTimes, the sorted set of media times still to decode, calling decodeFrame for each;
 * readerLock guards the reader and missedLock guards that set.
 */
package app.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

import com.solsabex.app2.core.Frame;
import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.MediaReader;
import com.solsabex.app2.core.StreamInfo;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import kotlin.Unit;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import sync.WaitFlag;

import kotlin.internal.ProgressionUtilKt;

public abstract class ThumbnailStrip implements Renderer2 {
     public final TrackData trackData;
     public final MutableLiveData<Boolean> redraw;
     public final boolean keepAspect;
     public final MediaInfo mediaInfo;
     /**
      * Starts as EmptyDisposable so draw and clear can dispose it before any load has run.
      */
     public Disposable subscription;
     /**
      * Sorted, so the decode loop always takes the earliest pending time first.
      */
     public final TreeSet<Long> missedTimes;
     public final WaitFlag taskQueue;
     public final Object readerLock;
     public final Object missedLock;
     public MediaReader reader;
     public StreamInfo streamInfo;
     public Size frameSize;
     /**
      * Seeded with the extremes of long so the first draw normally sees a change and starts a
      * load.
      */
     public long lastPosition;
     public long lastDuration;
     public long lastWindowStart;
     public long lastWindowEnd;
     public final RectF clipRect;
     public final RectF drawRect;

    public ThumbnailStrip(final Context context, TrackData trackData, MutableLiveData<Boolean> redraw, boolean keepAspect) {
        this.subscription = EmptyDisposable.INSTANCE;
        this.missedTimes = new TreeSet<>();
        this.taskQueue = new WaitFlag();
        this.readerLock = new Object();
        this.missedLock = new Object();
        this.frameSize = new Size(0, 0);
        this.lastPosition = Long.MIN_VALUE;
        this.lastDuration = Long.MAX_VALUE;
        this.lastWindowStart = Long.MIN_VALUE;
        this.lastWindowEnd = Long.MAX_VALUE;
        this.clipRect = new RectF();
        this.drawRect = new RectF();
        this.trackData = trackData;
        this.redraw = redraw;
        this.keepAspect = keepAspect;
        this.mediaInfo = Objects.requireNonNull(trackData.getMMediaInfo());
        // Opening the media is queued here; setAlpha awaits this same queue before resizing.
        this.taskQueue.onReady(new OpenReaderTask(context, this));
    }

    public abstract void onRangeChanged(long start, long end);

    public abstract void onStepChanged(long start, long step);

    public abstract void createScaler();

    public abstract void dispatchMissed(Function1<? super Long, Unit> visitor);

    public abstract void decodeFrame(long time, long step, Size size);

    /**
     * Returning null makes loadMissing build the step grid itself and then call dispatchMissed.
     */
    public List<Long> computeTimes(long start, long end, long step) {
        return null;
    }

    public abstract void drawFrames(Canvas canvas, Size size, RectF rect, float timePerPixel,
                                    float horizontalPixelsPerMicro, long tr, long start, long end,
                                    float width, long windowStart, long step);

    /** Called with the channel's render height before the frame size is recomputed. */
    public void onRenderSizeChanged(int renderHeight) {
    }

    @Override
    public void setAlpha(int size) {
        // The subclass hook runs before the queue is awaited.
        onRenderSizeChanged(size);
        WaitFlag queue = this.taskQueue;
        final class ResizeBlock extends Lambda implements Function0 {
            ResizeBlock() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Example: height 100 and a 1920x1080 stream with keepAspect give 100*1920/1080 =
                // 177.7, truncated to a 177x100 frame; without keepAspect the frame is 100x100.
                // With no stream info yet, frameSize and the redraw are left untouched.
                StreamInfo info = ThumbnailStrip.this.streamInfo;
                if (info != null) {
                    // Keep the stream's aspect ratio, or use a square frame of the given height.
                    ThumbnailStrip.this.frameSize = ThumbnailStrip.this.keepAspect
                            ? new Size((int) ((float) size * info.getMWidth() / info.getMHeight()), size)
                            : new Size(size, size);
                    ThumbnailStrip.this.redraw.postValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            }
        }
        Function0<Unit> block = new ResizeBlock();
        // The block runs on the calling thread once await returns.
        queue.await();
        block.invoke();
    }

    @Override
    public void draw(Canvas canvas, float top, long windowStart, long windowEnd,
                     float timePerPixel, float horizontalPixelsPerMicro, boolean done) {
        // Nothing is drawn until setAlpha has set a frame size and the reader task has set stream
        // info.
        if (this.frameSize.getWidth() == 0 || this.streamInfo == null) {
            return;
        }

        // step is the media time one frame width covers; for example, 80 pixels at 10 micros per
        // pixel gives 800.
        long step = (long) (this.frameSize.getWidth() * timePerPixel);
        long off = this.mediaInfo.getMCropL();
        // Media time range of the track's visible part, offset by cropL. Example: position 1000,
        // duration 5000, cropL 200, window 0 to 4000. This gives max 2000 past the window end, end
        // 3200, start 200, and tr 800.
        long max = Math.max(0L, this.trackData.getMDuration() + (this.trackData.getMPosition() - windowEnd));
        long end = (off + this.trackData.getMDuration()) - max;
        long start = Math.max(0L, windowStart - this.trackData.getMPosition()) + off;
        long tr = this.trackData.getMPosition() - this.mediaInfo.getMCropL();
        // x0 is the right clip edge in pixels: with the numbers above and 0.1 pixels per micro,
        // (3200 + 1000 - 200) * 0.1 = 400, the window's end. width is the left edge, 100, where
        // the track starts, or 0 when the track starts before the window.
        float x0 = (float) (end - (windowStart - this.trackData.getMPosition()) - this.mediaInfo.getMCropL()) * horizontalPixelsPerMicro;
        float width = 0.0F;
        // Rounds start down to the step grid, so 200 with step 800 becomes 0 and frames keep fixed
        // times while scrolling.
        start -= start % step;
        if (this.trackData.getMPosition() > windowStart) {
            width = (float) (this.trackData.getMPosition() - windowStart) * horizontalPixelsPerMicro;
        }

        this.clipRect.left = width;
        this.clipRect.top = top;
        this.clipRect.right = x0;
        this.clipRect.bottom = top + this.frameSize.getHeight();
        this.drawRect.top = this.clipRect.top;
        this.drawRect.bottom = this.clipRect.bottom;
        // save and restore keep the clip limited to this row's drawFrames call.
        canvas.save();
        canvas.clipRect(this.clipRect);
        // drawFrames gets the unclipped end off + duration and x0 as its width, while the
        // background load below uses the clipped end.
        this.drawFrames(canvas, this.frameSize, this.drawRect, timePerPixel, horizontalPixelsPerMicro,
                tr, start, off + this.trackData.getMDuration(), x0, windowStart, step);
        canvas.restore();
        // A new load starts only when position, duration or window changed. The old one is
        // disposed first, and loadMissing notices that through emitter.isDisposed and stops.
        if (this.lastPosition != this.trackData.getMPosition()
                || this.lastDuration != this.trackData.getMDuration()
                || this.lastWindowStart != windowStart
                || this.lastWindowEnd != windowEnd) {
            this.lastPosition = this.trackData.getMPosition();
            this.lastDuration = this.trackData.getMDuration();
            this.lastWindowStart = windowStart;
            this.lastWindowEnd = windowEnd;
            this.subscription.dispose();
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");
            // TaskRunnable gets the clipped range, step and done flag. ResultCallback receives
            // each item on the main thread, and errors go to RxJava's default error consumer.
            this.subscription = (new ObservableSubscribeOn(
                    (new ObservableCreate(new TaskRunnable(this, start, end, step, done))),
                    scheduler)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultCallback(this),
                    Functions.ERROR_CONSUMER,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer());
        }
    }

    @Override
    public void clear() {
        this.subscription.dispose();
        MediaReader reader = this.reader;
        if (reader != null) {
            // The render pass is flagged cancelled before taking readerLock, because readFrame
            // holds that lock for a whole read.
            reader.renderPass.setCancelled(true);
        }

        synchronized (this.readerLock) {
            if (this.reader != null) {
                this.reader.close();
            }

            this.reader = null;
        }

        synchronized (this.missedLock) {
            this.missedTimes.clear();
        }
    }

    /**
     * Without done, times outside [start, end) and off the step grid are pruned before decoding.
     * With done, that pruning runs after decoding and only when no time is left.
     */
    public final void loadMissing(ObservableEmitter<Boolean> emitter, long start, long end, long step, boolean done) {
        if (!emitter.isDisposed() && !done) {
            this.dropMissedOutside(start, end);
        }

        if (!emitter.isDisposed() && !done) {
            this.dropMissedOffStep(start, step);
        }

        List alignedTimes;
        long te;
        if (!emitter.isDisposed()) {
            alignedTimes = this.computeTimes(start, end, step);
            synchronized (this.missedLock) {
                if (alignedTimes != null) {
                    // A subclass list replaces the whole set.
                    this.missedTimes.clear();
                    alignedTimes.forEach(k -> this.missedTimes.add(((Long) k)));
                } else {
                    if (step <= 0L) {
                        throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
                    }

                    // Queue every step-aligned time from start up to the aligned end.
                    long last = ProgressionUtilKt.getProgressionLastElement(start, end, step);
                    // last is the final grid point not past end. With start 0, end 3200 and step
                    // 800, the set gets 0, 800, 1600, 2400 and 3200, so end itself can be queued.
                    // The loop stops on te == last, so the unused next never matters even if it
                    // overflows.
                    if (start <= last) {
                        te = start;
                        while (true) {
                            long next = te + step;
                            this.missedTimes.add(te);
                            if (te == last) {
                                break;
                            }
                            te = next;
                        }
                    }

                    // Lets the subclass remove times it already holds, while missedLock is still
                    // held.
                    this.dispatchMissed(new MissedTimeRemover(this));
                }
            }
        }

        if (!emitter.isDisposed()) {
            while (!emitter.isDisposed()) {
                synchronized (this.missedLock) {
                    if (this.missedTimes.isEmpty()) {
                        break;
                    }

                    // Only the earliest time is read under the lock; decoding happens outside it,
                    // so other threads can update the set meanwhile.
                    te = ((Number) this.missedTimes.first()).longValue();
                }

                if (emitter.isDisposed()) {
                    break;
                }

                this.decodeFrame(te, step, this.frameSize);
                if (emitter.isDisposed()) {
                    break;
                }

                synchronized (this.missedLock) {
                    // The time is removed after decodeFrame returns, whether or not a frame came
                    // out, so each time is tried once per load.
                    this.missedTimes.remove(Long.valueOf(te));
                }

                if (!emitter.isDisposed()) {
                    // One true is emitted per processed time.
                    emitter.onNext(true);
                }
            }
        }

        if (done) {
            synchronized (this.missedLock) {
                // done stays true only if every missed time was handled.
                done = this.missedTimes.isEmpty();
            }
        }

        if (!emitter.isDisposed() && done) {
            this.dropMissedOutside(start, end);
        }

        if (!emitter.isDisposed() && done) {
            this.dropMissedOffStep(start, step);
        }

        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }

    }

    public final void dropMissedOutside(long start, long end) {
        this.onRangeChanged(start, end);
        synchronized (this.missedLock) {
            Iterator m = this.missedTimes.iterator();

            while (m.hasNext()) {
                long t = ((Number) m.next()).longValue();
                // Keeps times in [start, end): start is kept, end is dropped.
                if (t >= end || t < start) {
                    m.remove();
                }
            }
        }

    }

    public final void dropMissedOffStep(long start, long step) {
        this.onStepChanged(start, step);
        synchronized (this.missedLock) {
            Iterator m = this.missedTimes.iterator();
            while (m.hasNext()) {
                long t = ((Number) m.next()).longValue();
                // Keeps times on the grid from start: with start 0 and step 800, 1600 stays and
                // 1000 goes.
                if ((t - start) % step != 0L) {
                    m.remove();
                }
            }
        }
    }

    public final Frame readFrame(double time) {
        synchronized (this.readerLock) {
            if (this.reader == null) {
                return null;
            } else {
                // Resets any cancel flag that clear may have set, before this read.
                this.reader.renderPass.setCancelled(false);
                long framePtr = this.reader.read(this.reader.handle, time, this.reader.renderPass.getFlags());
                // A zero pointer means no frame; otherwise the caller owns the returned Frame.
                return framePtr == 0L ? null : new Frame(framePtr);
            }
        }
    }
}

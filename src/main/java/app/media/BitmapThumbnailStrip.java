/*
 * Shows a track as one repeated thumbnail. decodeFrame reads the frame at time 0, scales it into a
 * bitmap from the shared BitmapPool and caches it, and drawFrames tiles that cached bitmap across
 * the clipped row. computeTimes reports only time 0, so the base class's background load asks for
 * that single frame. scalerLock guards the scaler and imageLock guards the cached image. Each
 * bitmap that fails to scale, is replaced or is cleared goes back to the pool.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;

import com.solsabex.app2.core.Frame;
import com.solsabex.app2.core.IhsBitmap;
import com.solsabex.app2.core.Scaler;
import com.solsabex.app2.core.TrackData;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import lists.ParamTypeLists;

import util.Closeables;

public final class BitmapThumbnailStrip extends ThumbnailStrip {
    /**
     * Created by createScaler and closed and nulled by clear; read and replaced only under
     * scalerLock.
     */
    public Scaler scaler;
    /**
     * The one decoded frame, or null until the first successful scale; read and replaced only
     * under imageLock.
     */
    public BitmapThumbnailStrip.CachedBitmap cachedImage;
    public final Object imageLock = new Object();
    public final Object scalerLock = new Object();

    public BitmapThumbnailStrip(Context context, TrackData trackData, MutableLiveData<Boolean> redraw) {
        // Passes keepAspect true, so the base class sizes each tile to the stream's aspect ratio.
        super(context, trackData, redraw, true);
    }

    @Override
    public void onRangeChanged(long start, long end) {
    }

    @Override
    public void onStepChanged(long start, long step) {
    }

    @Override
    public void createScaler() {
        synchronized (this.scalerLock) {
            this.scaler = new Scaler();
        }

    }

    @Override
    public void dispatchMissed(Function1<? super Long, Unit> visitor) {
        synchronized (imageLock) {
            if (this.cachedImage != null) {
                // With an image cached, reports time 0 as already present, so a visitor that
                // removes times does not queue it again.
                visitor.invoke(0L);
            }
        }
    }

    @Override
    public List<Long> computeTimes(long start, long end, long step) {
        // A non-null list makes loadMissing replace its missed set with just this time, whatever
        // the range and step.
        return ParamTypeLists.listOf(0L);
    }

    @Override
    public void drawFrames(Canvas canvas, Size size, RectF rect, float timePerPixel,
                              float horizontalPixelsPerMicro, long tr, long start, long end,
                              float width, long windowStart, long step) {
        synchronized (this.imageLock) {
            // The first tile starts where media time 0 lands on screen. Example: tr 1000,
            // windowStart 0 and 0.1 pixels per micro give left 100; with an 80-pixel tile and
            // width 400, tiles start at 100, 180, 260 and 340, and the loop ends at 420.
            rect.left = (float) (tr - windowStart) * horizontalPixelsPerMicro;
            rect.right = rect.left + (float) size.getWidth();
            CachedBitmap cachedImage = this.cachedImage;
            if (cachedImage != null) {
                float w = size.getWidth();
                Bitmap bitmap = cachedImage.image.toBitmap();
                // Repeat the single cached frame until the visible width is filled.
                while (rect.left < width) {
                    canvas.drawBitmap(bitmap, null, rect, null);
                    rect.offset(w, 0.0F);
                }
            }

        }
    }

    @Override
    public void decodeFrame(long time, long step, Size size) {
        // The time and step are ignored; the strip always reads the first frame.
        Frame frame = this.readFrame(0.0D);
        if (frame != null) {
            try {
                // The pooled bitmap must go back to the pool: at once if scaling fails, or later
                // when it is replaced or cleared.
                IhsBitmap bitmap = BitmapPool.Companion.getInstance().obtain(size, true);
                boolean scaled = false;
                synchronized (this.scalerLock) {
                    Scaler scaler = this.scaler;
                    if (scaler != null) {
                        scaled = scaler.scaleFrame(frame, bitmap);
                    }

                    // Without a scaler, or when scaling reports failure, the bitmap is returned at
                    // once and the cached image is left as it was.
                    if (!scaled) {
                        BitmapPool.Companion.getInstance().recycle(bitmap);
                    }
                }

                if (scaled) {
                    synchronized (this.imageLock) {
                        // The previous image goes back to the pool before it is replaced, so at
                        // most one pooled bitmap is held.
                        CachedBitmap previous = this.cachedImage;
                        if (previous != null) {
                            BitmapPool.Companion.getInstance().recycle(previous.image);
                        }

                        this.cachedImage = new CachedBitmap(bitmap);
                    }
                }
            } catch (Throwable error) {
                // On any error the frame is passed to Closeables.closeFinally together with that
                // error, and the error is rethrown.
                try {
                    throw error;
                } finally {
                    Closeables.closeFinally(frame, error);
                }
            }

            Closeables.closeFinally(frame, null);
        }
    }

    @Override
    public void clear() {
        // The base class first disposes the load and closes the reader; then the scaler and cached
        // image are released here.
        super.clear();
        synchronized (this.scalerLock) {
            Scaler scaler = this.scaler;
            if (scaler != null) {
                scaler.close();
            }

            this.scaler = null;
        }

        synchronized (this.imageLock) {
            CachedBitmap cachedImage = this.cachedImage;
            if (cachedImage != null) {
                BitmapPool.Companion.getInstance().recycle(cachedImage.image);
            }

            this.cachedImage = null;
        }
    }

    /**
     * Holds the decoded bitmap; equality and hash follow the wrapped image.
     */
    public static final class CachedBitmap {
        public final IhsBitmap image;

        public CachedBitmap(IhsBitmap image) {
            this.image = image;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CachedBitmap)) {
                return false;
            } else {
                CachedBitmap that = (CachedBitmap) other;
                return Objects.equals(this.image, that.image);
            }
        }

        @Override
        public int hashCode() {
            return this.image.hashCode();
        }

        @Override
        public String toString() {
            return "Image(mIhsBitmap=" + this.image + ')';
        }
    }
}

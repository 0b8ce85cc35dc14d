/*
 * Draws a video track as a strip of thumbnails, one decoded image per stream position, each
 * repeated sideways until the next image's position. decodeFrame reads a frame, scales it into a
 * pooled bitmap through the shared scaler and adds it to a sorted set; drawFrames walks that set
 * to lay out the tiles. createScaler must run before decodeFrame can store anything. clear closes
 * the scaler and returns every bitmap to BitmapPool. imageLock guards the images and scalerLock
 * guards the scaler, and any image dropped by a range or step change is recycled first.
 */
package app.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.Size
import androidx.lifecycle.MutableLiveData
import com.solsabex.app2.core.IhsBitmap
import com.solsabex.app2.core.Scaler
import com.solsabex.app2.core.TrackData
import java.util.TreeSet

class VideoTrackDrawer(
    context: Context,
    data: TrackData,
    redraw: MutableLiveData<Boolean>
) : ThumbnailStrip(context, data, redraw, true) {

    /**
     * A thumbnail tied to one stream position. Equality and hash use only mStreamPos, never the
     * bitmap.
     */
    data class Image(
        val mStreamPos: Long,
        val mIhsBitmap: IhsBitmap
    ) {

        fun recycle() {
            BitmapPool.instance.recycle(mIhsBitmap)
        }

        /**
         * Draws the bitmap into rect, then shifts rect right by tileWidth, repeating until
         * rect.left reaches maxX. rect ends up moved past the last tile, and nothing is drawn if
         * it already starts at or beyond maxX.
         */
        fun drawTiled(
            canvas: Canvas, rect: RectF, maxX: Float, tileWidth: Float
        ) {
            val bmp = mIhsBitmap.toBitmap()
            while (rect.left < maxX) {
                canvas.drawBitmap(bmp, null, rect, null)
                rect.offset(tileWidth, 0f)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Image

            if (mStreamPos != other.mStreamPos) return false

            return true
        }

        override fun hashCode(): Int {
            return mStreamPos.hashCode()
        }
    }

    private val mMediaImages = TreeSet<Image>(TimeOrderComparator.INSTANCE)
    private val imageLock = Any()
    private var scaler: Scaler? = null
    private val scalerLock = Any()

    override fun drawFrames(
        canvas: Canvas,
        size: Size,
        rect: RectF,
        dpu: Float,
        upd: Float,
        streamStart: Long,
        streamPos: Long,
        streamEnd: Long,
        clipRight: Float,
        playbackPosition: Long,
        timeCompression: Long
    ) {
        synchronized(imageLock) {
            var cur: Image? = null
            // Each image is drawn only once the next image's left edge is known, because that edge
            // is where its tiles stop. With streamStart and playbackPosition 0, upd 0.1, width 80
            // and images at 0 and 2000, the first image is tiled at x 0, 80 and 160, stopping
            // before 200.
            for (next in mMediaImages) {
                cur?.drawTiled(
                    canvas,
                    rect,
                    (streamStart + next.mStreamPos - playbackPosition) * upd,
                    size.width.toFloat()
                )
                rect.left = (streamStart + next.mStreamPos - playbackPosition) * upd
                rect.right = rect.left + size.width
                cur = next
            }
            // The last image has no successor, so its tiles run on to clipRight.
            cur?.drawTiled(canvas, rect, clipRight, size.width.toFloat())
        }
    }

    override fun decodeFrame(
        streamPos: Long,
        streamDuration: Long,
        size: Size
    ) {
        readFrame(streamPos.toDouble())?.use {
            val bitmap = BitmapPool.instance.obtain(size, false)
            // A null scaler, before createScaler or after clear, counts as failure.
            val success = synchronized(scalerLock) {
                scaler?.scaleFrame(it, bitmap) == true
            }
            if (success) {
                synchronized(imageLock) {
                    mMediaImages.add(
                        Image(streamPos, bitmap)
                    )
                }
            } else {
                // The unused bitmap goes back to the pool.
                BitmapPool.instance.recycle(bitmap)
            }
        }
    }

    override fun clear() {
        super.clear()
        // Once the scaler is null, decodeFrame fails and recycles its bitmap until createScaler
        // runs again.
        synchronized(scalerLock) {
            scaler?.close()
            scaler = null
        }
        synchronized(imageLock) {
            mMediaImages.forEach { it.recycle() }
            mMediaImages.clear()
        }
    }

    override fun createScaler() {
        synchronized(scalerLock) {
            scaler = Scaler()
        }
    }

    override fun onRangeChanged(rangeStart: Long, rangeEnd: Long) {
        synchronized(imageLock) {
            val images = mMediaImages.iterator()
            while (images.hasNext()) {
                val v = images.next()
                if (v.mStreamPos >= rangeEnd || v.mStreamPos < rangeStart) {
                    // The bitmap returns to the pool before the image leaves the set.
                    v.recycle()
                    images.remove()
                }
            }
        }
    }

    override fun onStepChanged(origin: Long, step: Long) {
        synchronized(imageLock) {
            val images = mMediaImages.iterator()
            while (images.hasNext()) {
                val v = images.next()
                // Keeps only positions on the grid origin + k * step. A step of 0 makes % throw
                // ArithmeticException.
                if ((v.mStreamPos - origin) % step != 0L) {
                    v.recycle()
                    images.remove()
                }
            }
        }
    }

    override fun dispatchMissed(visitor: (Long) -> Unit) {
        synchronized(imageLock) {
            // Reports each stored position, in the set's order, while imageLock is held.
            mMediaImages.forEach { visitor(it.mStreamPos) }
        }
    }
}

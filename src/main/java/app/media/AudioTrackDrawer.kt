/*
 * Draws an audio track as a row of evenly spaced vertical bars whose heights come from sample
 * blocks decoded per stream segment. decodeFrame reads one segment's frames into a 32-value array
 * and stores it as a Samples keyed by the segment start. drawFrames maps each bar's x back to a
 * stream position, finds the block covering it and interpolates a height. The range and step
 * callbacks prune stored blocks, and every access to the map happens inside synchronized(lock).
 * onRenderSizeChanged must run before drawing, because until then centerY and topY are zero and
 * every bar collapses onto the rect's top.
 */
package app.media

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.SolsaBex.APP2.R
import com.solsabex.app2.core.TrackData
import java.util.TreeMap
import kotlin.math.ceil
import kotlin.math.floor

class AudioTrackDrawer(
    context: Context,
    data: TrackData,
    redraw: MutableLiveData<Boolean>
) : ThumbnailStrip(context, data, redraw, false) {

    /**
     * Sample blocks keyed by segment start. A TreeMap lets drawFrames find the block at or before
     * any position with floorEntry.
     */
    private val mDataSamples = TreeMap<Long, Samples>()
    private val lock = Any()
    private val backgroundColor = ContextCompat.getColor(context, R.color.commonColorBackground)
    private val textColor = ContextCompat.getColor(context, R.color.commonColorTextPrimary)
    private val lineWidth = context.resources.getDimension(R.dimen.media_audio_track_line_width)
    private val lineSpace = context.resources.getDimension(R.dimen.media_audio_track_line_space)
    private var topY = 0f
    private var centerY = 0f
    /**
     * The first bar's centre is half a line width in, so the round cap stays inside the left edge,
     * plus one gap. After that, bars repeat every spacing, which is one line width plus one gap.
     */
    private val firstX = lineWidth / 2.0f + lineSpace
    private val spacing = lineSpace + lineWidth

    private val idlePaint by lazy {
        newLinePaint(backgroundColor)
    }

    private val activePaint by lazy {
        newLinePaint(textColor)
    }

    private fun newLinePaint(color: Int): Paint {
        return Paint().apply {
            this.color = color
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = lineWidth
        }
    }

    /**
     * Amplitudes for one segment that starts at mPosition and lasts mDuration. mDataStep is the
     * stream time each array slot covers, for example 3200 / 32 = 100.
     */
    data class Samples(
        val mPosition: Long,
        val mDuration: Long,
        val mDataArray: FloatArray,
        val mDataStep: Float = mDuration.toFloat() / mDataArray.size
    ) {

        /**
         * Turns pos into a fractional slot index and blends the two neighbouring slots linearly.
         * With mPosition 1000, mDuration 3200, 32 slots and timeCompression 3200, pos 1250 gives v
         * = 1 × 250 / 100 = 2.5, so half of slot 2 plus half of slot 3. Indexes before the start
         * clamp to the first slot, and indexes past the end clamp to the last.
         */
        fun sampleAt(pos: Long, timeCompression: Long): Float {
            val v = timeCompression.toFloat() / mDuration * (pos - mPosition) / mDataStep
            val up = ceil(v).toInt()
            val down = floor(v).toInt()
            val r = v - down
            return when {
                down < 0 -> mDataArray[0]
                up >= mDataArray.size -> mDataArray[mDataArray.size - 1]
                else -> (1.0f - r) * mDataArray[down] + mDataArray[up] * r
            }
        }

        /**
         * Compares the arrays by content, not by identity, and leaves mDataStep out.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Samples

            if (mPosition != other.mPosition) return false
            if (mDuration != other.mDuration) return false
            if (!mDataArray.contentEquals(other.mDataArray)) return false

            return true
        }

        /**
         * The array is left out of the hash. Objects that are equal under equals still share
         * position and duration, so their hashes match.
         */
        override fun hashCode(): Int {
            return mPosition.hashCode() * 31 + mDuration.hashCode()
        }
    }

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
        // Screen x of stream position streamPos. Each bar's x is turned back into a stream
        // position by the inverse, (x - win) * dpu + streamPos.
        val win = (streamStart + streamPos - playbackPosition) * upd
        val midY = rect.top + centerY
        var x = firstX + win
        while (x < clipRight) {
            val pos = ((x - win) * dpu + streamPos).toLong()
            val h = synchronized(lock) {
                // The floor entry may end before pos. The range test therefore gives null both in
                // gaps between decoded blocks and before the first block.
                mDataSamples.floorEntry(pos)?.value?.run {
                    if (mPosition <= pos && pos < mPosition + mDuration) {
                        sampleAt(pos, timeCompression)
                    } else {
                        null
                    }
                }
            }
            val value: Float
            val paint: Paint
            var y0: Float
            // With no data, a zero-length line is drawn at the midline, and its round cap shows as
            // a dot in the idle colour.
            if (h == null) {
                paint = idlePaint
                y0 = midY
                value = y0
            } else {
                // The bar runs symmetrically from midY - h * topY to midY + h * topY. With render
                // height 100 and line width 4, topY is 48, so h = 1 spans 2 to 98 and the caps
                // reach 0 and 100.
                value = h * topY + midY
                y0 = midY - h * topY
                paint = activePaint
            }
            canvas.drawLine(x, y0, x, value, paint)
            x += spacing
        }
    }

    override fun decodeFrame(streamPos: Long, streamDuration: Long, size: Size) {
        val data = FloatArray(32)
        var pos = streamPos.toDouble()
        // Each frame read moves pos to that frame's end. A null frame stops the loop early, and
        // the array is then stored with whatever the samplify calls wrote into it.
        while (pos < streamPos + streamDuration) {
            pos = readFrame(pos)?.use {
                it.samplify(data, data.size, streamPos, streamDuration)
                it.position + it.duration
            } ?: break
        }
        synchronized(lock) {
            // Replaces any block already stored for this segment start.
            mDataSamples[streamPos] = Samples(streamPos, streamDuration, data)
        }
    }

    override fun onRenderSizeChanged(renderHeight: Int) {
        super.onRenderSizeChanged(renderHeight)
        centerY = renderHeight / 2.0f
        // Half a line width is kept free so that a full-height bar's round caps stay inside the
        // render height.
        topY = centerY - lineWidth / 2.0f
    }

    override fun clear() {
        super.clear()
        synchronized(lock) {
            mDataSamples.clear()
        }
    }

    /**
     * Audio bars need no scaler.
     */
    override fun createScaler() {}

    override fun onRangeChanged(rangeStart: Long, rangeEnd: Long) {
        synchronized(lock) {
            val i = mDataSamples.iterator()
            while (i.hasNext()) {
                val (key, _) = i.next()
                // Keeps only keys in the half-open range [rangeStart, rangeEnd).
                if (key >= rangeEnd || key < rangeStart) {
                    i.remove()
                }
            }
        }
    }

    override fun onStepChanged(origin: Long, step: Long) {
        synchronized(lock) {
            val i = mDataSamples.iterator()
            while (i.hasNext()) {
                val (key, _) = i.next()
                // Keeps only keys on the grid origin + k * step. With origin 0 and step 500, 1500
                // stays and 1250 is removed. A step of 0 makes % throw ArithmeticException.
                if ((key - origin) % step != 0L) {
                    i.remove()
                }
            }
        }
    }

    override fun dispatchMissed(visitor: (Long) -> Unit) {
        synchronized(lock) {
            // Passes every stored key to visitor in ascending order while the lock is still held.
            mDataSamples.keys.forEach { visitor(it) }
        }
    }
}

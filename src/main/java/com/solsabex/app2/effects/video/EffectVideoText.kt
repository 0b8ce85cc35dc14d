/*
 * Draws animated, possibly multi-line text blocks into a bitmap the size of the video frame, one
 * frame position at a time. Opaque holds each block's text and a sorted map from keyframe
 * positions to per-block Params. Its getters find the keyframes around a position and interpolate
 * position, size, color, blur and angle between them. Apply reads Opaque from Gson JSON and loads
 * typefaces in prepare, some of them downloaded asynchronously, which must be polled until it
 * returns true before apply draws or getClickedRect hit-tests the same layout. onDataChanged swaps
 * in new data, and cancel and release tear the state down.
 */
package com.solsabex.app2.effects.video

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.CancellationSignal
import android.util.Size
import android.util.SparseArray

import androidx.annotation.Keep

import app.effect.params.EffectParamsBase
import app.effect.params.VideoTextEffectFragment
import app.effects.ui.EffectParamsFragment
import app.textedit.fonts.FontRequester

import com.SolsaBex.APP2.R
import com.google.gson.Gson
import com.solsabex.app2.common.FontInfo
import com.solsabex.app2.core.EffectInfo
import com.solsabex.app2.core.IhsBitmap

import java.util.TreeMap

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Effect descriptor that supplies the parameter screen and names; rendering lives in the nested
 * Apply class and the animatable data in Opaque.
 */
@Keep
class EffectVideoText(context: Context, info: EffectInfo) : EffectParamsBase(info.mEffectUid) {
    /**
     * One entry, so the effect exposes a single parameter; getParamName below returns the same
     * string for any index.
     */
    override fun getParamsTypes(): List<Int> = listOf(403)

    override fun getParamName(context: Context, index: Int): String = context.getString(R.string.effect_video_background_color)

    override fun getParamsFragment(): EffectParamsFragment = VideoTextEffectFragment()

    companion object {
        // Default text height as a fraction of the output height; setupPaint multiplies it by
        // mHeight, so 0.2 on a 1080-pixel frame gives a 216-pixel text size.
        private const val DEF_SIZE = 0.2f
        // -1 as a packed ARGB int is 0xFFFFFFFF, opaque white; used when no earlier keyframe
        // supplies a color.
        private const val DEF_COLOR = -1
    }

    /**
     * One keyframe's settings for one block. mPosH and mPosV are offsets from the frame center in
     * half-widths and half-heights (1 reaches the right or bottom edge). mAngle is in units of PI,
     * so 0.5 is 90 degrees. The font is taken from the earlier keyframe and never interpolated.
     */
    @Keep
    data class Param(
        val mFontInfo: FontInfo = FontInfo(),
        val mSize: Float = DEF_SIZE,
        val mColor: Int = DEF_COLOR,
        val mPosH: Float = 0f,
        val mPosV: Float = 0f,
        val mAngle: Float = 0f,
        val mBlur: Float = 0f,
    )

    /**
     * mBlocks maps block id to its text; mParams maps keyframe positions, kept sorted by the
     * TreeMap, to the Params of the blocks keyed there. A block need not appear in every keyframe;
     * lookups search for the nearest keyframe that contains it.
     */
    @Keep
    data class Opaque(
        val mBlocks: HashMap<Long, String> = HashMap(),
        val mParams: TreeMap<Long, HashMap<Long, Param>> = TreeMap(),
    ) {
        companion object {
        }

        /**
         * Walks keyframes at or before position from the latest backwards and reports the first
         * holding id as (keyframe position, Param), or (null, null) if none does; the callback
         * lets callers capture both values at once.
         */
        fun getLastParam(position: Long, id: Long, callback: (Long?, Param?) -> Unit) {
            val headMap = mParams.headMap(position, true).descendingMap()
            for (entry in headMap) {
                if (entry.value.contains(id)) {
                    callback(entry.key, entry.value[id])
                    return
                }
            }
            callback(null, null)
        }

        /**
         * tailMap(position) includes position itself, so a keyframe exactly at position is found
         * by both this and getLastParam, and the interpolators read that equal pair as no
         * interpolation.
         */
        fun getNextParam(position: Long, id: Long, callback: (Long?, Param?) -> Unit) {
            val tailMap = mParams.tailMap(position)
            for (entry in tailMap) {
                if (entry.value.contains(id)) {
                    callback(entry.key, entry.value[id])
                    return
                }
            }
            callback(null, null)
        }

        /**
         * Linear interpolation between surrounding keyframes; prevId and nextId are keyframe
         * positions, not block ids. Holds the earlier value after the last keyframe, and ramps
         * from 0 at position 0 when only a later one exists. Example: prev at 1000 with 0, next at
         * 3000 with 1, position 2000 gives t = 0.5 and a result of 0.5.
         */
        fun getPosH(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Float =
            if (prevParams != null || nextParams != null) {
                // nextId == prevId means a keyframe sits exactly at position; taking it here keeps
                // the division below from using a zero span.
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mPosH
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toFloat()).run {
                        val from = if (prevParams != null) prevParams.mPosH else 0f
                        val to = if (nextParams != null) nextParams.mPosH else from
                        (to - from) * this + from
                    }
                }
            } else 0f

        /**
         * Same rule as getPosH on mPosV; setupPaint uses the result as the baseline of the block's
         * first line.
         */
        fun getPosV(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Float =
            if (prevParams != null || nextParams != null) {
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mPosV
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toFloat()).run {
                        val from = if (prevParams != null) prevParams.mPosV else 0f
                        val to = if (nextParams != null) nextParams.mPosV else from
                        (to - from) * this + from
                    }
                }
            } else 0f


        /**
         * Looks up both surrounding keyframes for id and hands them to the five-argument overload;
         * getColor, getBlur and getAngle repeat this pattern.
         */
        fun getSize(position: Long, id: Long): Float {
            var prevId: Long? = null;
            var prevParams: Param? = null
            getLastParam(position, id) { first, second -> prevId = first;prevParams = second }
            var nextId: Long? = null;
            var nextParams: Param? = null
            getNextParam(position, id) { first, second -> nextId = first;nextParams = second }
            return getSize(position, prevParams, nextParams, prevId, nextId)
        }

        /**
         * Same interpolation as getPosH, but DEF_SIZE replaces 0 both when no keyframe exists and
         * as the start value before the first one.
         */
        fun getSize(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Float =
            if (prevParams != null || nextParams != null) {
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mSize
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toFloat()).run {
                        val from = if (prevParams != null) prevParams.mSize else DEF_SIZE
                        val to = if (nextParams != null) nextParams.mSize else from
                        (to - from) * this + from
                    }
                }
            } else DEF_SIZE

        fun getColor(position: Long, id: Long): Int {
            var prevId: Long? = null;
            var prevParams: Param? = null
            getLastParam(position, id) { first, second -> prevId = first;prevParams = second }
            var nextId: Long? = null;
            var nextParams: Param? = null
            getNextParam(position, id) { first, second -> nextId = first;nextParams = second }
            return getColor(position, prevParams, nextParams, prevId, nextId)
        }

        /**
         * Interpolates each ARGB channel separately with a Double fraction, truncates and clamps
         * it to 0..255, then repacks; interpolating the packed Int directly would let channels
         * bleed into each other.
         */
        fun getColor(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Int =
            if (prevParams != null || nextParams != null) {
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mColor
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toDouble()).run {
                        val colorP = if (prevParams != null) prevParams.mColor else DEF_COLOR
                        val colorN = if (nextParams != null) nextParams.mColor else colorP
                        // ushr keeps the alpha byte positive even when the sign bit is set, as it
                        // is for every opaque color.
                        val alpP = (colorP ushr 24) and 0xFF
                        val redP = (colorP ushr 16) and 0xFF
                        val greP = (colorP ushr 8) and 0xFF
                        val bluP = (colorP ushr 0) and 0xFF
                        // Example at t = 0.5 from 0xFF000000 to 0xFFFFFFFF: each color channel
                        // gives 0 + 0.5 * 255 = 127.5, truncated to 127, so the result is
                        // 0xFF7F7F7F.
                        val red = (redP + this * (((colorN ushr 16) and 0xFF) - redP)).toInt()
                        val gre = (greP + this * (((colorN ushr 8) and 0xFF) - greP)).toInt()
                        val blu = (bluP + this * (((colorN ushr 0) and 0xFF) - bluP)).toInt()
                        val alp = (alpP + this * (((colorN ushr 24) and 0xFF) - alpP)).toInt()
                        // Clamping each channel to one byte before shifting stops it from spilling
                        // into its neighbour.
                        min(max(alp, 0), 0xFF).shl(24) or
                                min(max(red, 0), 0xFF).shl(16) or
                                min(max(gre, 0), 0xFF).shl(8) or
                                min(max(blu, 0), 0xFF)
                    }
                }
            } else DEF_COLOR

        fun getBlur(position: Long, id: Long): Float {
            var prevId: Long? = null;
            var prevParams: Param? = null
            getLastParam(position, id) { first, second -> prevId = first;prevParams = second }
            var nextId: Long? = null;
            var nextParams: Param? = null
            getNextParam(position, id) { first, second -> nextId = first;nextParams = second }
            return getBlur(position, prevParams, nextParams, prevId, nextId)
        }

        /**
         * Same scheme on mBlur with 0 as fallback; setupPaint turns the value into a blur radius.
         */
        fun getBlur(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Float =
            if (prevParams != null || nextParams != null) {
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mBlur
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toFloat()).run {
                        val from = if (prevParams != null) prevParams.mBlur else 0f
                        val to = if (nextParams != null) nextParams.mBlur else from
                        (to - from) * this + from
                    }
                }
            } else 0f

        fun getAngle(position: Long, id: Long): Float {
            var prevId: Long? = null;
            var prevParams: Param? = null
            getLastParam(position, id) { first, second -> prevId = first;prevParams = second }
            var nextId: Long? = null;
            var nextParams: Param? = null
            getNextParam(position, id) { first, second -> nextId = first;nextParams = second }
            return getAngle(position, prevParams, nextParams, prevId, nextId)
        }

        /**
         * Same scheme on mAngle; the result is in units of PI, which apply converts to degrees and
         * getClickedRect to radians.
         */
        fun getAngle(
            position: Long,
            prevParams: Param?,
            nextParams: Param?,
            prevId: Long?,
            nextId: Long?
        ): Float =
            if (prevParams != null || nextParams != null) {
                if (prevParams != null && (nextParams == null || nextId == prevId)) {
                    prevParams.mAngle
                } else {
                    ((position - (prevId ?: 0L)) / (nextId!! - (prevId ?: 0L)).toFloat()).run {
                        val from = if (prevParams != null) prevParams.mAngle else 0f
                        val to = if (nextParams != null) nextParams.mAngle else from
                        (to - from) * this + from
                    }
                }
            } else 0f

        /**
         * Every block id with any keyframe at or before position, so a block appears from its
         * first keyframe and stays after its last, holding its final values. The HashSet drops ids
         * repeated across keyframes but has no order, so callers sort it.
         */
        fun getParams(position: Long): Set<Long> = HashSet<Long>().apply {
            mParams.headMap(position, true).values.forEach { this.addAll(it.keys) }
        }

        /**
         * Apply parses this back with Gson fromJson, so the field names here make up the stored
         * format.
         */
        fun toJson(): String = Gson().toJson(this)
    }

    /**
     * Renders into an IhsBitmap of mWidth by mHeight. prepare must be polled until true before
     * apply; the rect queries also need mPaint from prepare, and release drops that state again.
     */
    @Keep
    class Apply(private val mWidth: Int, private val mHeight: Int, params: String?) {
        /**
         * Null params leave mOpaque null, so apply only fills the bitmap and the rect queries
         * never call back.
         */
        private var mOpaque: Opaque? = params?.let { Gson().fromJson(params, Opaque::class.java) }
        private var mBitmap: IhsBitmap? = null
        private var mPaint: Paint? = null
        /**
         * Keeps repeated prepare calls from restarting font loading; cancel and release clear it.
         */
        private var mPreparing = false
        /**
         * Set by prepare or by the last download callback once nothing is pending; once true,
         * prepare returns at once.
         */
        private var mPrepared: Boolean = false
        /**
         * Typefaces keyed by FontInfo.hashCode(), filled by prepareTypefaces and read in
         * setupPaint; release leaves it filled.
         */
        private var mTypefaces: SparseArray<Typeface>? = null
        /**
         * Keys of fonts whose download is pending; prepare reports ready only when this is null or
         * empty.
         */
        private var mDownloads: HashSet<Int>? = null
        /**
         * One CancellationSignal per pending download key, so cancel can abort them all.
         */
        private var mCancelObj: HashMap<Int, CancellationSignal>? = null

        /**
         * Half sizes turn center-relative keyframe positions into pixels: with mWidth 1920, mPosH
         * 0.5 gives 960 + 0.5 * 960 = 1440.
         */
        private val mW2 = mWidth * 0.5f
        private val mH2 = mHeight * 0.5f
        /**
         * Shared scratch rects: mRect holds one line's bounds, mRectMax the union over a block's
         * lines.
         */
        private val mRect = Rect()
        private val mRectMax = Rect()

        /**
         * Lays out one block: sets mPaint's interpolated color, size, typeface and optional blur,
         * then passes each text line's string, draw origin (left x, baseline y) and pixel bounds
         * to block. Returns early without text or an earlier keyframe. apply, getBlockRect and
         * getClickedRect all use it, so drawing and hit-testing share one layout.
         */
        private fun setupPaint(
            opaque: Opaque,
            blockId: Long,
            position: Long,
            rect: Rect,
            blur: Boolean,
            block: (string: String, left: Float, top: Float, rect: Rect) -> Unit,
        ) {
            val text = opaque.mBlocks[blockId] ?: return
            var prevId: Long? = null;
            var prevParams: Param? = null
            opaque.getLastParam(position, blockId) { first, second ->
                prevId = first;prevParams = second
            }
            // Without an earlier keyframe the block is not shown yet; this also guarantees
            // prevParams for the !! uses below.
            if (prevId == null || prevParams == null) return
            var nextId: Long? = null;
            var nextParams: Param? = null
            opaque.getNextParam(position, blockId) { first, second ->
                nextId = first;nextParams = second
            }
            val posH = mW2 + opaque.getPosH(position, prevParams, nextParams, prevId, nextId) * mW2
            var posV = mH2 + opaque.getPosV(position, prevParams, nextParams, prevId, nextId) * mH2

            var lineH = 0f
            mPaint?.let { paint ->
                paint.color = opaque.getColor(position, prevParams, nextParams, prevId, nextId)
                // Size is a fraction of the frame height, so text scales with the output
                // resolution.
                paint.textSize = opaque.getSize(position, prevParams, nextParams, prevId, nextId) * mHeight
                // The font comes from the earlier keyframe; a key not yet filled, such as a
                // pending or failed download, yields null from the SparseArray and so the default
                // typeface.
                paint.typeface = mTypefaces!![prevParams!!.mFontInfo.hashCode()]
                paint.fontMetrics.run {
                    // top is negative, above the baseline, so bottom - top is the full line
                    // extent, plus extra leading.
                    lineH = bottom - top + leading
                }
                // Only apply's drawing pass passes true; the measuring passes leave the mask
                // filter untouched.
                if (blur) {
                    val blurLevel =
                        opaque.getBlur(position, prevParams, nextParams, prevId, nextId)
                    // The radius scales with text size: 200-pixel text at mBlur 0.5 gives 200 *
                    // 0.5 * 0.2 = 20 pixels; zero or negative blur removes any earlier filter.
                    paint.maskFilter =
                        if (blurLevel > 0f) BlurMaskFilter(
                            paint.textSize * blurLevel * 0.2f,
                            BlurMaskFilter.Blur.NORMAL
                        ) else null
                }
            }
            text.split("\n").forEach { string ->
                mPaint?.getTextBounds(string, 0, string.length, rect)
                // Each line is aligned on its own width: shifted left by half of it when centered,
                // all of it when right-aligned, otherwise not at all.
                val offsetX = if (prevParams!!.mFontInfo.isAlignCenter()) rect.width() / 2
                else if (prevParams!!.mFontInfo.isAlignRight()) rect.width()
                else 0
                rect.offset(posH.toInt() - offsetX, posV.toInt());
                block(string, posH - offsetX, posV, rect);
                // Each following line starts one line height further down.
                posV += lineH
            }
        }

        /**
         * Hit-tests a touch given as fractions of the frame size against every block visible at
         * position, from the highest id down, the reverse of apply's draw order, so the topmost
         * block is tried first. Each line containing the point triggers getBlockRect, which calls
         * block once per line of that block; the loop does not stop at the first hit.
         */
        fun getClickedRect(position: Long, x: Float, y: Float, block: (Long, Rect) -> Unit) {
            val opaque = mOpaque ?: return
            val ids = opaque.getParams(position)

            // Example: x 0.25 on a 1920-wide frame gives pixel 480.
            val posA = (mWidth * x).toInt()
            val posB = (mHeight * y).toInt()

            for (id in ids.sortedDescending()) {
                var posX = posA
                var posY = posB
                val angle = opaque.getAngle(position, id)
                if (angle != 0f) {
                    // Starting inverted lets the first line's rect replace every edge; the min/max
                    // merge then grows it into the union of all lines.
                    mRectMax.set(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
                    setupPaint(opaque, id, position, mRect, false) { _, _, _, rect ->
                        mRectMax.left = if (mRectMax.left > rect.left) rect.left else mRectMax.left
                        mRectMax.top = if (mRectMax.top > rect.top) rect.top else mRectMax.top
                        mRectMax.right =
                            if (mRectMax.right < rect.right) rect.right else mRectMax.right
                        mRectMax.bottom =
                            if (mRectMax.bottom < rect.bottom) rect.bottom else mRectMax.bottom
                    }
                    // Rotate the touch point back around the text center into unrotated space;
                    // the stored angle is in units of PI
                    val centerX = mRectMax.exactCenterX()
                    val centerY = mRectMax.exactCenterY()
                    val deltaX = (posA - centerX)
                    val deltaY = (posB - centerY)
                    val angleR = (-angle).toDouble() * PI
                    val sin = sin(angleR).toFloat()
                    val cos = cos(angleR).toFloat()
                    // Example: angle 0.5 gives sin -1 and cos 0, so a touch 10 pixels below the
                    // center maps to 10 pixels right of it, where that point of the text lay
                    // before the 90-degree rotation.
                    posX = (deltaX * cos - deltaY * sin + centerX).toInt()
                    posY = (deltaX * sin + deltaY * cos + centerY).toInt()
                }
                // The back-rotated point is tested against the unrotated layout. getBlockRect in
                // the callback reruns setupPaint on mRect; the outer loop stays correct because it
                // remeasures each line into rect.
                setupPaint(opaque, id, position, mRect, false) { _, _, _, rect ->
                    if (rect.contains(posX, posY)) {
                        getBlockRect(position, id, block)
                    }
                }
            }
        }

        /**
         * Loads one typeface per distinct FontInfo hash across all keyframes. Other fonts are
         * created at once; downloadable ones go to FontRequester and stay tracked in mDownloads
         * and mCancelObj until their callback arrives, and a font already pending is not requested
         * twice.
         */
        private fun prepareTypefaces(context: Context) {
            val opaque = mOpaque ?: return
            opaque.mParams.entries.forEach { entry ->
                entry.value.entries.forEach { fonts ->
                    val fontInfo = fonts.value.mFontInfo
                    val key = fontInfo.hashCode()
                    if (mTypefaces == null) {
                        mTypefaces = SparseArray()
                    }
                    if (mTypefaces!![key] == null) {
                        if (fontInfo.isDownloadable()) {
                            if (mDownloads?.contains(key) == true) {
                                // Returns from this inner lambda only, skipping this Param and
                                // moving on to the next.
                                return@forEach
                            }
                            if (mDownloads == null) {
                                mDownloads = HashSet()
                            }
                            if (mCancelObj == null) {
                                mCancelObj = HashMap()
                            }
                            val canceler = CancellationSignal()
                            mDownloads!!.add(key)
                            mCancelObj!![key] = canceler
                            FontRequester.getInstance().requestFont(
                                context,
                                fontInfo.family,
                                canceler,
                            ) { typeface ->
                                mDownloads!!.remove(key)
                                mCancelObj!!.remove(key)
                                if (typeface != null) {
                                    mTypefaces!!.put(
                                        key,
                                        Typeface.create(typeface, fontInfo.getTypefaceFlags())
                                    )
                                }
                                // The last callback to finish marks the effect ready, so the next
                                // prepare returns true at once.
                                mPrepared = (mDownloads == null || mDownloads!!.isEmpty())
                            }
                        } else {
                            // Non-downloadable families are created synchronously with the style
                            // flags from FontInfo.
                            mTypefaces!!.put(key, Typeface.create(fontInfo.family, fontInfo.getTypefaceFlags()))
                        }
                    }
                }
            }
        }

        /**
         * Aborts and forgets every pending download, then clears mPreparing so the next prepare
         * starts font loading again.
         */
        fun cancel() {
            mCancelObj?.let { cancelers ->
                cancelers.values.forEach { signal -> signal.cancel() }
                cancelers.clear()
            }
            mDownloads?.clear()
            mPreparing = false
        }

        /**
         * Calls block once per line of the block with its unrotated pixel bounds; nothing when
         * data, text or an earlier keyframe is missing.
         */
        fun getBlockRect(position: Long, blockId: Long, block: (Long, Rect) -> Unit) {
            val opaque = mOpaque ?: return
            setupPaint(opaque, blockId, position, mRect, false) { _, _, _, rect ->
                block(blockId, rect)
            }
        }

        /**
         * Order matters: cancel resets mPreparing and mPrepared is cleared, or prepare would
         * return early and never load the fonts the new data needs.
         */
        fun onDataChanged(context: Context, params: Opaque) {
            cancel()
            mOpaque = params
            mPrepared = false
            prepare(context)
        }

        /**
         * Meant to be polled. The first call creates the bitmap and paint and starts font loading;
         * later calls only check for pending downloads and cache the answer in mPrepared.
         */
        @Synchronized
        fun prepare(context: Context): Boolean {
            if (mPrepared) {
                return true
            }
            if (!mPreparing) {
                mPreparing = true
                if (mBitmap == null) {
                    mBitmap = IhsBitmap(Size(mWidth, mHeight), true)
                }
                if (mPaint == null) {
                    mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                }
                prepareTypefaces(context)
            }
            return (mDownloads == null || mDownloads!!.isEmpty()).also { mPrepared = it }
        }

        /**
         * Frees the bitmap and paint and resets both flags so a later prepare rebuilds them;
         * loaded typefaces stay cached. apply needs prepare again after this.
         */
        fun release() {
            mBitmap?.close()
            mBitmap = null
            mPaint = null
            mPreparing = false
            mPrepared = false
        }

        /**
         * Renders one frame: fills the bitmap with color, draws each visible block in ascending id
         * order so higher ids land on top, and returns the bitmap's handle.
         */
        fun apply(context: Context, position: Long, color: Int): Long {
            mBitmap!!.toBitmap().eraseColor(color)
            val opaque = mOpaque ?: return mBitmap!!.handle
            val ids = opaque.getParams(position)
            val bitmap = mBitmap!!.toBitmap();
            val canvas = Canvas(bitmap)
            ids.sorted().forEach { id ->
                // The stored angle is in units of PI; the canvas rotates in degrees
                val angle = opaque.getAngle(position, id) * 180f
                var rotated = false
                // A rotated block is first measured without blur to find its center, then drawn
                // inside save/restore so the rotation affects only this block.
                if (angle != 0f) {
                    rotated = true
                    mRectMax.set(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
                    setupPaint(opaque, id, position, mRect, false) { _, _, _, rect ->
                        mRectMax.left = if (mRectMax.left > rect.left) rect.left else mRectMax.left
                        mRectMax.top = if (mRectMax.top > rect.top) rect.top else mRectMax.top
                        mRectMax.right =
                            if (mRectMax.right < rect.right) rect.right else mRectMax.right
                        mRectMax.bottom =
                            if (mRectMax.bottom < rect.bottom) rect.bottom else mRectMax.bottom
                    }
                    canvas.save();
                    canvas.rotate(angle, mRectMax.exactCenterX(), mRectMax.exactCenterY())
                }
                // Drawing pass with blur; left and top are the line's aligned x and its baseline,
                // the origin drawText expects.
                setupPaint(opaque, id, position, mRect, true) { string, left, top, _ ->
                    canvas.drawText(string, left, top, mPaint!!)
                }
                if (rotated) {
                    canvas.restore()
                }
            }
            return mBitmap!!.handle
        }
    }
}

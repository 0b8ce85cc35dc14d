/*
 * Lets the user edit the text blocks of a video text effect on top of a preview frame: tapping
 * selects a block, dragging moves it, two sliders set its angle and blur, and activity results
 * bring back edited text or a picked color. Per-frame settings live in mOpaque.mParams, keyed
 * first by playhead position and then by the block's creation time. Each edit writes there and
 * then calls commitChanges, which hands the data to the renderer and sends its JSON to the host
 * activity. Block outlines are kept in blockRects as fractions of the content area. drawOverlay
 * must run first to record contentRect, which taps, touches and drags use to convert coordinates.
 */
package app.effect.params

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.SolsaBex.APP2.R
import com.solsabex.app2.common.ColorPickerActivity
import com.solsabex.app2.common.TextBlock
import com.solsabex.app2.core.TrackData
import com.solsabex.app2.effects.EffectParamsActivity
import com.solsabex.app2.effects.video.EffectVideoText
import kotlinx.android.synthetic.main.fragment_effect_video_text.*
import kotlin.math.cos
import kotlin.math.sin
import zoom.ZoomView

/**
 * Implements the slider listeners and the zoom view's gesture observer, so slider and canvas input
 * both come back into this one object.
 */
class VideoTextEffectFragment : VideoFrameFragment(), Slider.OnChangeListener, Slider.OnSliderTouchListener,
    ZoomView.GestureObserver {

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    override fun canRenderSelf(): Boolean = false

    @LayoutRes
    override fun getLayoutResource(): Int {
        return R.layout.fragment_effect_video_text
    }

    internal lateinit var mOpaque: EffectVideoText.Opaque
    private lateinit var mEffect: EffectVideoText.Apply
    private lateinit var mPaint: Paint

    internal var selectedBlock: TextBlock? = null
    internal var selectedTime: Long? = null
    /**
     * Outlines of the selected block as fractions of the content area, where 0 is the left or top
     * edge and 1 the right or bottom. Null until the first rect is added.
     */
    private var blockRects: ArrayList<RectF>? = null
    /**
     * Screen area of the drawn frame, recorded by drawOverlay. The mapping methods treat a missing
     * value as an origin of 0.
     */
    private var contentRect: RectF? = null
    /**
     * Reciprocals of the content size, used to turn a tap's pixel offset into a fraction of the
     * content area.
     */
    private var scaleX: Float? = null
    private var scaleY: Float? = null
    private var marginPx: Int = 0
    /**
     * Set on ACTION_DOWN only when the touch lands inside an outline. While it holds, onScroll
     * moves the outlines and ACTION_UP commits the move.
     */
    private var dragging: Boolean = false
    private var rotateEnabled: Boolean = false
    /**
     * Slider values captured when a slider drag starts, so onStopTrackingTouch can skip the commit
     * when nothing changed.
     */
    private var rotationValue: Float = 0f
    private var blurEnabled: Boolean = false
    private var blurValue: Float = 0f
    /**
     * Running drag distance since ACTION_DOWN, as fractions of the content size.
     */
    private var dragOffsetX: Float = 0f
    private var dragOffsetY: Float = 0f

    /**
     * Scratch rects reused on every draw and touch so the overlay path allocates nothing per
     * frame.
     */
    private val tempRect = RectF()
    private val boundsRect = RectF()

    /**
     * Moving the playhead can change where the selected block is laid out and which per-frame
     * values apply, so outlines and slider values are rebuilt.
     */
    override fun setPosition(distance: Long) {
        super.setPosition(distance)
        refreshBlockRects()
        updateToolVisibility()
    }

    /**
     * tempRect is reused, so a fresh RectF copy is stored. If either zoom value is null, nothing
     * is added.
     */
    private fun addBlockRect(rect: Rect) {
        val scaleX = 1.0f / (minZoom ?: return)
        val scaleY = 1.0f / (maxZoom ?: return)

        if (blockRects == null) blockRects = ArrayList()

        tempRect.left = rect.left * scaleX
        tempRect.top = rect.top * scaleY
        tempRect.right = rect.right * scaleX
        tempRect.bottom = rect.bottom * scaleY

        blockRects?.add(RectF(tempRect))
    }

    /**
     * Prunes keyframes after the track changes. Example: a key of 500 that is no longer in
     * mTimeStamps is removed; a key that is 0 or less, or still listed, is removed only when its
     * per-block map is empty. Keys are copied before the loop so the map can be changed while
     * iterating.
     */
    override fun updateTrack(position: Long, data: TrackData, refresh: Boolean) {
        super.updateTrack(position, data, refresh)

        val timeStamps = track?.mEffectInfo?.mTimeStamps
        var changed = false

        for (key in ArrayList(mOpaque.mParams.keys)) {
            if (key <= 0 || (timeStamps?.contains(key) ?: false)) {
                val params = mOpaque.mParams[key]
                if (params == null || !params.isEmpty()) continue
            }
            // 时间戳已移除或无变化关键帧，删除
            mOpaque.mParams.remove(key)
            changed = true
        }

        // Saved without a history entry, because this pruning follows from the track change and is
        // not a user edit.
        if (changed) {
            commitChanges(false)
            refreshBlockRects()
        }
    }

    /**
     * Tool buttons and the rotation and blur rows show only while a block is selected. The sliders
     * are then set to the block's stored values at the current position. This needs selectedTime
     * to be non-null whenever selectedBlock is.
     */
    private fun updateToolVisibility() {
        val visible = selectedBlock != null

        val buttons = arrayOf<ImageView?>(
                block_del,
                modify,
                text_size,
                palette,
                duplicate,
                rotate,
                blur
        )

        for (button in buttons) {
            button?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        val showRotation = visible && rotateEnabled
        layout_rotation?.visibility = if (showRotation) View.VISIBLE else View.GONE

        val showBlur = visible && blurEnabled
        layout_blur?.visibility = if (showBlur) View.VISIBLE else View.GONE

        if (visible) {
            val angle = mOpaque.getAngle(position, selectedTime!!)
            slider_rotation.value = angle

            val blur = mOpaque.getBlur(position, selectedTime!!)
            slider_blur.value = blur
        }
    }

    /**
     * Looks up the block's most recent param and copies it with one field changed, storing the
     * result under the current position. Keeping the other fields means a new keyframe inherits
     * them. With stackFlag false only the preview is redrawn; nothing is committed.
     */
    private fun applyRotation(value: Float, stackFlag: Boolean) {
        var last: EffectVideoText.Param? = null
        mOpaque.getLastParam(position, selectedTime!!) { _, param -> last = param }

        val map = mOpaque.mParams[position] ?: HashMap<Long, EffectVideoText.Param>()
        val next = last?.copy(mBlur = value) ?: EffectVideoText.Param(mBlur = value)
        map[selectedTime!!] = next
        mOpaque.mParams[position] = map

        if (stackFlag) {
            commitChanges(true)
        } else {
            preview.invalidate()
        }
    }

    private fun applyBlur(value: Float, stackFlag: Boolean) {
        var last: EffectVideoText.Param? = null
        mOpaque.getLastParam(position, selectedTime!!) { _, param -> last = param }

        val map = mOpaque.mParams[position] ?: HashMap<Long, EffectVideoText.Param>()
        val next = last?.copy(mAngle = value) ?: EffectVideoText.Param(mAngle = value)
        map[selectedTime!!] = next
        mOpaque.mParams[position] = map

        if (stackFlag) {
            commitChanges(true)
        } else {
            preview.invalidate()
        }
    }

    /**
     * Order matters: the renderer gets the new data first, so the refreshed outlines and the tool
     * values reflect it. recordHistory picks the overload that also passes the timestamp color at
     * this position, with 0 when there is none.
     */
    internal fun commitChanges(recordHistory: Boolean) {
        val context = context
        if (context != null) {
            mEffect.onDataChanged(context, mOpaque)
        }

        updateToolVisibility()
        refreshBlockRects()

        if (recordHistory) {
            val color = track?.mEffectInfo?.getTimeStampColor(position, 0) ?: 0L
            val act = activity as? EffectParamsActivity
            act?.updateEffectData(true, false, mOpaque.toJson(), color)
        } else {
            val act = activity as? EffectParamsActivity
            act?.updateEffectData(true, false, mOpaque.toJson())
        }
    }

    /**
     * Request 1000 returns an edited TextBlock plus the time of the block it refers to; 1001
     * returns a picked color for that block. Other codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_BLOCK")
                bundle?.classLoader = TextBlock::class.java.classLoader
                val block = bundle?.getParcelable<TextBlock>("EXTRA_BLOCK")
                val refer = data.getLongExtra("EXTRA_REFER", -1L)
                if (block != null) {
                    // Empty text deletes the referenced block. An empty result with no reference
                    // (-1) is ignored.
                    if (block.mText.isEmpty()) {
                        if (refer == -1L) {
                            return
                        }
                        removeBlock(refer)
                    } else {
                        val time = selectedTime

                        // A reference other than the current selection makes a new block, keyed by
                        // the current wall-clock millis. Its first param, holding only the font
                        // info, is placed at the current position.
                        if (time == null || time != refer) {
                            val position = position
                            selectedBlock = block

                            val newTime = System.currentTimeMillis()
                            selectedTime = newTime

                            mOpaque.mBlocks[newTime] = block.mText

                            val map = mOpaque.mParams[position] ?: HashMap()
                            map[newTime] = EffectVideoText.Param(mFontInfo = block.mInfo)
                            mOpaque.mParams[position] = map

                            commitChanges(true)
                        } else {
                            // Editing the selected block replaces its text and font info but keeps
                            // the other stored param fields.
                            val position = position
                            selectedBlock = block
                            val target = time

                            mOpaque.mBlocks[target] = block.mText

                            val map = mOpaque.mParams[position] ?: HashMap()
                            val entry = map[target]
                            val newParam = entry?.copy(mFontInfo = block.mInfo)
                                    ?: EffectVideoText.Param(mFontInfo = block.mInfo)
                            map[target] = newParam
                            mOpaque.mParams[position] = map

                            commitChanges(true)
                        }
                    }

                    refreshBlockRects()
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val color = ColorPickerActivity.getExtraColor(data)
                val refer = ColorPickerActivity.getExtraRefer(data)

                // The new color is merged into the block's latest param and stored as a keyframe
                // at the current position.
                var maybe: EffectVideoText.Param? = null
                mOpaque.getLastParam(position, refer) { _, param -> maybe = param }

                val map = mOpaque.mParams[position] ?: HashMap()
                val newParam = maybe?.copy(mColor = color) ?: EffectVideoText.Param(mColor = color)
                map[refer] = newParam
                mOpaque.mParams[position] = map

                commitChanges(true)
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rebuilds the outlines from the renderer's layout of the selected block at the current
     * position. With no selection the list just empties.
     */
    internal fun refreshBlockRects() {
        blockRects?.clear()
        val time = selectedTime
        if (time != null) {
            mEffect.getBlockRect(position, time) { _, rect -> addBlockRect(rect) }
        }
        preview.invalidate()
    }

    override fun onDestroy() {
        mEffect.cancel()
        super.onDestroy()
    }

    override fun onStartTrackingTouch(slider: Slider) {
        if (slider == slider_rotation) {
            rotationValue = slider.value
        } else {
            blurValue = slider.value
        }
    }

    /**
     * Restores the effect state from the track's JSON, or starts empty. The renderer gets zoom
     * values that fall back to 1 and the same raw data. Selection stroke and margin are read from
     * resources.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = track?.mEffectInfo?.mOpaqueData

        mOpaque = params?.let { Gson().fromJson(it, EffectVideoText.Opaque::class.java) } ?: EffectVideoText.Opaque()

        val minZoom = minZoom?.toInt() ?: 1
        val maxZoom = maxZoom?.toInt() ?: 1
        mEffect = EffectVideoText.Apply(minZoom, maxZoom, track?.mEffectInfo?.mOpaqueData)
        val context = context ?: return
        mEffect.prepare(context)

        val selectionPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.commonColorAccent)
            strokeWidth = resources.getDimension(R.dimen.effect_text_selection_stroke)
            isAntiAlias = true
        }
        mPaint = selectionPaint

        marginPx = resources.getDimension(R.dimen.effect_text_selection_margin).toInt()
    }

    /**
     * Drops the block's text and its params at every position, then clears the selection so the
     * tools hide.
     */
    internal fun removeBlock(time: Long) {
        mOpaque.mBlocks.remove(time)

        for (params in mOpaque.mParams.values) {
            params.remove(time)
        }

        selectedBlock = null
        selectedTime = null
        commitChanges(false)
    }

    /**
     * The zoom view reports taps, touches and scrolls back to this fragment. Each tool button gets
     * one of two click listener classes with an index from 0 to 3.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        preview.setMZoomObserver(this)

        block_add.setOnClickListener(TextEffectClickListener(this, 0))
        block_del.setOnClickListener(TextEditClickListener(this, 0))

        text_size.setOnClickListener(TextEffectClickListener(this, 1))
        modify.setOnClickListener(TextEditClickListener(this, 1))

        rotate.setOnClickListener(TextEffectClickListener(this, 2))
        blur.setOnClickListener(TextEditClickListener(this, 2))

        palette.setOnClickListener(TextEffectClickListener(this, 3))
        duplicate.setOnClickListener(TextEditClickListener(this, 3))

        val rotationSlider = slider_rotation
        rotationSlider.setLabelFormatter(AngleFormatter.INSTANCE)
        rotationSlider.addOnChangeListener(this)
        rotationSlider.addOnSliderTouchListener(this)

        val blurSlider = slider_blur
        blurSlider.addOnChangeListener(this)
        blurSlider.addOnSliderTouchListener(this)

        updateToolVisibility()
    }

    /**
     * The stored angle is multiplied by 180 to get degrees, so 0.5 draws at 90°. With a non-zero
     * angle the canvas is turned around the center of the union of all outlines. Each outline is
     * then drawn grown by marginPx on every side.
     */
    override fun drawOverlay(canvas: Canvas, overlay: RectF) {
        contentRect = overlay
        scaleX = 1f / overlay.width()
        scaleY = 1f / overlay.height()

        val time = selectedTime ?: return
        // Runs only after contentRect and the scales are stored, so taps that come before the next
        // draw still use the latest frame.
        val rotation = mOpaque.getAngle(position, time) * 180f

        if (rotation != 0f) {
            boundsRect.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE)

            blockRects?.forEach { rect ->
                if (boundsRect.left > rect.left) boundsRect.left = rect.left
                if (boundsRect.top > rect.top) boundsRect.top = rect.top
                if (boundsRect.right < rect.right) boundsRect.right = rect.right
                if (boundsRect.bottom < rect.bottom) boundsRect.bottom = rect.bottom
            }

            boundsRect.left = mapToViewX(boundsRect.left.toDouble()).toFloat()
            boundsRect.top = mapToViewY(boundsRect.top.toDouble()).toFloat()
            boundsRect.right = mapToViewX(boundsRect.right.toDouble()).toFloat()
            boundsRect.bottom = mapToViewY(boundsRect.bottom.toDouble()).toFloat()

            canvas.save()
            canvas.rotate(rotation, boundsRect.centerX(), boundsRect.centerY())
        }

        blockRects?.forEach { rect ->
            tempRect.left = mapToViewX(rect.left.toDouble()).toFloat() - marginPx
            tempRect.top = mapToViewY(rect.top.toDouble()).toFloat() - marginPx
            tempRect.right = mapToViewX(rect.right.toDouble()).toFloat() + marginPx
            tempRect.bottom = mapToViewY(rect.bottom.toDouble()).toFloat() + marginPx

            canvas.drawRect(tempRect, mPaint)
        }

        if (rotation != 0f) {
            canvas.restore()
        }
    }

    /**
     * Only user moves are handled, and these only redraw the preview. The commit happens in
     * onStopTrackingTouch.
     */
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (!fromUser) return
        if (slider == slider_rotation) {
            applyBlur(value, false)
        } else {
            applyRotation(value, false)
        }
    }

    /**
     * Tap pixels become fractions: with overlay left 100 and width 800, a tap at x 500 gives
     * (500−100)/800 = 0.5. The renderer reports each hit block with its rect. The first reported
     * time wins, and later rects count only if they carry that same time.
     */
    override fun onCanvasTap(event: MotionEvent) {
        val overlay = contentRect ?: return

        val normalizedX = (event.x - overlay.left) * scaleX!!
        val normalizedY = (event.y - overlay.top) * scaleY!!

        var clickedBlock: TextBlock? = null
        var clickedTime: Long? = null

        blockRects?.clear()
        mEffect.getClickedRect(position, normalizedX, normalizedY) { time, rect ->
            val currentTime = clickedTime
            if (currentTime == null || currentTime == time) {
                clickedTime = time
                mOpaque.getLastParam(position, time) { _, param ->
                    clickedBlock = TextBlock(mOpaque.mBlocks[time] ?: "", param!!.mFontInfo)
                }
                addBlockRect(rect)
            }
        }

        val block = clickedBlock
        val time = clickedTime
        // Selection changes only when the tapped block differs, which includes a tap on empty
        // space. That case sets the selection to null.
        if (selectedTime != time) {
            selectedTime = time
            selectedBlock = block
        }

        preview.invalidate()
        updateToolVisibility()
    }

    /**
     * Commits with a history entry only if the value differs from the one captured when the drag
     * started.
     */
    override fun onStopTrackingTouch(slider: Slider) {
        val isRotation = slider == slider_rotation
        if (isRotation) {
            if (rotationValue != slider.value) applyBlur(slider.value, true)
        } else{
            if (blurValue != slider.value) applyRotation(slider.value, true)
        }
    }

    /**
     * Reverses the tap normalization: with left 100 and width 800, a fraction of 0.5 maps to 100 +
     * 0.5×800 = 500.
     */
    fun mapToViewX(value: Double): Double {
        val contentRect = contentRect
        return (contentRect?.width()?.toDouble() ?: 0.0) * value + (contentRect?.left?.toDouble() ?: 0.0)
    }

    fun mapToViewY(value: Double): Double {
        val contentRect = contentRect
        return (contentRect?.height()?.toDouble() ?: 0.0) * value + (contentRect?.top?.toDouble() ?: 0.0)
    }

    /**
     * ACTION_DOWN checks whether the touch falls inside the selected block's outlines. For a
     * rotated block, the point is first turned by the negative angle (angle×π radians) around the
     * outlines' center, so it can be tested against the unrotated rects. The event is always
     * reported as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && selectedTime != null) {
            val contentRect = contentRect
            var canvasX = (event.x.toDouble() - (contentRect?.left?.toDouble() ?: 0.0)) / (contentRect?.width()?.toDouble() ?: 1.0)
            var canvasY = (event.y.toDouble() - (contentRect?.top?.toDouble() ?: 0.0)) / (contentRect?.height()?.toDouble() ?: 1.0)

            val angle = mOpaque.getAngle(position, selectedTime!!)
            val sin = if (angle != 0f) sin(-angle.toDouble() * Math.PI).toFloat() else 0f
            val cos = if (angle != 0f) cos(-angle.toDouble() * Math.PI).toFloat() else 0f

            if (angle != 0f) {
                boundsRect.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE)

                blockRects?.forEach { rect ->
                    if (boundsRect.left > rect.left) boundsRect.left = rect.left
                    if (boundsRect.top > rect.top) boundsRect.top = rect.top
                    if (boundsRect.right < rect.right) boundsRect.right = rect.right
                    if (boundsRect.bottom < rect.bottom) boundsRect.bottom = rect.bottom
                }

                val dx = canvasX - boundsRect.centerX()
                val dy = canvasY - boundsRect.centerY()

                // Rotate the touch point back around the blocks' center
                canvasX = boundsRect.centerX() + (dx * cos - dy * sin)
                canvasY = boundsRect.centerY() + (dy * cos + dx * sin)
            }

            var hit = false
            blockRects?.forEach { rect ->
                hit = hit || rect.contains(canvasX.toFloat(), canvasY.toFloat())
            }

            dragging = hit
            dragOffsetX = 0f
            dragOffsetY = 0f

        } else if (event.action == MotionEvent.ACTION_UP && dragging) {
            val offsetX = dragOffsetX
            val offsetY = dragOffsetY

            val time = selectedTime
            if (time != null) {
                var last: EffectVideoText.Param? = null
                mOpaque.getLastParam(position, time) { _, param -> last = param }

                val map = mOpaque.mParams[position] ?: HashMap()
                val x = (last?.mPosH ?: 0f) + offsetX * 2
                val y = (last?.mPosV ?: 0f) + offsetY * 2
                val next = last?.copy(mPosH = x, mPosV = y) ?: EffectVideoText.Param(mPosH = x, mPosV = y)
                map[time] = next
                mOpaque.mParams[position] = map

                commitChanges(true)
            }
            dragging = false
        }

        return true
    }

    /**
     * Scroll distance is the previous point minus the current one, so it is negated. It is then
     * divided by the content size: a distanceX of −40 on an 800-pixel-wide area gives dx 0.05. The
     * outlines move right away so the overlay follows the finger before the commit.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        if (dragging) {
            val contentRect = contentRect

            val dx = -distanceX / (contentRect?.width() ?: 1f)
            val dy = -distanceY / (contentRect?.height() ?: 1f)

            blockRects?.forEach { rect -> rect.offset(dx, dy) }

            dragOffsetX += dx
            dragOffsetY += dy

            preview.invalidate()
        }

        // The result is the inverse of the drag flag.
        return !dragging
    }

    /**
     * Enabling rotation while blur is on turns blur off. That nested toggle finds rotation already
     * on and blur now off, so it does not call back.
     */
    fun toggleRotate() {
        val context = context ?: return
        rotateEnabled = !rotateEnabled

        val rotateButton = rotate

        val tint = if (rotateEnabled) R.color.commonColorAccent else R.color.commonColorTextActionBar
        rotateButton.setColorFilter(ContextCompat.getColor(context, tint))

        if (rotateEnabled && blurEnabled) {
            toggleBlur()
        }

        updateToolVisibility()
    }

    /**
     * Same mutual exclusion as toggleRotate, with the roles swapped.
     */
    fun toggleBlur() {
        val context = context ?: return

        blurEnabled = !blurEnabled
        val blurButton = blur
        val tint = if (blurEnabled) R.color.commonColorAccent else R.color.commonColorTextActionBar
        blurButton.setColorFilter(ContextCompat.getColor(context, tint))

        if (blurEnabled && rotateEnabled) {
            toggleRotate()
        }

        updateToolVisibility()
    }
}

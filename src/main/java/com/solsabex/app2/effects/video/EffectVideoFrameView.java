/*
 * Draws an effect preview: a still image with a transformable foreground layer, plus an optional
 * tool that draws over it and sees touches first. Background, foreground and final frame arrive
 * from render results as copies. updateBitmap picks which one the base image view shows: the final
 * frame, unless selfRender prefers the background. When the view renders itself or has no final
 * frame, drawAnchors places the foreground over the image rect. It combines base values from the
 * last foreground result with the live mParam offsets, applies distortion, skew and rotation, and
 * records the box in lastDrawRect. The mParam setters only store values and do not trigger a
 * redraw.
 */
package com.solsabex.app2.effects.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.Lazy;

import java.util.LinkedHashMap;

import smooth.travel.common.mobile.ui.ZoomImageView;
import zoom.ZoomView;

import app.effects.ui.EffectViewModel;
import kotlin.LazyKt;

public class EffectVideoFrameView extends ZoomImageView {
    /**
     * Scratch matrix and corner arrays, created on first use and reused on every draw instead of
     * being allocated each frame.
     */
    public final Lazy drawMatrix;
    public final Lazy drawArrSrc;
    public final Lazy drawArrDst;
    public Bitmap foreground;
    public Bitmap background;
    public Bitmap finalFrame;
    /**
     * Set by setForeground and multiplied with mParamAlpha when the foreground's opacity is
     * computed.
     */
    public float alphaScale;
    /**
     * Base zooms divide the foreground's half size, so 1 means natural size.
     */
    public float zoomBaseH;
    public float zoomBaseV;
    public float baseSkewH;
    public float baseSkewV;
    public float baseDistH;
    public float baseDistV;
    /**
     * Base offsets in background pixels; drawAnchors converts them to screen pixels.
     */
    public float baseX;
    public float baseY;
    /**
     * Base rotation in radians, added to mParamAngle.
     */
    public float baseAngle;
    /**
     * When true, the background is shown and the foreground is drawn by this view even if a final
     * frame exists.
     */
    public boolean selfRender;
    public float mParamAlpha;
    public float mParamAngle;
    /**
     * Move values are fractions of the background size, zoom values are divisors like the base
     * zooms, and all are added to or combined with the base values at draw time.
     */
    public float mParamMoveH;
    public float mParamMoveV;
    public float mParamZoomH;
    public float mParamZoomV;
    public float mParamSkewH;
    public float mParamSkewV;
    public float mParamDistH;
    public float mParamDistV;
    /**
     * Screen box of the foreground from the last draw, before skew, distortion or rotation.
     */
    public final RectF lastDrawRect;
    public final Paint paint;

    /** The tool drawing over the image and taking its touches (the text tool), or null. */
    public ZoomView.GestureObserver mZoomObserver;

    public final void setMZoomObserver(ZoomView.GestureObserver observer) {
        this.mZoomObserver = observer;
    }

    public final ZoomView.GestureObserver getMZoomObserver() {
        return this.mZoomObserver;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws the image first, so the tool's overlay lands on top. The overlay is
        // skipped until the image rect is laid out.
        super.onDraw(canvas);
        ZoomView.GestureObserver observer = this.mZoomObserver;
        if (observer != null && !getImageRect().isEmpty()) {
            observer.drawOverlay(canvas, getImageRect());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tool sees the event before the gesture detectors, so a drag it starts on
        // ACTION_DOWN is known when the scroll arrives.
        ZoomView.GestureObserver observer = this.mZoomObserver;
        boolean used = observer != null && observer.onTouchEvent(event);
        // The base class always receives the event so its gesture detectors keep their state. The
        // result is true if either side handled it.
        return super.onTouchEvent(event) || used;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ZoomView.GestureObserver observer = this.mZoomObserver;
        // When the tool returns false, the scroll is consumed here and never reaches the base
        // class, so the image does not pan.
        if (observer != null && !observer.onScroll(e1, e2, distanceX, distanceY)) {
            return true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ZoomView.GestureObserver observer = this.mZoomObserver;
        if (observer != null) {
            // While a tool is attached, every single tap goes to it and the base class never sees
            // one.
            observer.onCanvasTap(e);
            return true;
        }
        return super.onSingleTapUp(e);
    }

    public final RectF getLastDrawRect() {
        return this.lastDrawRect;
    }

    @Override
    public void drawAnchors(Canvas canvas, RectF rect) {
        super.drawAnchors(canvas, rect);
        float modFixZoomV;
        float modFixZoomH;
        float modFixCenterV;
        // This path runs when the view renders itself, when there is no final frame, or for the
        // move view subclass, which reads lastDrawRect. The foreground is drawn only in the first
        // two cases.
        if (this.selfRender || this.finalFrame == null || this instanceof EffectVideoMoveView) {
            Bitmap image = this.foreground;
            if (image == null) {
                return;
            }

            Bitmap background = this.background;
            if (background == null) {
                return;
            }

            // Background pixels per screen pixel: a 1080-wide background in a 540-wide rect gives
            // 2.
            float backToDisplay = (float)background.getWidth() / rect.width();
            float imgModHalfW = 0.5F * (float)image.getWidth() / backToDisplay;
            float imgModHalfH = 0.5F * (float)image.getHeight() / backToDisplay;
            // The center is the rect center plus the base offset and the move fraction of the
            // background size, converted to screen pixels. For example, baseX 0 and moveH 0.1 with
            // width 1080 and ratio 2 shift it 54 px right.
            float modFixCenterH = rect.centerX() + (this.baseX + this.mParamMoveH * (float)background.getWidth()) / backToDisplay;
            modFixCenterV = rect.centerY() + (this.baseY + this.mParamMoveV * (float)background.getHeight()) / backToDisplay;
            // Each zoom divides the half size, so a zoom of 2 halves the drawn width. A value of
            // exactly 1 skips the division.
            if (!(this.zoomBaseH == 1.0F)) {
                imgModHalfW /= this.zoomBaseH;
            }

            if (!(this.zoomBaseV == 1.0F)) {
                imgModHalfH /= this.zoomBaseV;
            }

            if (!(this.mParamZoomH == 1.0F)) {
                imgModHalfW /= this.mParamZoomH;
            }

            if (!(this.mParamZoomV == 1.0F)) {
                imgModHalfH /= this.mParamZoomV;
            }

            // Stored before any matrix is applied, so callers get the plain, unrotated box.
            this.lastDrawRect.left = modFixCenterH - imgModHalfW;
            this.lastDrawRect.top = modFixCenterV - imgModHalfH;
            this.lastDrawRect.right = modFixCenterH + imgModHalfW;
            this.lastDrawRect.bottom = modFixCenterV + imgModHalfH;
            if (this.selfRender || this.finalFrame == null) {
                // For example, mParamAlpha 0.5 and alphaScale 0.8 give 255 × 0.4 = 102.
                this.paint.setAlpha((int)(255.0F * this.mParamAlpha * this.alphaScale));
                canvas.save();
                // The clip keeps a moved or zoomed foreground from drawing outside the image rect.
                canvas.clipRect(rect);
                float totalSkewH = this.baseSkewH + this.mParamSkewH;
                // From here on, modFixCenterH holds the total vertical skew, and modFixZoomH and
                // modFixZoomV hold the total horizontal and vertical distortion.
                modFixCenterH = this.baseSkewV + this.mParamSkewV;
                modFixZoomH = this.baseDistH + this.mParamDistH;
                modFixZoomV = this.baseDistV + this.mParamDistV;
                // The perspective matrix is built only when at least one of the four totals is
                // nonzero.
                if (!(totalSkewH == 0.0F) || !(modFixCenterH == 0.0F) || !(modFixZoomH == 0.0F) || !(modFixZoomV == 0.0F)) {
                    // Map the rect corners onto a quad shifted by the distortion and skew offsets
                    this.getMDrawArrSrc()[0] = this.lastDrawRect.left;
                    this.getMDrawArrSrc()[1] = this.lastDrawRect.top;
                    this.getMDrawArrSrc()[2] = this.lastDrawRect.right;
                    this.getMDrawArrSrc()[3] = this.lastDrawRect.top;
                    this.getMDrawArrSrc()[4] = this.lastDrawRect.right;
                    this.getMDrawArrSrc()[5] = this.lastDrawRect.bottom;
                    this.getMDrawArrSrc()[6] = this.lastDrawRect.left;
                    this.getMDrawArrSrc()[7] = this.lastDrawRect.bottom;
                    float[] src = this.getMDrawArrSrc();
                    float[] dst = this.getMDrawArrDst();
                    // dst starts as a copy of the corners in the order top-left, top-right,
                    // bottom-right, bottom-left, so any term left at zero keeps its points in
                    // place.
                    System.arraycopy(src, 0, dst, 0, src.length);
                    if (!(modFixZoomH == 0.0F)) {
                        // Horizontal distortion is scaled by the half width and shifts both top
                        // corners right and both bottom corners left. For example, 0.1 on a 100 px
                        // half width moves each corner 10 px.
                        modFixZoomH *= imgModHalfW;
                        this.getMDrawArrDst()[0] += modFixZoomH;
                        this.getMDrawArrDst()[2] += modFixZoomH;
                        this.getMDrawArrDst()[4] -= modFixZoomH;
                        this.getMDrawArrDst()[6] -= modFixZoomH;
                    }

                    if (!(modFixZoomV == 0.0F)) {
                        // Vertical distortion moves the left corners down and the right corners up
                        // by the value times the half height.
                        modFixZoomV *= imgModHalfH;
                        this.getMDrawArrDst()[1] += modFixZoomV;
                        this.getMDrawArrDst()[3] -= modFixZoomV;
                        this.getMDrawArrDst()[5] -= modFixZoomV;
                        this.getMDrawArrDst()[7] += modFixZoomV;
                    }

                    if (!(totalSkewH == 0.0F)) {
                        // Horizontal skew moves the top-left and bottom-right corners down and the
                        // other two up. The left edge shrinks and the right edge grows, each by
                        // twice the scaled value.
                        totalSkewH *= imgModHalfH;
                        this.getMDrawArrDst()[1] += totalSkewH;
                        this.getMDrawArrDst()[3] -= totalSkewH;
                        this.getMDrawArrDst()[5] += totalSkewH;
                        this.getMDrawArrDst()[7] -= totalSkewH;
                    }

                    if (!(modFixCenterH == 0.0F)) {
                        // Vertical skew, scaled by the half width, shrinks the top edge and widens
                        // the bottom edge, each by twice the scaled value.
                        modFixCenterH *= imgModHalfW;
                        this.getMDrawArrDst()[0] += modFixCenterH;
                        this.getMDrawArrDst()[2] -= modFixCenterH;
                        this.getMDrawArrDst()[4] += modFixCenterH;
                        this.getMDrawArrDst()[6] -= modFixCenterH;
                    }

                    // Four point pairs give a full perspective mapping. Because canvas calls
                    // concatenate, the rotation below is applied to the bitmap before this
                    // mapping.
                    this.getMDrawMatrix().setPolyToPoly(this.getMDrawArrSrc(), 0, this.getMDrawArrDst(), 0, 4);
                    canvas.concat(this.getMDrawMatrix());
                }

                // modFixCenterV now holds the total angle, the same sum that getLastAngle returns.
                modFixCenterV = this.baseAngle + this.mParamAngle;
                if (!(modFixCenterV == 0.0F)) {
                    // Angle is stored in radians
                    double cur = 180.0D * (double)modFixCenterV / 3.141592653589793D;
                    // The rotation turns about the foreground's center; for example, 0.5 radians
                    // becomes about 28.65 degrees.
                    canvas.rotate((float)cur, this.lastDrawRect.centerX(), this.lastDrawRect.centerY());
                }

                // A null source rect draws the whole bitmap scaled into lastDrawRect.
                canvas.drawBitmap(image, null, this.lastDrawRect, this.paint);
                // Restoring undoes the clip, matrix and rotation, so later drawing on this canvas
                // is unaffected.
                canvas.restore();
            }
        }

    }

    public final void setBackground(EffectViewModel.RenderResult result) {
        Bitmap frame = result.frame;
        // The view keeps an immutable copy, so later changes to result.frame do not reach it.
        this.background = frame.copy(frame.getConfig(), false);
        this.updateBitmap();
    }

    public final void setFinalFrame(EffectViewModel.RenderResult result) {
        Bitmap frame = result.frame;
        this.finalFrame = frame.copy(frame.getConfig(), false);
        this.updateBitmap();
    }

    public final void setForeground(EffectViewModel.RenderResult result) {
        Bitmap frame = result.frame;
        this.foreground = frame.copy(frame.getConfig(), false);
        // A foreground result also carries the base transform, and each new result replaces all
        // ten base values.
        this.alphaScale = (float)result.alpha;
        this.baseAngle = (float)result.angle;
        this.baseX = (float)result.moveH;
        this.baseY = (float)result.moveV;
        this.zoomBaseH = (float)result.zoomH;
        this.zoomBaseV = (float)result.zoomV;
        this.baseSkewH = (float)result.skewH;
        this.baseSkewV = (float)result.skewV;
        this.baseDistH = (float)result.distH;
        this.baseDistV = (float)result.distV;
        if (this.foreground != null && this.foreground.hasAlpha()) {
            // Software layer so the transparent foreground blends correctly
            this.setLayerType(1, this.paint);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }

        this.updateBitmap();
    }

    /**
     * With selfRender on, the background is preferred and the final frame is the fallback;
     * otherwise only the final frame is used. If nothing is available, the current image stays.
     */
    public final void updateBitmap() {
        Bitmap bitmap;
        if (this.selfRender) {
            bitmap = this.background;
            if (bitmap == null) {
                bitmap = this.finalFrame;
                if (bitmap == null) {
                    return;
                }
            }
        } else {
            bitmap = this.finalFrame;
            if (bitmap == null) {
                return;
            }
        }

        this.setBitmap(bitmap);
    }

    public final float getMParamAlpha() {
        return this.mParamAlpha;
    }

    public final void setMParamAlpha(float value) {
        this.mParamAlpha = value;
    }

    public final float getMParamMoveH() {
        return this.mParamMoveH;
    }

    public final void setMParamMoveH(float value) {
        this.mParamMoveH = value;
    }

    public final float getMParamMoveV() {
        return this.mParamMoveV;
    }

    public final void setMParamMoveV(float value) {
        this.mParamMoveV = value;
    }

    public final float getMParamZoomH() {
        return this.mParamZoomH;
    }

    public final void setMParamZoomH(float value) {
        this.mParamZoomH = value;
    }

    public final float getMParamZoomV() {
        return this.mParamZoomV;
    }

    public final void setMParamZoomV(float value) {
        this.mParamZoomV = value;
    }

    public final float getMParamAngle() {
        return this.mParamAngle;
    }

    public final void setMParamAngle(float value) {
        this.mParamAngle = value;
    }

    public final float getMParamSkewH() {
        return this.mParamSkewH;
    }

    public final void setMParamSkewH(float value) {
        this.mParamSkewH = value;
    }

    public final float getMParamSkewV() {
        return this.mParamSkewV;
    }

    public final void setMParamSkewV(float value) {
        this.mParamSkewV = value;
    }

    public final float getMParamDistH() {
        return this.mParamDistH;
    }

    public final void setMParamDistH(float value) {
        this.mParamDistH = value;
    }

    public final float getMParamDistV() {
        return this.mParamDistV;
    }

    public final void setMParamDistV(float value) {
        this.mParamDistV = value;
    }

    /**
     * Total rotation in radians, exactly as drawAnchors applies it.
     */
    public final float getLastAngle() {
        return this.baseAngle + this.mParamAngle;
    }

    private final float[] getMDrawArrDst() {
        return (float[])this.drawArrDst.getValue();
    }

    private final float[] getMDrawArrSrc() {
        return (float[])this.drawArrSrc.getValue();
    }

    private final Matrix getMDrawMatrix() {
        return (Matrix)this.drawMatrix.getValue();
    }

    /**
     * Setting the current value again does nothing. Turning selfRender on drops the final frame,
     * so after it is turned off the foreground is still drawn here until setFinalFrame supplies a
     * new one.
     */
    public final void setSelfRender(boolean selfRender) {
        if (this.selfRender != selfRender) {
            this.selfRender = selfRender;
            if (selfRender) {
                this.finalFrame = null;
            }

            this.updateBitmap();
        }

    }

    public EffectVideoFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new LinkedHashMap<>();
        this.drawMatrix = LazyKt.lazy(DrawMatrixFactory.INSTANCE);
        this.drawArrSrc = LazyKt.lazy(DrawArrSrcFactory.INSTANCE);
        this.drawArrDst = LazyKt.lazy(DrawArrDstFactory.INSTANCE);
        // Opacity and zoom factors start at 1, so a fresh view draws the foreground opaque and at
        // natural size.
        this.alphaScale = 1.0F;
        this.zoomBaseH = 1.0F;
        this.zoomBaseV = 1.0F;
        this.mParamAlpha = 1.0F;
        this.mParamZoomH = 1.0F;
        this.mParamZoomV = 1.0F;
        this.lastDrawRect = new RectF();
        Paint paint = new Paint();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the scaled and transformed bitmap.
        paint.setFlags(1);
        this.paint = paint;
    }

    public EffectVideoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}

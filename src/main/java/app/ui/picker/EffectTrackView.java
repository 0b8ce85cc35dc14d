/*
 * Horizontal time track view that maps milliseconds to pixels while keeping the current position
 * at the horizontal centre. mScreenOff is the x where time 0 falls, and mBackRect is the duration
 * span clipped to the view and drawn as the background. onSizeChanged, setPosition, setScale and
 * setDuration recompute these derived values, and the last three also call invalidate. The plain
 * setM* setters only store a value and leave everything else stale.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class EffectTrackView extends View {
    /**
     * x coordinate of time 0, derived as mWidth2 - mPosition * mMsToPix so that mPosition lands at
     * the centre.
     */
    public float mScreenOff;
    public float mPixToMs;
    /**
     * Pixels per millisecond; setScale sets mPixToMs to its reciprocal.
     */
    public float mMsToPix;
    public int mWidth2;
    public int mWidth;
    public long mDuration;
    public long mPosition;
    /**
     * Milliseconds covered by half the view width at the current scale.
     */
    public long mWidth2Ms;
    public int mHeight;
    public int mHeight2;
    public boolean mScaling;
    public Rect mBackRect;
    public Paint mPaintBack;

    public EffectTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMsToPix = 0.0001f;
        mPixToMs = 1.0f;
        mBackRect = new Rect();
        var paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        mPaintBack = paint;
        // Duration and height are still 0 at this point, so the rectangle stays empty until the
        // view is sized.
        updateBackRect();
    }

    /**
     * Spans 0 to duration * mMsToPix, shifts it by mScreenOff, then clips it to [0, mWidth].
     * Duration 10000 at scale 0.01 gives 100 px; with offset 300 that spans 300 to 400, and a
     * width of 350 clips the right edge to 350.
     */
    public final void updateBackRect() {
        mBackRect.left = 0;
        mBackRect.top = 0;
        mBackRect.right = (int) (mDuration * mMsToPix);
        mBackRect.bottom = mHeight;
        mBackRect.offset((int) mScreenOff, 0);

        mBackRect.left = Math.max(mBackRect.left, 0);
        mBackRect.right = Math.min(mBackRect.right, mWidth);
    }

    /**
     * With mScreenOff 300 and scale 0.01, posT 2000 maps to x 320.
     */
    public final float msToX(long posT) {
        return mScreenOff + (posT * mMsToPix);
    }

    public final Rect getMBackRect() {
        return mBackRect;
    }

    public final long getMDuration() {
        return mDuration;
    }

    public final int getMHeight() {
        return mHeight;
    }

    public final int getMHeight2() {
        return mHeight2;
    }

    public final float getMMsToPix() {
        return mMsToPix;
    }

    public final Paint getMPaintBack() {
        return mPaintBack;
    }

    public final float getMPixToMs() {
        return mPixToMs;
    }

    public final long getMPosition() {
        return mPosition;
    }

    public final boolean getMScaling() {
        return mScaling;
    }

    public final float getMScreenOff() {
        return mScreenOff;
    }

    public final int getMWidth() {
        return mWidth;
    }

    public final int getMWidth2() {
        return mWidth2;
    }

    public final long getMWidth2Ms() {
        return mWidth2Ms;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(mBackRect, mPaintBack);
    }

    /**
     * Recomputes the half sizes and the centring offset; w 600, position 5000 and scale 0.01 give
     * mWidth2 300 and mScreenOff 250. No invalidate is called here.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = w;
        mWidth = width;
        mWidth2 = w / 2;

        mHeight = h;
        mHeight2 = h / 2;

        mWidth2Ms = (long) (mWidth2 * mPixToMs);
        mScreenOff = mWidth2 - (mPosition * mMsToPix);

        updateBackRect();
    }

    public final void setDuration(long duration) {
        if (mDuration == duration) return;

        mDuration = duration;
        updateBackRect();
        invalidate();
    }

    public final void setMBackRect(Rect rect) {
        mBackRect = rect;
    }

    /**
     * Unlike setDuration, this only stores the value without recomputing mBackRect or redrawing.
     */
    public final void setMDuration(long duration) {
        mDuration = duration;
    }

    public final void setMHeight(int height) {
        mHeight = height;
    }

    public final void setMHeight2(int height) {
        mHeight2 = height;
    }

    public final void setMMsToPix(float msToPix) {
        mMsToPix = msToPix;
    }

    public final void setMPaintBack(Paint paint) {
        mPaintBack = paint;
    }

    public final void setMPixToMs(float pixToMs) {
        mPixToMs = pixToMs;
    }

    public final void setMPosition(long position) {
        mPosition = position;
    }

    public final void setMScaling(boolean scaling) {
        mScaling = scaling;
    }

    public final void setMScreenOff(float screenOff) {
        mScreenOff = screenOff;
    }

    public final void setMWidth(int width) {
        mWidth = width;
    }

    public final void setMWidth2(int width2) {
        mWidth2 = width2;
    }

    public final void setMWidth2Ms(long width2Ms) {
        mWidth2Ms = width2Ms;
    }

    /**
     * An unchanged position returns early and skips the recompute and redraw.
     */
    public final void setPosition(long p) {
        if (mPosition == p) return;

        mPosition = p;
        mScreenOff = mWidth2 - (mPosition * mMsToPix);

        updateBackRect();
        invalidate();
    }

    /**
     * scale is pixels per millisecond and must be non-zero, because mPixToMs becomes 1 / scale;
     * 0.01 gives 100 ms per pixel.
     */
    public final void setScale(float scale) {
        if (mMsToPix == scale) return;
        mMsToPix = scale;
        mPixToMs = 1.0f / scale;
        mWidth2Ms = (long) (mWidth2 * mPixToMs);
        mScreenOff = mWidth2 - (mPosition * mMsToPix);
        updateBackRect();
        invalidate();
    }

    /**
     * Only stores the flag; nothing is recomputed or redrawn.
     */
    public final void setScaling(boolean isScaling) {
        if (mScaling != isScaling) mScaling = isScaling;
    }
}

/*
 * A vertical slider View whose only state is a position in [0, 1] and an optional observer. onDraw
 * and onTouchEvent share one geometry: the track runs down the horizontal centre, inset at each
 * end by the thumb radius plus padding, so position 0 puts the thumb's centre at the track top and
 * 1 at its bottom. A touch turns its y into a position with that same mapping, clamps it through
 * setPosition, redraws and then tells the observer. Calling setPosition from code redraws without
 * notifying.
 */
package com.solsabex.app2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider whose position is a fraction of its height measured from the top: 0 at the
 * top, 1 at the bottom. Dragging moves the thumb and tells the observer.
 */
public class VerticalSliderView extends View {

    /** Hears every position change made by a drag. */
    public interface Observer {
        void onSliderChanged(VerticalSliderView sliderBar, float position);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5f;
    private Observer mObserver;

    public VerticalSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF78909C);
        // Stroke width is 4 dp, scaled by the display density into pixels.
        trackPaint.setStrokeWidth(4f * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFB300);
    }

    public float getPosition() {
        return position;
    }

    /** Sets the position, kept within [0, 1], without notifying the observer. */
    public void setPosition(float value) {
        position = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public Observer getMObserver() {
        return mObserver;
    }

    public void setMObserver(Observer observer) {
        mObserver = observer;
    }

    private float thumbRadius() {
        // For example, a 40 by 200 pixel view gives a radius of 10.
        return Math.min(getWidth(), getHeight()) / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float cx = getWidth() / 2f;
        float top = getPaddingTop() + r;
        // Insetting by the radius keeps the whole thumb inside the view at both ends.
        float bottom = getHeight() - getPaddingBottom() - r;
        canvas.drawLine(cx, top, cx, bottom, trackPaint);
        canvas.drawCircle(cx, top + (bottom - top) * position, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the finger moves
                // vertically.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float r = thumbRadius();
                float top = getPaddingTop() + r;
                float span = getHeight() - getPaddingBottom() - r - top;
                // Example: height 200, no padding, radius 10 gives top 10 and span 180, so y 100
                // maps to 0.5; a y above the top gives a negative value that clamps to 0, and a
                // view too small to have a track gives 0.
                setPosition(span > 0 ? (event.getY() - top) / span : 0f);
                if (mObserver != null) {
                    // The observer gets the clamped value on down, on every move and on up, so one
                    // drag fires it many times.
                    mObserver.onSliderChanged(this, position);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}

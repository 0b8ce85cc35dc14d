/*
 * Horizontal timeline that keeps the current time position under its center line. A time t is
 * drawn at x = (t - position) * scale + centerX, so scale is pixels per time unit. It paints an
 * optional strip covering 0 to duration, greyed crop spans at both ends, a vertical line for each
 * mark, and the center line. Scroll and pinch gestures never change position or scale themselves;
 * they report proposed values to the ScrollObserver, and the view moves only when the caller feeds
 * values back through setPosition and setScale.
 */
package com.solsabex.app2.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import base.BaseView;

import res.Styleables;

/** Draws horizontally scrolling timeline marks with scale and scroll gesture support. */
public final class MarkScrollView extends BaseView
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * clipRect and clipPaint are both null unless clipEnabled is set, and onDraw then skips the
     * strip.
     */
    @Nullable public Paint clipPaint;
    @NonNull public Paint fillPaint;
    @NonNull public Paint centerPaint;
    @NonNull public Paint markPaint;
    @Nullable public Rect clipRect;
    /**
     * centerX, viewWidth and viewHeight are copied from the size in onSizeChanged; before that
     * they are 0.
     */
    public int centerX;
    public int viewWidth;
    public int viewHeight;
    public int fillColor = -1;
    public boolean clipEnabled;
    public long position;
    public long duration;
    public float scale = 1.0E-4F;
    /**
     * Kept equal to 1 / scale by setScale, and used to turn gesture pixel distances into time.
     */
    public float inverseScale = 1F / scale;
    @NonNull public final ArrayList<Long> marks = new ArrayList<>();
    @NonNull public Rect leftRect = new Rect();
    public long leftSpan;
    @NonNull public Rect rightRect = new Rect();
    public long rightSpan;
    /**
     * Focus x from the previous scale step, so each onScale pans by how far the focus moved since
     * the last call.
     */
    public float lastFocusX;
    @Nullable public ScrollObserver mObserver;

    /** Sets the greyed spans at both ends (left crop, right crop) in time units and redraws. */
    public final void updateSpan(long left, long right) {
        leftSpan = left;
        rightSpan = right;
        updateRects();
        invalidate();
    }

    public final void setMarks(@Nullable Set<Long> set) {
        // The set is copied into the list, so later changes to the caller's set do not show; null
        // clears all marks.
        marks.clear();
        if (set != null)
            marks.addAll(set);

        invalidate();
    }

    public final Set<Long> getMarks() {
        // Returns a new sorted copy; duplicates in the list drop out, and edits to the result do
        // not touch marks.
        HashSet<Long> hashSet = new HashSet<>(marks);
        TreeSet<Long> sorted = new TreeSet<>();
        CollectionsKt.toCollection(hashSet, sorted);
        return sorted;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Draw scroll clip
        if (clipRect != null && clipPaint != null) {
            canvas.drawRect(clipRect, clipPaint);
        }
        // Draw left span
        if (!leftRect.isEmpty()) {
            canvas.drawRect(leftRect, fillPaint);
        }
        // Draw right span
        if (!rightRect.isEmpty()) {
            canvas.drawRect(rightRect, fillPaint);
        }
        // Draw all marks
        Iterator<Long> m = marks.iterator();
        while (m.hasNext()) {
            long mark = m.next();
            // Example: with scale 0.01, position 50000 and centerX 540, mark 60000 is drawn at 640
            // and mark 40000 at 440. Marks off-screen are still passed to drawLine.
            float x0 = (mark - position) * scale + centerX;
            canvas.drawLine(x0, 0f, x0, viewHeight, markPaint);
        }
        canvas.drawLine(centerX, 0f, centerX, viewHeight, centerPaint);
    }

    public final void updateRects() {
        // Rects are first laid out in timeline pixels from time 0, then shifted so that position
        // lands on centerX, then clamped to the view. Example: duration 10000, scale 0.05,
        // leftSpan 1000 and rightSpan 2000 give clip 0..500, left 0..50 and right 400..500.
        int clipRight = (int) (duration * scale);

        if (clipRect != null) {
            clipRect.left = 0;
            clipRect.top = 0;
            clipRect.right = clipRight;
            clipRect.bottom = viewHeight;
        }

        leftRect.left = 0;
        leftRect.top = 0;
        leftRect.right = (int) (leftSpan * scale);
        leftRect.bottom = viewHeight;

        rightRect.left = (int) ((duration - rightSpan) * scale);
        rightRect.top = 0;
        rightRect.right = clipRight;
        rightRect.bottom = viewHeight;

        // With position 5000 and centerX 300, dx is 300 - 250 = 50, so the example becomes clip
        // 50..550, left 50..100 and right 450..550; in a 500 px view the clamp then cuts clip and
        // right at 500.
        int dx = (int) (centerX - position * scale);

        if (clipRect != null) {
            clipRect.offset(dx, 0);
        }

        leftRect.offset(dx, 0);
        rightRect.offset(dx, 0);

        // Clamping can leave left >= right when a span is entirely off-screen; Rect.isEmpty is
        // then true and onDraw skips that span.
        leftRect.left = Math.max(leftRect.left, 0);
        rightRect.left = Math.max(rightRect.left, 0);

        leftRect.right = Math.min(leftRect.right, viewWidth);
        rightRect.right = Math.min(rightRect.right, viewWidth);

        if (clipRect != null) {
            clipRect.left = Math.max(clipRect.left, 0);
            clipRect.right = Math.min(clipRect.right, viewWidth);
        }
    }

    public final void rebuildClipRect() {
        // Called from the constructor after clipEnabled and fillColor are read; calling it again
        // after changing them rebuilds the strip.
        clipRect = clipEnabled ? new Rect() : null;
        clipPaint = clipEnabled ? new Paint() : null;
        if (clipPaint != null) {
            clipPaint.setStyle(Paint.Style.FILL);
            clipPaint.setColor(fillColor);
        }
        updateRects();
    }

    public final void setScale(float scale) {
        // Unchanged values return early, so observers that echo the same value back cause no
        // recomputation or redraw.
        if (this.scale != scale) {
            this.scale = scale;
            inverseScale = 1f / scale;
            updateRects();
            invalidate();
        }
    }

    public final void setPosition(long position) {
        if (this.position != position) {
            this.position = position;

            updateRects();
            invalidate();
        }
    }

    public final void setDuration(long duration) {
        if (this.duration != duration) {
            this.duration = duration;

            updateRects();
            invalidate();
        }
    }

    public final ScrollObserver getMObserver() {
        return mObserver;
    }

    public final void setMObserver(@Nullable ScrollObserver observer) {
        mObserver = observer;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        // When the base handling consumes the event and the gesture ends by lift or cancel, the
        // observer gets the current position with false to close the interaction.
        boolean z = super.onTouchEvent(motionEvent);
        if (z) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mObserver != null) {
                    mObserver.onPositionChanged(position, false);
                }
            }
        }
        return z;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(@NonNull MotionEvent motionEvent0, @NonNull MotionEvent motionEvent1, float velocityX, float velocityY) {
        // Flings report nothing, so scrolling stops when the finger does.
        return false;
    }

    @Override
    public void onLongPress(@NonNull MotionEvent motionEvent) {}

    @Override
    public boolean onScale(@NonNull ScaleGestureDetector scaleGestureDetector) {
        ScrollObserver observer = mObserver;
        if (observer != null) {
            // The proposed scale is the step factor times the current scale, for example 1.1 *
            // 0.01 = 0.011.
            observer.onScaleChanged(scaleGestureDetector.getScaleFactor() * scale, true);
        }
        ScrollObserver observer2 = mObserver;
        if (observer2 != null) {
            // Pans by the focus movement converted to time: the focus moving from 400 to 380 with
            // inverseScale 100 adds 2000. inverseScale is read after onScaleChanged returns, so an
            // observer that calls setScale synchronously makes this step use the new scale.
            float x = lastFocusX - scaleGestureDetector.getFocusX();
            float factor = inverseScale;
            float position = this.position;
            observer2.onPositionChanged((long) (position + x * factor), true);
        }
        // Stored after both reports, so the next step measures from this focus.
        lastFocusX = scaleGestureDetector.getFocusX();
        return true;
    }

    @Override
    public boolean onScaleBegin(@NonNull ScaleGestureDetector scaleGestureDetector) {
        ScrollObserver observer = mObserver;
        if (observer != null) {
            // Reports the unchanged position with true to mark the start. Recording the focus here
            // makes the first onScale pan measure from where the pinch began.
            observer.onPositionChanged(position, true);
        }
        lastFocusX = scaleGestureDetector.getFocusX();
        return true;
    }

    @Override
    public void onScaleEnd(@NonNull ScaleGestureDetector scaleGestureDetector) {
        ScrollObserver observer = mObserver;
        if (observer != null) {
            // The final scale and position are sent with false so the observer can treat them as
            // settled.
            observer.onScaleChanged(scale, false);
        }
        ScrollObserver observer2 = mObserver;
        if (observer2 != null) {
            observer2.onPositionChanged(position, false);
        }
    }

    @Override
    public boolean onScroll(@NonNull MotionEvent motionEvent0, @NonNull MotionEvent motionEvent1, float distanceX, float distanceY) {
        ScrollObserver observer = mObserver;
        if (observer != null) {
            float factor = inverseScale;
            float position = this.position;
            // distanceX is the previous x minus the current x, so dragging left gives a positive
            // value and moves later in time; 15 px at scale 0.05 (inverseScale 20) adds 300.
            observer.onPositionChanged((long) (position + distanceX * factor), true);
        }
        return true;
    }

    @Override
    public void onShowPress(@NonNull MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        viewWidth = width;
        // Integer division puts centerX at 540 for a 1080 px width; the rects are recomputed
        // because they depend on centerX and viewWidth.
        centerX = width / 2;
        viewHeight = height;
        updateRects();
    }

    /** Receives horizontal scroll and scale updates. */
    public interface ScrollObserver {
        /**
         * The boolean is true for values sent during a scroll or pinch and false for the values
         * sent when it ends.
         */
        void onScaleChanged(float value, boolean b);

        void onPositionChanged(long l, boolean b);
    }

    public MarkScrollView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs, 0);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        markPaint = new Paint();
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        TypedArray array = getContext().obtainStyledAttributes(
                attrs, Styleables.MarkScrollView, 0, 0);

        // Read before rebuildClipRect so the strip uses them. Slot 3 enables the strip and 0 sets
        // its color; 6 and 7 set the center line color and width; 4 and 5 set the mark color and
        // width; 2 and 1 set the span fill color and alpha.
        clipEnabled = array.getBoolean(3, clipEnabled);
        fillColor = array.getColor(0, fillColor);

        centerPaint.setColor(array.getColor(6, 0));
        centerPaint.setStrokeWidth(array.getDimension(7, 0f));

        markPaint.setColor(array.getColor(4, 0));
        markPaint.setStrokeWidth(array.getDimension(5, 0f));

        fillPaint.setColor(array.getColor(2, -16777216));
        // setAlpha comes after setColor because setColor also replaces the alpha; the default of
        // 128 gives roughly half opacity.
        fillPaint.setAlpha(array.getInteger(1, 128));

        array.recycle();
        rebuildClipRect();

        // This view is the listener for both detectors set up by the base class.
        initGestureDetector(getContext(), this, null);
        initScaleDetector(getContext(), this);
    }
}

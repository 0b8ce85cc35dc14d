/*
 * Shows and edits a timeline of stacked item rows whose items, cursor, duration and zoom come from
 * a ProjectProvider, and tells a ProjectObserver about seeks, moves, resizes, removals and render
 * settings. Horizontal scrolling moves the cursor, and updateViewport recentres the visible time
 * window so the cursor stays under the playhead at mid-width; pinching scales the provider's zoom.
 * A long press starts a drag or an edge trim, move events shift the item with snapping, and finger
 * up reports the change and clears that state. rebaseTimeline keeps the earliest item at time
 * zero.
 */
package com.solsabex.app2.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.content.ContextCompat;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.TrackData;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.editor.ClipRowDrawer;
import app.editor.ProjectRefreshTask;
import app.editor.ProjectObserver;
import app.editor.ProjectProvider;
import app.editor.TrackItem;

import widget.GestureView;

public final class ProjectView extends GestureView
        implements ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    public float pinchFocusX; // Pinch center of X & Y coordinates
    public float pinchFocusY;

    public float lastTouchX; // Pointer down or last drag X & Y coordinates
    public float lastTouchY;
    public float scrollY; // Track vertical scroll position
    /**
     * Set on long press from the item's isVisible and isSelected results; they gate horizontal and
     * vertical dragging in move events.
     */
    public boolean canDragHorizontal;
    public boolean canDragVertical;
    /**
     * Vertical finger travel not yet turned into a setItemEnabled call; onDraw adds it to the
     * dragged row's top, and it resets at each drag start.
     */
    public float dragOffsetY = 0.0F;
    /**
     * Snap points in ms, fetched from getSelectedIds when a drag or trim begins, shifted by
     * rebaseTimeline and cleared on finger up; null means no snap points.
     */
    public Set<Long> snapTimes;
    /**
     * Offset returned by the last findNearestSnap call during a move; non-null means the moving
     * edge is held at a snap point.
     */
    public Long snapTime;
    public long viewStart; // Start time for visible horizontal range
    public long viewEnd; // End time for visible horizontal range
    public long trimGrabTime; // Width of the trim grab zone at an item's edges, in ms
    /**
     * Total row height measured in onDraw; it bounds vertical scrolling in scrollBy.
     */
    public int contentHeight;
    public float viewHeight;
    /**
     * Horizontal pixel of the playhead, half the view width; the cursor time is drawn here.
     */
    public float playheadX;

    /**
     * Runs a ProjectRefreshTask every 30 ms during a fling; null when no fling is running.
     */
    public Timer flingTimer;
    public float flingVelocity;
    /**
     * onLongPress sets either dragItem or trimItem, and finger up clears both.
     */
    public TrackItem dragItem;
    public TrackItem trimItem;
    /**
     * True when the trim grabs the start edge, false for the end edge.
     */
    public boolean trimStart;
    public TrackItem pressedItem;
    public boolean scaling;
    /**
     * Pixels per ms, taken from the provider's zoom in updateViewport; pixToMs is kept as its
     * reciprocal.
     */
    public float msToPix = 1.0f;
    public float pixToMs = 1.0f;
    public ProjectProvider provider;
    public ProjectObserver observer;

    public final Paint backgroundPaint;
    public final Paint selectionPaint;
    public final Paint shadowPaint;
    public final Paint playheadPaint;
    public final Paint gridPaint;
    public final Paint activeGridPaint;
    public final Paint handlePaint;
    public final Paint edgeHandlePaint;
    /**
     * Scaled by display density in the constructor: density 2 gives itemSpacing 4 px, padding 8,
     * snap_tolerance 16 and grabWidth 64.
     */
    public final float itemSpacing;
    public final float padding;
    public final float snap_tolerance;
    public final float grabWidth;
    public final float grabSlop;

    public ProjectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.commonColorSurface));
        backgroundPaint.setStyle(Paint.Style.FILL);
        selectionPaint = new Paint();
        selectionPaint.setColor(ContextCompat.getColor(context, R.color.commonColorAccent));
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAlpha(64);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAlpha(64);
        shadowPaint.setMaskFilter(new BlurMaskFilter(8.0F, BlurMaskFilter.Blur.NORMAL));
        playheadPaint = new Paint();
        playheadPaint.setColor(ContextCompat.getColor(context, R.color.commonColorAccent));
        playheadPaint.setStyle(Paint.Style.STROKE);
        playheadPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint accentFillPaint = new Paint();
        accentFillPaint.setColor(ContextCompat.getColor(context, R.color.commonColorAccent));
        accentFillPaint.setStyle(Paint.Style.FILL);
        accentFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint textFillPaint = new Paint();
        textFillPaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextPrimary));
        textFillPaint.setStyle(Paint.Style.FILL);
        textFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextPrimary));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAlpha(64);
        activeGridPaint = new Paint();
        activeGridPaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextSecondary));
        activeGridPaint.setStyle(Paint.Style.STROKE);
        tickPaint = new Paint();
        tickPaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextPrimary));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint secondaryTickPaint = new Paint();
        secondaryTickPaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextSecondary));
        secondaryTickPaint.setStyle(Paint.Style.STROKE);
        secondaryTickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint();
        handlePaint.setColor(ContextCompat.getColor(context, R.color.commonColorTextPrimary));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        edgeHandlePaint = new Paint();
        edgeHandlePaint.setColor(ContextCompat.getColor(context, R.color.commonColorAccent));
        edgeHandlePaint.setStyle(Paint.Style.STROKE);
        edgeHandlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        edgeHandlePaint.setStrokeCap(Paint.Cap.ROUND);
        // This view is passed as the listener because it implements the scale, double-tap and
        // gesture interfaces.
        initGestureDetectors(context, this, this);
        initTouchListener(context, this);
        float f = context.getResources().getDisplayMetrics().density;
        itemSpacing = 2.0f * f;
        padding = 4 * f;
        snap_tolerance = 8 * f;
        grabWidth = 32 * f;
        playheadPaint.setStrokeWidth(itemSpacing);
        gridPaint.setStrokeWidth(1.0f * f);
        activeGridPaint.setStrokeWidth(1.0f * f);
        tickPaint.setStrokeWidth(1.0f * f);
        secondaryTickPaint.setStrokeWidth(1.0f * f);
        handlePaint.setStrokeWidth(f * 2.5f);
        edgeHandlePaint.setStrokeWidth(2.5f * f);
        // A quarter of grabWidth, so 16 px at density 2.
        grabSlop = grabWidth / 4.0f;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger up, a finished drag or trim is reported before the gesture state is cleared.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragItem != null || trimItem != null) {
                var observer = this.observer;
                if (observer != null) {
                    var selectedItem = dragItem;
                    // A drag takes precedence; the second argument is true only for a trim, and
                    // trimStart names the trimmed edge.
                    var item = (selectedItem != null) ? selectedItem : trimItem;
                    Objects.requireNonNull(item);
                    observer.resizeItem(item, trimItem != null, trimStart);
                }
            }
            // A refresh is requested here only while no fling timer is active.
            if (flingTimer == null) {
                var observer2 = this.observer;
                if (observer2 != null) {
                    observer2.refresh();
                }
            }

            // Clearing the state ends snapping and hides the snap lines on the next draw.
            dragItem = null;
            snapTime = null;
            snapTimes = null;
            trimItem = null;
            pressedItem = null;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TrackItem item = dragItem;
            if (item != null) {
                if (canDragHorizontal) {
                    var rx = event.getX();
                    // Pixel movement since the last event becomes ms: 3 px at pixToMs 10 is 30 ms.
                    var dx = (long) ((rx - lastTouchX) * pixToMs);
                    // A held snap offset is added back, so movement absorbed while snapped still
                    // counts.
                    long lastSnap = snapTime != null ? snapTime : 0;
                    var snap = findNearestSnap(dx + lastSnap);
                    // With no snap, the item moves by dx plus any held offset. On first reaching a
                    // snap, the shift lands the edge on the point: start 1000, dx 40 and snap
                    // point 1050 give snap -10 and shift 50, so the start becomes 1050. While
                    // still snapped, the shift is 0 and the item stays put.
                    long shift = snap == null ? dx + lastSnap :
                            snapTime == null ? dx - snap : 0;
                    snapTime = snap;
                    // rebaseTimeline runs only after a real move, since a shift can change the
                    // earliest start or push an item before zero.
                    if (shift != 0) {
                        var provider = getMProvider();
                        if (provider != null)
                            provider.setItemStart(item, item.getStartTime() + shift);
                        rebaseTimeline();
                    }
                }
                if (canDragVertical) {
                    // Vertical travel collects here. Once it passes one row height (the item's
                    // zoom), setItemEnabled is called, with true downward and false upward, and
                    // the row height is taken off only when that call returns true; with zoom 40,
                    // an offset of 45 becomes 5.
                    dragOffsetY += event.getY() - lastTouchY;
                    var provider = getMProvider();
                    if (dragOffsetY > item.getZoom() && provider != null && provider.setItemEnabled(item, true)) {
                        dragOffsetY -= item.getZoom();
                    } else if (dragOffsetY < -item.getZoom() && provider != null && provider.setItemEnabled(item, false)) {
                        dragOffsetY += item.getZoom();
                    }
                }
                // Deltas are per event, so the last position is updated after every handled move.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
            }

            // Trimming uses the same snap arithmetic as dragging, but findNearestSnap tests only
            // the trimmed edge.
            var ti = trimItem;
            if (ti != null) {
                var rx = event.getX();
                var dx = (long) ((rx - lastTouchX) * pixToMs);
                long lastSnap = snapTime != null ? snapTime : 0;
                var snap = findNearestSnap(dx + lastSnap);
                long shift = snap == null ? dx + lastSnap :
                        snapTime == null ? dx - snap : 0;
                snapTime = snap;
                if (shift != 0) {
                    // A start trim moves the start by shift and passes the duration minus shift to
                    // setItemEnd: start 1000, duration 500 and shift 100 give start 1100 and 400.
                    if (trimStart) {
                        var provider = getMProvider();
                        if (provider != null)
                            provider.setItemStart(ti, ti.getStartTime() + shift);
                        provider = getMProvider();
                        if (provider != null)
                            provider.setItemEnd(ti, ti.getDuration() - shift);
                    } else {
                        // An end trim leaves the start alone and passes the duration plus shift.
                        var provider = getMProvider();
                        if (provider != null) provider.setItemEnd(ti, ti.getDuration() + shift);
                    }
                    rebaseTimeline();
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
            }
        }
        // Every event is also passed on to the superclass.
        return super.onTouchEvent(event);
    }

    /**
     * Stops and drops the fling timer, so a later finger up asks for a refresh again and onFling
     * creates a new Timer.
     */
    public final void cancelFling() {
        var timer = flingTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        flingTimer = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any fling once the view leaves the window.
        cancelFling();
    }

    /**
     * Shifts every item so the earliest starts at time zero, moving the cursor, view window and
     * snap times along with it. Then pulls a cursor that lies past the project duration back to
     * it. Example: earliest start 2000 and cursor 1500 give x 1500, so the cursor and window move
     * back 1500 (the cursor lands on 0) while items and snap times move back 2000; taking the
     * smaller value keeps the cursor from going negative.
     */
    public final void rebaseTimeline() {
        var provider = this.provider;
        if (provider != null) {
            var minStart = new Ref.ObjectRef<Long>();

            // Set min item start to rebase timeline
            provider.forEachItem(new ProjectView$MinStartCollector(minStart));
            if (minStart.element != null) {
                // Nothing shifts when the earliest start is already zero.
                if (minStart.element != 0) {
                    long cursor = provider.getCursor();
                    long x = Math.min(cursor, minStart.element);
                    if (x != 0) {
                        moveCursor(provider.getCursor() - x);
                        viewStart -= x;
                        viewEnd -= x;
                    }
                    // Local Function1 that subtracts the captured minimum from each item's start.
                    final class ItemStartShifter extends Lambda implements Function1 {
                        ItemStartShifter() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object it) {
                            var item = (TrackItem) it;
                            var provider = ProjectView.this.getMProvider();
                            if (provider != null) {
                                provider.setItemStart(item, item.getStartTime() - ((Number) minStart.element).longValue());
                            }

                            return Unit.INSTANCE;
                        }
                    }
                    provider.forEachItem(new ItemStartShifter());
                    // Rebase the timeline snap points, if any
                    var times = snapTimes;
                    Set<Long> items = null;
                    if (times != null) {
                        var items2 = new ArrayList<Long>(CollectionsKt.collectionSizeOrDefault(times, 10));
                        for (Long item : times) {
                            long s = item.longValue();
                            Long startTime = minStart.element;
                            items2.add(s - startTime.longValue());
                        }
                        items = CollectionsKt.toSet(items2);
                    }
                    snapTimes = items;
                }
            }
            // Pull the cursor back when it lies past the end of the project
            long overDuration = provider.getCursor() - provider.getDuration();
            // Example: cursor 6000 with duration 5000 moves the cursor and the window back 1000.
            if (overDuration > 0) {
                moveCursor(provider.getCursor() - overDuration);
                viewStart -= overDuration;
                viewEnd -= overDuration;
            }
        }
    }

    /**
     * Sets the provider's cursor, then tells the observer to seek there; no clamping happens here,
     * and scrollBy clamps to 0..duration before calling.
     */
    public final void moveCursor(long cursor) {
        var provider = this.provider;
        if (provider != null) {
            provider.setCursor(cursor);
        }
        var observer = this.observer;
        if (observer != null) {
            observer.seekTo(cursor);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        var e = event;
        ProjectObserver observer = this.observer;
        if (observer == null)
            return false;
        // The hit-tested item, which may be null, goes to removeItem and its result is returned;
        // without an observer the tap is not handled.
        return observer.removeItem(itemAt(e));
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Any touch down stops a running fling.
        cancelFling();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
        // Flings slower than 1500 px/s in X are consumed without starting motion.
        if (Math.abs(velocityX) < 1500.0f) {
            return true;
        }
        var timer = flingTimer;
        if (timer == null) {
            flingTimer = new Timer();
        } else {
            timer.cancel();
            timer.purge();
        }
        // Each step scrolls by -3% of the fling velocity: 2000 px/s becomes -60 px, moving the
        // cursor against the fling direction.
        flingVelocity = velocityX * (-0.03f);
        scrollBy(flingVelocity, 0.0f);
        timer = flingTimer;
        Objects.requireNonNull(timer);
        // The refresh task first runs after 30 ms, then every 30 ms on the timer's own thread.
        timer.schedule(new ProjectRefreshTask(this), 30L, 30L);
        return true;
    }

    /**
     * Returns the signed distance in ms from the moved item's trial edge to the nearest snap
     * point, or null when that distance exceeds snap_tolerance on screen. timeDelta is the trial
     * movement; a drag tests both edges, a trim only the trimmed one. Snap times outside
     * viewStart..viewEnd are ignored, the cursor is always a candidate, and on a tie the first one
     * found stays. Example: at msToPix 0.1, a 60 ms gap is 6 px, within a 16 px tolerance.
     */
    public final Long findNearestSnap(long timeDelta) {
        var source = dragItem;
        if (source == null) {
            source = trimItem;
            // With neither item set, requireNonNull throws a NullPointerException.
            Objects.requireNonNull(source);
        }
        var it = source;
        var dragging = Objects.equals(it, dragItem);
        var newStart = it.getStartTime() + timeDelta;
        var newEnd = it.getDuration() + newStart;
        // Smallest signed distance from the item's moved edges to a snap point
        long min = (long) 9223372036854775807L;
        if (snapTimes != null) {
            for (var snapTime : snapTimes) {
                if (!(snapTime.longValue() > viewEnd) && !(viewStart > snapTime.longValue())) {
                    if (dragging || trimStart) {
                        var delta = newStart - snapTime.longValue();
                        if (Math.abs(delta) < Math.abs(min)) {
                            min = delta;
                        }
                    }
                    if (dragging || !trimStart) {
                        var delta = newEnd - snapTime.longValue();
                        if (Math.abs(delta) < Math.abs(min)) {
                            min = delta;
                        }
                    }
                }
            }
        }
        var provider = this.provider;
        if (provider != null) {
            long cursor = provider.getCursor();

            if (dragging || trimStart) {
                long delta = newStart - cursor;
                if (Math.abs(delta) < Math.abs(min)) {
                    min = delta;
                }
            }
            if (dragging || !trimStart) {
                long delta = newEnd - cursor;
                if (Math.abs(delta) < Math.abs(min)) {
                    min = delta;
                }
            }
        }
        // The test is made in pixels, so the ms window narrows as zoom grows; Long.MAX_VALUE, left
        // when no candidate exists, always fails it.
        boolean tolerance = Math.abs(min * msToPix) <= snap_tolerance;
        return tolerance ? Long.valueOf(min) : null;
    }

    /**
     * Converts the touch to timeline ms and content y, then lets ItemHitTester walk the rows from
     * top 0: viewStart 5000, x 100 and pixToMs 10 give 6000 ms. Returns null when nothing is hit
     * or there is no provider.
     */
    public final TrackItem itemAt(MotionEvent motionEvent) {
        var pointX = viewStart + (motionEvent.getX() * pixToMs);
        var pointY = motionEvent.getY() + scrollY;
        var rowTop = new Ref.FloatRef();
        var itemVal = new Ref.ObjectRef<TrackItem>();
        var provider = this.provider;
        if (provider != null) {
            provider.forEachItem(
                    new ProjectView$ItemHitTester(itemVal, pointY, rowTop, pointX, this));
        }
        return itemVal.element;
    }

    /**
     * Scrolls the rows by dy pixels and moves the cursor by dx pixels converted to ms, then
     * recentres the window and sends render settings. Does nothing while the duration is zero or
     * there is no provider. scrollY stays within 0..max(contentHeight - viewHeight, 0), so 800 px
     * of rows in a 600 px view allow 0..200; the cursor is clamped to 0..duration.
     */
    public final void scrollBy(float dx, float dy) {
        long oldCursor;
        long dur;
        var provider = this.provider;
        oldCursor = (provider == null) ? 0 : provider.getCursor();
        provider = this.provider;
        dur = (provider == null) ? 0 : provider.getDuration();
        if (dur <= 0)
            return;
        scrollY += dy;
        scrollY = Math.max(scrollY, 0.0f);

        var heightDelta = Math.max(contentHeight - viewHeight, (float) 0);
        scrollY = Math.min(scrollY, heightDelta);
        var newCursor = oldCursor + (long) (pixToMs * dx);
        newCursor = Math.max(newCursor, 0);
        newCursor = Math.min(newCursor, dur);
        moveCursor(newCursor);
        // updateViewport must follow moveCursor, since it recentres the window on the new cursor.
        updateViewport(null, false);
        var obs = observer;
        if (obs != null) {
            var viewRange = viewEnd - viewStart;
            obs.updateRenderSettings(newCursor, dur, contentHeight, (int) scrollY, viewRange, (int) viewHeight, scaling);
        }
    }

    /**
     * Returns the track data of a visible row under the cursor time, or null with no provider or
     * no match; when several rows match, the lowest row wins.
     */
    public final TrackData getLastVisible() {
        Long cursor;
        var provider = this.provider;
        if (provider == null) {
            cursor = null;
        } else {
            cursor = provider.getCursor();
        }
        // Use the cursor position to find the track at that time
        if (cursor == null)
            return null;
        long timeToFind = cursor.longValue();

        var result = new Ref.ObjectRef<TrackData>();
        // Row tops start at zero, matching the stacking in itemAt.
        var yPos = new Ref.FloatRef();

        var provider2 = this.provider;
        if (provider2 != null)
            provider2.forEachItem(new ProjectView$TrackAtTimeFinder(yPos, this, timeToFind, result));
        return result.element;
    }

    public final ProjectObserver getMObserver() {
        return observer;
    }

    public final ProjectProvider getMProvider() {
        return provider;
    }

    public final float getMsToPix() {
        return msToPix;
    }

    public final float getPixToMs() {
        return pixToMs;
    }

    public final long getViewTimeL() {
        return viewStart;
    }

    public final long getViewTimeR() {
        return viewEnd;
    }

    /**
     * A long press on an item starts either an edge trim or a drag. A trim needs isLocked to be
     * true and the touch within trimGrabTime ms of an edge: with duration 2000 and trimGrabTime
     * 320, offset 100 trims the start, 1800 trims the end, and 1000 falls through to dragging. The
     * start zone is checked first, so it wins where the zones overlap on short items.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        final TrackItem item = itemAt(event);
        if (item != null) {

            if (item.isLocked()) {
                var cutStart = viewStart + (event.getX() * pixToMs) - item.getStartTime();
                if (cutStart >= 0) {
                    if (cutStart <= trimGrabTime) {
                        trimItem = item;
                        trimStart = true;
                    } else if (cutStart <= item.getDuration() && cutStart >= item.getDuration() - trimGrabTime) {
                        trimItem = item;
                        trimStart = false;
                    }
                    if (trimItem != null) {
                        var provider = getMProvider();
                        // Snap points come from getSelectedIds for this item, and moveItem gets
                        // true as its second argument to mark a trim.
                        snapTimes = provider != null ? provider.getSelectedIds(item) : null;
                        var observer = getMObserver();
                        if (observer != null)
                            observer.moveItem(item, true, trimStart);
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        // Returning here keeps a trim from also becoming a drag.
                        return;
                    }
                }
            }
            // isVisible gates horizontal and isSelected vertical dragging; with both false, no
            // drag starts.
            canDragHorizontal = item.isVisible();
            canDragVertical = item.isSelected();
            if (canDragHorizontal || canDragVertical) {
                dragItem = item;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Vertical travel counts from this press.
                dragOffsetY = 0.0f;
                var observer = getMObserver();
                if (observer != null)
                    observer.moveItem(item, false, false);
                var provider = getMProvider();
                snapTimes = provider != null ? provider.getSelectedIds(item) : null;
                invalidate();
            }
        }
    }

    /**
     * Multiplies the provider's zoom by the pinch factor and, if setZoom accepts it, scrolls by
     * how far the focus moved since the last event. scrollBy's call to updateViewport is where the
     * new zoom reaches msToPix. A rejected zoom leaves the stored focus unchanged, and the event
     * still counts as handled.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        var provider = this.provider;
        if (provider != null) {
            boolean success;
            var scaleFactor = detector.getScaleFactor();
            var provider2 = this.provider;
            var zoom = scaleFactor * (provider2 == null ? 1.0f : provider2.getZoom());
            success = provider.setZoom(zoom);
            if (!success)
                return true;
            scrollBy(pinchFocusX - detector.getFocusX(), pinchFocusY - detector.getFocusY());
            pinchFocusX = detector.getFocusX();
            pinchFocusY = detector.getFocusY();
        }
        return true;
    }

    /**
     * Refuses to pinch while dragging or trimming, or when the provider reports zero duration;
     * returning false stops the detector recognising this gesture. On start, it records the focus
     * and sends render settings with scaling true.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Without a provider this stays false, so pinching is allowed.
        var durationIsZero = false;
        if (dragItem == null && trimItem == null) {
            var provider = this.provider;
            if (provider != null) {
                durationIsZero = provider.getDuration() == 0;
            }
            if (!durationIsZero) {
                pinchFocusX = detector.getFocusX();
                pinchFocusY = detector.getFocusY();
                scaling = true;
                long cursor;
                var provider2 = this.provider;
                cursor = (provider2 == null) ? 0 : provider2.getCursor();
                provider2 = this.provider;
                var oldDur = (provider2 == null) ? 0 : provider2.getDuration();
                var obs = this.observer;
                if (obs != null)
                    obs.updateRenderSettings(cursor, oldDur, contentHeight, (int) scrollY, viewEnd - viewStart, (int) viewHeight, scaling);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears scaling and resends render settings so the observer sees that the pinch has ended.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
        var v = (provider == null) ? 0 : provider.getCursor();
        var provider2 = provider;
        var oldDur = (provider2 == null) ? 0 : provider2.getDuration();
        var obs = this.observer;
        if (obs != null)
            obs.updateRenderSettings(v, oldDur, contentHeight, (int) scrollY, viewEnd - viewStart, (int) viewHeight, scaling);
    }

    /**
     * Returns false only when the provider reports zero duration; with no provider, scrollBy still
     * runs but returns early.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float dx, float dy) {
        var provider = this.provider;
        if (provider != null) {
            if (provider.getDuration() == 0)
                return false;
        }
        scrollBy(dx, dy);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        // Remembers the pressed item, or null; the view redraws only when an item was hit.
        var itemAt = itemAt(event);
        pressedItem = itemAt;
        if (itemAt != null)
            invalidate();
    }

    /**
     * The tap is handled only when an item is hit and isItemSelected returns true; no observer or
     * a null result counts as false.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        var item = itemAt(event);
        boolean selected = false;
        if (item != null) {
            var observer = getMObserver();
            var observerResult = observer == null ? null : observer.isItemSelected(item);
            if (observerResult != null)
                selected = observerResult.booleanValue();
        }
        return selected;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Puts the playhead at half the new width (1080 px gives 540), rebases, recomputes the window
     * for the new size, then sends render settings and asks for a refresh.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        playheadX = w / 2.0f;
        rebaseTimeline();
        updateViewport(null, false);
        var provider = this.provider;
        var cursor = provider == null ? 0 : provider.getCursor();
        provider = this.provider;
        var dur = provider == null ? 0 : provider.getDuration();
        var obs = this.observer;
        if (obs != null)
            obs.updateRenderSettings(cursor, dur, contentHeight, (int) scrollY, viewEnd - viewStart, (int) viewHeight, scaling);
        obs = this.observer;
        if (obs != null)
            obs.refresh();
    }

    public final void setMObserver(ProjectObserver observer) {
        this.observer = observer;
    }

    public final void setMProvider(ProjectProvider provider) {
        this.provider = provider;
    }

    // Recomputes the visible time range around the cursor from the provider's zoom
    public final void updateViewport(Integer newScroll, boolean refresh) {
        var oldXRef = provider == null ? 0 : provider.getCursor();
        var oldMaxRef = provider != null ? provider.getDuration() : 0;
        var oldMsToPixRef = provider != null ? provider.getZoom() : null;
        // Without a provider, the previous msToPix is kept.
        msToPix = oldMsToPixRef != null ? oldMsToPixRef : msToPix;
        pixToMs = 1.0f / msToPix;
        // The window spans playheadX worth of ms on each side of the cursor: cursor 10000,
        // playheadX 540 and zoom 0.1 give pixToMs 10, diff 5400 and a window of 4600..15400, so
        // the cursor is drawn under the playhead.
        var diff = (long) (playheadX * pixToMs);
        viewStart = oldXRef - diff;
        viewEnd = diff + oldXRef;
        // A null newScroll keeps the current scrollY.
        scrollY = newScroll != null ? (float) newScroll : scrollY;
        // grabWidth converted to ms: 64 px at pixToMs 10 is 640 ms, so the trim zones keep a fixed
        // on-screen width.
        trimGrabTime = (long) (grabWidth * pixToMs);
        var obs = observer;
        // Render settings and the refresh go out only when refresh is true; invalidate always
        // runs.
        if (refresh) {
            if (obs != null)
                obs.updateRenderSettings(oldXRef, oldMaxRef, contentHeight, (int) scrollY, viewEnd - viewStart, (int) viewHeight, scaling);
            obs = observer;
            if (obs != null)
                obs.refresh();
        }
        invalidate();
    }

    /**
     * Hands ClipRowDrawer the canvas and two refs for each row, then reads totalHeight as the new
     * content height and dragTop as the dragged row's top. Draws the dragged item lifted with a
     * shadow, then the snap lines inside the window, then the playhead.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        var totalHeight = new Ref.FloatRef();
        var dragTop = new Ref.FloatRef();
        int height = contentHeight;
        var provider = this.provider;
        if (provider != null) {
            provider.forEachItem(
                    new ClipRowDrawer(this, totalHeight, canvas, dragTop)
            );
        }
        // Adding dragOffsetY makes the lifted row follow the finger between setItemEnabled steps.
        dragTop.element += dragOffsetY;
        TrackItem dragItem = this.dragItem;

        if (dragItem != null) {
            if (dragTop.element >= scrollY ||
                    (dragItem != null && (dragTop.element + dragItem.getZoom() >= scrollY))) {

                // The left edge is the item's start in pixels from viewStart plus padding; the
                // shadow is drawn first, then the background, the track and the translucent
                // selection on top.
                var left = (float) ((padding + (float) (dragItem.getStartTime() - viewStart)
                        * msToPix));
                var top = (float) (padding + dragTop.element - scrollY);
                var right = (float) (left + (float) (dragItem.getDuration() * msToPix));
                var pad_bottom = (float) (top + dragItem.getZoom());
                canvas.drawRect(left, top, right, pad_bottom, shadowPaint);
                canvas.drawRect(left - padding, top - padding, right - padding, pad_bottom - padding, backgroundPaint);
                dragItem.drawTrack(canvas, top - padding, viewStart, viewEnd, (float) pixToMs, msToPix, scaling, true);
                canvas.drawRect(left - padding, top - padding, right - padding, pad_bottom - padding, selectionPaint);
            }
        }
        // When the rows grew taller, another draw is requested with the new height.
        contentHeight = (int) totalHeight.element;
        if (contentHeight > height) {
            invalidate();
        }
        var times = snapTimes;
        if (times != null) {
            for (Long snap : times) {
                long time = snap.longValue();
                if (!(time < viewStart || time > viewEnd)) {
                    // A time maps to x as (time - viewStart) * msToPix; with the window built
                    // around the cursor, the cursor maps to playheadX, for example (10000 - 4600)
                    // * 0.1 = 540.
                    float x = (float) ((time - viewStart) * msToPix);
                    TrackItem trimItem = this.trimItem;
                    // Snap points on the edges of the item being moved or trimmed are highlighted
                    boolean onEdge = (dragItem != null && dragItem.getStartTime() == time)
                            || (dragItem != null && dragItem.getStartTime() + dragItem.getDuration() == time)
                            || (trimItem != null && trimItem.getStartTime() == time && trimStart)
                            || (trimItem != null && trimItem.getStartTime() + trimItem.getDuration() == time && !trimStart);
                    canvas.drawLine(x, 0 * 1.0f, x, viewHeight, onEdge ? activeGridPaint : gridPaint);
                }
            }
        }
        canvas.drawLine(playheadX, 0f, playheadX, viewHeight, playheadPaint);
    }
}

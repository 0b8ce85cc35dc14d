/*
 * Draws over the EffectTrackView background: a horizontal axis at half height, then one polyline
 * per listed parameter index. Each line starts at time zero from the parameter's value in
 * effectInfo, or 0 when there is none. It then visits every timestamp entry that holds a value for
 * that index, in the map's iteration order, and runs flat to the track duration. valueToY turns
 * values into heights above the axis, halved for indices in flaggedIndices. Changing data through
 * the setters does not trigger a redraw.
 */
package com.solsabex.app2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solsabex.app2.core.EffectInfo;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import app.ui.picker.EffectTrackView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import res.Styleables;

/** Draws per-param value timelines for effect parameters. */
public final class EffectParamValueView extends EffectTrackView {
    @NonNull public Paint axisPaint;
    @NonNull public Paint segmentPaint;
    /**
     * Timestamp in ms mapped to a map of parameter index to value; onDraw joins entries in
     * iteration order, so only a map ordered by ascending key yields a left-to-right line.
     */
    @Nullable public Map<Long, ? extends HashMap<Integer, Long>> sortedTimestamps;
    @NonNull public List<Integer> paramIndices = EmptyList.INSTANCE;
    @NonNull public Set<Integer> flaggedIndices = EmptySet.INSTANCE;
    @Nullable public EffectInfo effectInfo;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw time axis
        canvas.drawLine(
                getMBackRect().left, getMHeight2(), getMBackRect().right, getMHeight2(), axisPaint
        );

        // Draw value traces
        for (int idx: paramIndices) {
            boolean scaleParam = flaggedIndices.contains(idx);

            // Get initial value
            Long value = null;
            // A missing effectInfo or parameter collection leaves value null, so the line starts
            // on the axis.
            if (effectInfo != null && effectInfo.getMParameters() != null) {
                value = effectInfo.getMParameters().get(idx);
            }

            float y0 = valueToY(value != null ? value : 0, getMHeight2(), scaleParam);
            float x0 = msToX(0);

            // Draw segments
            if (sortedTimestamps != null) {
                for (Map.Entry<Long, ? extends HashMap<Integer, Long>> timestamp : sortedTimestamps.entrySet()) {
                    Long v = timestamp.getValue().get(idx);
                    // Timestamps without this index are skipped, so the segment jumps straight
                    // from the previous point to the next one holding a value, and the final flat
                    // segment to the duration starts from the last such point.
                    if (v == null)
                        continue;
                    float x1 = msToX(timestamp.getKey());
                    float y1 = valueToY(v, getMHeight2(), scaleParam);

                    canvas.drawLine(x0, y0, x1, y1, segmentPaint);
                    x0 = x1;
                    y0 = y1;
                }
            }
            // Draw limit line
            canvas.drawLine(x0, y0, msToX(getMDuration()), y0, segmentPaint);
        }
    }

    // The parameter screen's names: scale is the track's ms-to-pixel factor, data the timestamps.
    public final float getScale() {
        return getMMsToPix();
    }

    @Nullable
    public final Map<Long, ? extends HashMap<Integer, Long>> getData() {
        return this.sortedTimestamps;
    }

    public final void setData(@Nullable Map<Long, ? extends HashMap<Integer, Long>> data) {
        // Delegates without calling invalidate; the new data appears only on the next redraw.
        setSortedTimestamps(data);
    }

    // Sets parameter values keyed by timestamp, in chronological order
    public final void setSortedTimestamps(@Nullable Map<Long, ? extends HashMap<Integer, Long>> sortedTimestamps) {
        this.sortedTimestamps = sortedTimestamps;
    }

    // Maps a value spanning the int range to a y coordinate above the axis
    public final float valueToY(long value, float height, boolean scaleParam) {
        double half = 0.5;
        // Scales value against Integer.MAX_VALUE and subtracts it from the axis height, so 0 lands
        // on the axis, positive values rise and negative ones fall below it. With height 100 and
        // value 1073741823 (about half of MAX_VALUE), y is about 50, or about 75 for a flagged
        // parameter.
        return height - (float) (height * (scaleParam ? half : 1.0) * value / Integer.MAX_VALUE);
    }

    public EffectParamValueView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        segmentPaint = new Paint();
        segmentPaint.setStyle(Paint.Style.STROKE);

        TypedArray array = getContext().obtainStyledAttributes(
                attrs, Styleables.EffectParamValueView, 0, 0);

        // Styled slots: 0 axis color, 1 axis width (default 1), 2 background color, 3 segment
        // color, 4 segment width (default 2); colors default to 0, which is fully transparent.
        getMPaintBack().setColor(array.getColor(2, 0));
        axisPaint.setColor(array.getColor(0, 0));
        segmentPaint.setColor(array.getColor(3, 0));

        axisPaint.setStrokeWidth(array.getDimension(1, 1f));
        segmentPaint.setStrokeWidth(array.getDimension(4, 2f));

        array.recycle();
    }
}

package com.solsabex.app2.effects.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.TrackData;

import java.util.ArrayList;
import java.util.HashSet;

import app.effects.ui.EffectAnchorSource;

/**
 * Frame view that shows the anchors other tracks provide (a dot per anchor, at the anchor track's
 * horizontal/vertical parameters) and lets the user pick one by tapping it. Anchor positions are
 * normalized to [-1, 1] around the image centre, like the anchor move tool's cursor.
 */
public class EffectVideoAnchorDrawView extends EffectVideoFrameView {

    /** Told when the user changes the selected anchors by tapping. */
    public interface AnchorSelectionListener {
        void onAnchorSelectionChanged(ArrayList<EffectAnchorSource> anchors, HashSet<Integer> selected);
    }

    public ArrayList<EffectAnchorSource> anchors = new ArrayList<>();
    /** One normalized position per anchor, at positionOffset; refreshed by refreshAnchorOffsets. */
    public ArrayList<PointF> anchorOffsets = new ArrayList<>();
    public HashSet<Integer> selectedAnchors = new HashSet<>(1);
    /** Position within the edited track (its start is 0). */
    public long positionOffset;
    public AnchorSelectionListener mAnchorObserver;

    /** Image centre and half size in view pixels, from the last draw. Half sizes start at 1. */
    public float centerX;
    public float centerY;
    public float halfWidth = 1.0F;
    public float halfHeight = 1.0F;

    public final Paint anchorDotPaint;
    public final Paint selectedDotPaint;
    public final float anchorRadius;

    public EffectVideoAnchorDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.anchorDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.anchorDotPaint.setStyle(Paint.Style.STROKE);
        this.anchorDotPaint.setColor(ContextCompat.getColor(context, com.SolsaBex.APP2.R.color.commonColorAccent));
        this.anchorDotPaint.setStrokeWidth(context.getResources().getDimension(com.SolsaBex.APP2.R.dimen.effect_move_connect_stroke));
        this.selectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedDotPaint.setStyle(Paint.Style.FILL);
        this.selectedDotPaint.setColor(ContextCompat.getColor(context, com.SolsaBex.APP2.R.color.commonColorAccent));
        this.anchorRadius = context.getResources().getDimension(com.SolsaBex.APP2.R.dimen.effect_move_connect_radius) * 2.0F;
    }

    public EffectVideoAnchorDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final int getSelectedAnchorsCount() {
        return this.selectedAnchors.size();
    }

    /** The position of the n-th selected anchor (selection order is that of the set). */
    public final PointF getSelectedOffset(int n) {
        int i = 0;
        for (Integer index : this.selectedAnchors) {
            if (i++ == n) {
                if (index != null && index >= 0 && index < this.anchorOffsets.size()) {
                    return new PointF(this.anchorOffsets.get(index).x, this.anchorOffsets.get(index).y);
                }
                break;
            }
        }
        return new PointF(0.0F, 0.0F);
    }

    /** Selects only the anchor at index, without telling the listener (the value is already stored). */
    public final void selectSingleAnchor(int index) {
        this.selectedAnchors.clear();
        this.selectedAnchors.add(index);
        invalidate();
    }

    /**
     * Reads each anchor track's position parameters at the same moment of the timeline: the
     * edited track's start plus positionOffset, taken relative to the anchor track's start.
     * Values are stored scaled to Integer.MAX_VALUE.
     */
    public final void refreshAnchorOffsets(TrackData trackData) {
        long time = trackData.getMPosition() + this.positionOffset;
        this.anchorOffsets.clear();
        for (EffectAnchorSource anchor : this.anchors) {
            PointF offset = new PointF();
            EffectInfo info = anchor.mTrackData.getMEffectInfo();
            if (info != null) {
                long local = time - anchor.mTrackData.getMPosition();
                float scale = Integer.MAX_VALUE;
                offset.x = info.getTimeStampValue(local, anchor.mParamIndexH) / scale;
                offset.y = info.getTimeStampValue(local, anchor.mParamIndexV) / scale;
            }
            this.anchorOffsets.add(offset);
        }
        invalidate();
    }

    @Override
    public void drawAnchors(Canvas canvas, RectF rect) {
        super.drawAnchors(canvas, rect);
        this.centerX = rect.centerX();
        this.centerY = rect.centerY();
        this.halfWidth = Math.max(rect.width() * 0.5F, 1.0F);
        this.halfHeight = Math.max(rect.height() * 0.5F, 1.0F);
        for (int i = 0; i < this.anchorOffsets.size(); i++) {
            PointF offset = this.anchorOffsets.get(i);
            float x = this.centerX + offset.x * this.halfWidth;
            float y = this.centerY + offset.y * this.halfHeight;
            canvas.drawCircle(x, y, this.anchorRadius,
                    this.selectedAnchors.contains(i) ? this.selectedDotPaint : this.anchorDotPaint);
        }
    }

    /**
     * A tap on an anchor dot selects that anchor alone; a tap on the selected one clears the
     * selection. Taps elsewhere keep the usual handling.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int hit = -1;
        float best = Float.MAX_VALUE;
        float area = this.anchorRadius * 2.0F;
        for (int i = 0; i < this.anchorOffsets.size(); i++) {
            PointF offset = this.anchorOffsets.get(i);
            float dx = Math.abs(e.getX() - (this.centerX + offset.x * this.halfWidth));
            float dy = Math.abs(e.getY() - (this.centerY + offset.y * this.halfHeight));
            if (dx <= area && dy <= area && dx + dy < best) {
                best = dx + dy;
                hit = i;
            }
        }
        if (hit < 0) {
            return super.onSingleTapUp(e);
        }
        if (this.selectedAnchors.contains(hit)) {
            this.selectedAnchors.clear();
        } else {
            this.selectedAnchors.clear();
            this.selectedAnchors.add(hit);
        }
        invalidate();
        AnchorSelectionListener listener = this.mAnchorObserver;
        if (listener != null) {
            listener.onAnchorSelectionChanged(this.anchors, this.selectedAnchors);
        }
        return true;
    }
}

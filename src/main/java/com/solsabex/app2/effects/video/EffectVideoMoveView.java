/*
 * Draws on top of the anchors painted by its parent view: a frame around the last drawn
 * foreground, a line from its center to the first selected anchor, and a filled dot at that
 * center. Nothing extra appears until at least one anchor is selected and the draw rect is
 * non-empty. All three paints use the accent color. The stroke widths and the dot radius come from
 * dimension resources.
 */
package com.solsabex.app2.effects.video;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.LinkedHashMap;

public class EffectVideoMoveView extends EffectVideoAnchorDrawView {
    public final Paint framePaint;
    public final Paint connectPaint;
    public final Paint anchorPaint;
    public final float connectRadius;

    @Override
    public void drawAnchors(Canvas canvas, RectF rect) {
        super.drawAnchors(canvas, rect);
        if (this.getSelectedAnchorsCount() >= 1) {
            RectF drawRect = this.getLastDrawRect();
            if (!drawRect.isEmpty()) {
                // Connect the frame center with the first selected anchor
                PointF kFrame = this.getSelectedOffset(0);
                // The offset is scaled by the half sizes and added to the center fields. For
                // example, offset (0.5, -1) with center (100, 50) and half sizes 100 and 50 gives
                // (150, 0).
                PointF anchor = new PointF(this.centerX + kFrame.x * this.halfWidth, this.centerY + kFrame.y * this.halfHeight);
                float centerX = drawRect.centerX();
                float centerY = drawRect.centerY();
                // The frame is drawn first, then the line, then the dot, so the dot covers the
                // line's end at the center.
                canvas.drawRect(drawRect, this.framePaint);
                canvas.drawLine(centerX, centerY, anchor.x, anchor.y, this.connectPaint);
                canvas.drawCircle(centerX, centerY, this.connectRadius, this.anchorPaint);
            }
        }
    }

    public EffectVideoMoveView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new LinkedHashMap<>();
        Paint paint = new Paint();
        // The frame and connector paints only stroke outlines, while the anchor paint below fills
        // the dot.
        paint.setColor(ContextCompat.getColor(context, com.SolsaBex.APP2.R.color.commonColorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimension(com.SolsaBex.APP2.R.dimen.effect_move_frame_stroke));
        this.framePaint = paint;
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, com.SolsaBex.APP2.R.color.commonColorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimension(com.SolsaBex.APP2.R.dimen.effect_move_connect_stroke));
        this.connectPaint = paint;
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, com.SolsaBex.APP2.R.color.commonColorAccent));
        paint.setStyle(Paint.Style.FILL);
        this.anchorPaint = paint;
        this.connectRadius = context.getResources().getDimension(com.SolsaBex.APP2.R.dimen.effect_move_connect_radius);
    }
}

/*
 * The foreground fixes the fitted picture rectangle, or the background does when there is no
 * foreground. Both bitmaps are drawn into that same rectangle, so a second picture of another
 * shape is stretched. toPicture and viewX/viewY convert between view pixels and the -1..1 picture
 * space through that rectangle, which is recomputed before every draw, touch and centre lookup.
 * The view never writes the points map itself, so a dragged point is drawn at its new place only
 * after the caller updates the points.
 */
package com.solsabex.app2.effects.merge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.SolsaBex.APP2.R;

import java.util.Collections;
import java.util.Map;

/**
 * Preview of the morph tool: the first picture (the current track's frame, foreground) over the
 * second (the other track's frame, background), each of which can be hidden, with the morph
 * points drawn on top. Points are in picture coordinates from -1 to 1 (0 = centre). A touch near
 * a point selects it and dragging moves it; both are reported to the listener.
 */
public class EffectMergeMorphView extends View {

    public interface Listener {
        /** id is null when the touch hit no point. */
        void onPointSelected(Long id);

        /** The point moved to point; done is true when the finger is lifted. */
        void onPointMoved(Long id, PointF point, boolean done);
    }

    private Bitmap foreground;
    private Bitmap background;
    private boolean showOne = true;
    private boolean showTwo = true;
    private Map<Long, PointF> points = Collections.emptyMap();
    /**
     * Stays set after the finger lifts; dragging holds the point only while a gesture is in
     * progress.
     */
    private Long selection;
    private Long dragging;
    private Listener listener;

    private final RectF imageRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 6 dp and hit radius is 24 dp, converted with the display density.
     */
    private final float radius;
    private final float touchRadius;

    public EffectMergeMorphView(Context context) {
        this(context, null);
    }

    public EffectMergeMorphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        touchRadius = 24 * density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xFF000000);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The first picture; drawn over the second. */
    public void setForeground(Bitmap bitmap) {
        foreground = bitmap;
        invalidate();
    }

    /** The second picture; drawn behind the first. */
    public void setBackground(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setShown(boolean one, boolean two) {
        showOne = one;
        showTwo = two;
        invalidate();
    }

    /** The points to draw, by id; the map is read at each draw. */
    public void setPoints(Map<Long, PointF> points) {
        // Null becomes an empty map, so the draw and hit loops need no null check.
        this.points = points != null ? points : Collections.<Long, PointF>emptyMap();
        invalidate();
    }

    public void setSelection(Long id) {
        selection = id;
        invalidate();
    }

    public Long getSelection() {
        return selection;
    }

    /** The point, in picture coordinates, under the centre of the view. */
    public PointF getCenterPoint() {
        updateImageRect();
        // Before layout the rectangle is empty and toPicture would divide by zero, so the picture
        // centre is returned instead.
        if (imageRect.width() <= 0 || imageRect.height() <= 0) return new PointF();
        return toPicture(getWidth() / 2f, getHeight() / 2f);
    }

    private Bitmap shape() {
        return foreground != null ? foreground : background;
    }

    /** The picture fitted inside the view, centred, keeping its aspect ratio. */
    private void updateImageRect() {
        Bitmap b = shape();
        float w = getWidth(), h = getHeight();
        if (b == null || b.getWidth() <= 0 || b.getHeight() <= 0) {
            imageRect.set(0, 0, w, h);
            return;
        }
        // The smaller of the two ratios makes the picture fit. A 1000x500 view and a 400x400
        // picture give scale min(2.5, 1.25) = 1.25, which is a 500x500 rectangle at (250, 0, 750,
        // 500).
        float scale = Math.min(w / b.getWidth(), h / b.getHeight());
        float iw = b.getWidth() * scale, ih = b.getHeight() * scale;
        imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
    }

    private PointF toPicture(float x, float y) {
        // With the rectangle above, x = 750 gives (750 - 500) / 250 = 1, and x = 900 gives 1.6,
        // which is clamped to 1, so a drag outside the picture stays on its edge.
        float px = (x - imageRect.centerX()) / (imageRect.width() / 2);
        float py = (y - imageRect.centerY()) / (imageRect.height() / 2);
        return new PointF(Math.max(-1f, Math.min(1f, px)), Math.max(-1f, Math.min(1f, py)));
    }

    private float viewX(PointF p) {
        // Inverse of toPicture, without clamping.
        return imageRect.centerX() + p.x * imageRect.width() / 2;
    }

    private float viewY(PointF p) {
        return imageRect.centerY() + p.y * imageRect.height() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateImageRect();
        // Recycled bitmaps are skipped, since drawing them throws.
        if (showTwo && background != null && !background.isRecycled()) {
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(background, null, imageRect, bitmapPaint);
        }
        if (showOne && foreground != null && !foreground.isRecycled()) {
            // Both shown: the first is half transparent so the second shows through.
            bitmapPaint.setAlpha(showTwo && background != null ? 128 : 255);
            canvas.drawBitmap(foreground, null, imageRect, bitmapPaint);
        }
        int accent = ContextCompat.getColor(getContext(), R.color.commonColorAccent);
        int normal = ContextCompat.getColor(getContext(), R.color.commonColorTextActionBar);
        for (Map.Entry<Long, PointF> e : points.entrySet()) {
            // Calling equals on the key handles a null selection, which marks no point.
            boolean selected = e.getKey().equals(selection);
            pointPaint.setColor(selected ? accent : normal);
            float x = viewX(e.getValue()), y = viewY(e.getValue());
            float r = selected ? radius * 1.5f : radius;
            canvas.drawCircle(x, y, r, pointPaint);
            canvas.drawCircle(x, y, r, outlinePaint);
        }
    }

    private Long hit(float x, float y) {
        Long best = null;
        // Starting from touchRadius limits hits to 24 dp; because of <=, a later point at the same
        // distance wins.
        float bestDistance = touchRadius;
        for (Map.Entry<Long, PointF> e : points.entrySet()) {
            float d = (float) Math.hypot(viewX(e.getValue()) - x, viewY(e.getValue()) - y);
            if (d <= bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateImageRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Long id = hit(event.getX(), event.getY());
                // A touch on empty space clears the selection and reports null.
                selection = id;
                dragging = id;
                if (listener != null) listener.onPointSelected(id);
                invalidate();
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (dragging != null) {
                    PointF p = toPicture(event.getX(), event.getY());
                    boolean done = event.getActionMasked() == MotionEvent.ACTION_UP;
                    Long id = dragging;
                    // Cleared before the listener runs, so a later move without a new down reports
                    // nothing.
                    if (done) dragging = null;
                    if (listener != null) listener.onPointMoved(id, p, done);
                    invalidate();
                }
                // Lifting fires performClick even when no point was dragged, for accessibility and
                // click listeners.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    Long id = dragging;
                    dragging = null;
                    // A cancelled drag ends at the point's position from the map, not the
                    // finger's, and is reported only while the map still holds that id.
                    PointF p = points.get(id);
                    if (listener != null && p != null) listener.onPointMoved(id, p, true);
                }
                return true;
            default:
                // Other actions, such as extra pointers, keep the default View handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Shows a draggable cursor icon over a zoomable image and reports where the user moves it. The
 * anchor is kept normalized, so -1 and 1 reach the image rect's edges. drawAnchors turns the
 * anchor into screen coordinates on each draw and caches the rect's half sizes and the cursor
 * position. onDown hit-tests against that cached position, onScroll moves the anchor while grabbed
 * and otherwise lets the image pan, and onTouchEvent ends the drag. The observer gets each move
 * with dragging true, then one last call with false.
 */
package com.solsabex.app2.effects.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.Lazy;

import java.util.LinkedHashMap;

import smooth.travel.common.mobile.ui.ZoomImageView;

import app.effect.params.AnchorRadiusProvider;
import app.effect.params.AreaSizeProvider;
import app.effect.params.PointerDrawableProvider;
import kotlin.LazyKt;

public final class EffectVideoAnchorMoveView extends ZoomImageView {
    /**
     * These resolve on first use: the icon, the cursor's half extent in pixels, and the half side
     * of the square that counts as a grab.
     */
    public final Lazy cursorIcon;
    public final Lazy cursorSize;
    public final Lazy cursorArea;

    // Anchor position normalized to [-1, 1] relative to the image center
    public float anchorX;
    public float anchorY;

    /**
     * Half of the image rect's size in pixels, set in drawAnchors. Starting at 1 keeps onScroll's
     * division from hitting zero before the first draw.
     */
    public float halfWidth;
    public float halfHeight;

    /**
     * Cursor position on screen from the last draw; onDown hit-tests against these values, not
     * against the anchor.
     */
    public float cursorX;
    public float cursorY;
    public boolean dragging;

    public AnchorMoveObserver observer;

    public EffectVideoAnchorMoveView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new LinkedHashMap<>();
        this.cursorIcon = LazyKt.lazy(new PointerDrawableProvider(context));
        this.cursorSize = LazyKt.lazy(new AnchorRadiusProvider(context));
        this.cursorArea = LazyKt.lazy(new AreaSizeProvider(context));
        this.halfWidth = 1.0F;
        this.halfHeight = 1.0F;
    }

    public final void setObserver(AnchorMoveObserver observer) {
        this.observer = observer;
    }

    @Override
    public void drawAnchors(Canvas canvas, RectF rect) {
        super.drawAnchors(canvas, rect);
        this.halfWidth = rect.width() * 0.5F;
        this.halfHeight = rect.height() * 0.5F;
        // For example, a rect from 0 to 200 wide with anchorX 0.5 gives halfWidth 100 and cursorX
        // 100 + 50 = 150.
        this.cursorX = rect.centerX() + this.anchorX * this.halfWidth;
        this.cursorY = rect.centerY() + this.anchorY * this.halfHeight;
        Drawable icon = this.getMCursorIcon();
        if (icon != null) {
            // The icon is a square with sides twice the cursor size, centered on the cursor.
            icon.setBounds((int)(this.cursorX - (float)this.getMCursorSize()), (int)(this.cursorY - (float)this.getMCursorSize()), (int)(this.cursorX + (float)this.getMCursorSize()), (int)(this.cursorY + (float)this.getMCursorSize()));
        }

        icon = this.getMCursorIcon();
        if (icon != null) {
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A grab counts only inside a square with half side cursorArea around the cursor; a touch
        // anywhere else leaves dragging false, so onScroll pans instead.
        this.dragging = Math.abs(x - this.cursorX) <= (float)this.getMCursorArea() && Math.abs(y - this.cursorY) <= (float)this.getMCursorArea();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.dragging) {
            // The scroll distance is the previous position minus the current one, so subtracting
            // it moves the anchor with the finger. Dividing by the half size converts pixels to
            // anchor units: a 20 px drag right on a 100 px half width adds 0.2.
            float newAnchorX = this.anchorX - distanceX / this.halfWidth;
            float newAnchorY = this.anchorY - distanceY / this.halfHeight;
            // Clamping keeps the cursor inside the image rect, however far the finger travels.
            this.anchorX = Math.max(-1.0F, Math.min(1.0F, newAnchorX));
            this.anchorY = Math.max(-1.0F, Math.min(1.0F, newAnchorY));
            AnchorMoveObserver current = this.observer;
            if (current != null) {
                current.onAnchorMoved(this.anchorX, this.anchorY, this.dragging);
            }

            // Redraws so drawAnchors repositions the icon from the new anchor.
            this.invalidate();
        } else {
            // Scrolls that did not start on the cursor go to the base class unchanged.
            super.onScroll(e1, e2, distanceX, distanceY);
        }

        return false;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP (1) or ACTION_CANCEL (3) ends the drag
        if (this.dragging && (event.getAction() == 1 || event.getAction() == 3)) {
            // The drag is ended here rather than in a gesture callback, so a cancel is covered as
            // well. The observer receives the final anchor with dragging false before the base
            // class sees the event.
            this.dragging = false;
            AnchorMoveObserver current = this.observer;
            if (current != null) {
                current.onAnchorMoved(this.anchorX, this.anchorY, false);
            }
        }

        return super.onTouchEvent(event);
    }

    private final Drawable getMCursorIcon() {
        return (Drawable)this.cursorIcon.getValue();
    }

    private final float getMCursorSize() {
        return ((Number)this.cursorSize.getValue()).floatValue();
    }

    private final float getMCursorArea() {
        return ((Number)this.cursorArea.getValue()).floatValue();
    }

    public interface AnchorMoveObserver {
        void onAnchorMoved(float x, float y, boolean dragging);
    }
}

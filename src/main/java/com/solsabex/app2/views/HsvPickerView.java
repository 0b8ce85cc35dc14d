/*
 * Saturation/value picker drawn as a white-to-color horizontal gradient under a
 * transparent-to-black vertical overlay, plus a lazily loaded cursor drawable. saturation and
 * brightness are fractions of the padded content area, measured from the left and top edges.
 * Darkness grows downward, so observers receive 1 - brightness as the value. A finger lift sets
 * both fractions, moves the cursor and notifies; setColor only rebuilds the base gradient and
 * never notifies.
 */
package com.solsabex.app2.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Lazy;

import app.ui.picker.BackgroundPicker;
import app.ui.picker.CursorSizeProvider;

import util.MiscUtilsKt;

public final class HsvPickerView extends View {

    public interface SvObserver {
        void onSvChanged(float saturation, float value);
    }

    public float brightness = 1f;
    public float saturation = 1f;
    /**
     * Declared before saturationGradient so that the field initializer below builds the gradient
     * with this starting color.
     */
    public int color = 0xFFFF0000;

    public GradientDrawable saturationGradient =
            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFFFFFF, color});
    public final GradientDrawable brightnessGradient =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0xFF000000});

    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * already usable here; the drawable and its size resolve on the first getValue.
     */
    public final Lazy cursorIcon = MiscUtilsKt.lazy(new BackgroundPicker(getContext()));
    public final Lazy cursorSize = MiscUtilsKt.lazy(new CursorSizeProvider(getContext()));

    @Nullable
    public SvObserver mObserver;

    public final void updateCursor(boolean notify) {
        // Maps the fractions into the padded area: width 220 with 10 px padding on each side
        // leaves 200 px, so saturation 0.25 puts the cursor center at x 60.
        float x = getPaddingLeft() + saturation * (getWidth() - getPaddingLeft() - getPaddingRight());
        float y = getPaddingTop() + brightness * (getHeight() - getPaddingTop() - getPaddingBottom());

        Drawable drawable = getMCursorIcon();
        // The cursor's bounds are a square with half-side cursorSize around that center.
        if (drawable != null)
            drawable.setBounds(
                    (int)(x - getMCursorSize()), (int)(y - getMCursorSize()),
                    (int)(x + getMCursorSize()), (int)(y + getMCursorSize()));

        if (notify && mObserver != null)
            mObserver.onSvChanged(saturation, 1 - brightness);
    }

    public final void setMObserver(@Nullable SvObserver mObserver) {
        this.mObserver = mObserver;
    }

    public final void setColor(int value) {
        if (color != value) {
            color = value;
            // A fresh GradientDrawable has empty bounds, so they are set again here exactly as
            // onSizeChanged does; otherwise the new gradient would not show.
            saturationGradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFFFFFF, color});

            saturationGradient.setBounds(
                    getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

            // Cursor position does not depend on color; this only refreshes its bounds without
            // notifying, so programmatic color changes never echo back to the observer.
            updateCursor(false);
            invalidate();
        }
    }

    @Nullable
    private Drawable getMCursorIcon() {
        return (Drawable) cursorIcon.getValue();
    }

    private float getMCursorSize() {
        return ((Number) cursorSize.getValue()).floatValue();
    }

    public HsvPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Nullable
    public final SvObserver getMObserver() {
        return this.mObserver;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        saturationGradient.draw(canvas);
        brightnessGradient.draw(canvas);

        Drawable drawable = getMCursorIcon();
        if (drawable != null)
            drawable.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        saturationGradient.setBounds(
                getPaddingLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom());

        brightnessGradient.setBounds(
                getPaddingLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom());

        // Cursor coordinates depend on the view size, so they are recomputed once the size is
        // known.
        updateCursor(false);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the lift is handled, so dragging gives no live feedback. The fraction is clamped: a
        // lift at x 250 over a 200 px area with 10 px left padding gives 1.2, which is stored as
        // 1.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float sat = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / (getWidth() - getPaddingLeft() - getPaddingRight())));
            float bri = Math.max(0f, Math.min(1f, (event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom())));
            if (saturation != sat || brightness != bri) {
                saturation = sat;
                brightness = bri;
                updateCursor(true);
                invalidate();
            }
        }
        // Returning true for every action keeps the down event claimed, which is what lets the
        // view receive the later ACTION_UP.
        return true;
    }
}

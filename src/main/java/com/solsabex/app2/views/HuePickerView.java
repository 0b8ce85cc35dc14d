/*
 * Vertical hue bar: a top-to-bottom gradient through 13 color stops that begins and ends on the
 * same red, framed by two chevron drawables marking the current hue. hue is a 0-1 fraction of the
 * padded height, measured from the top, and the observer receives it in degrees as hue * 360. A
 * finger lift sets hue and notifies, while setValue clamps and redraws without notifying.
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

import app.ui.picker.ChevronSizeProvider;
import app.ui.picker.NextMarkProvider;
import app.ui.picker.PrevMarkProvider;

import util.MiscUtilsKt;

public final class HuePickerView extends View {

    public interface HueObserver {
        void onHueChanged(float value);
    }

    /**
     * Starts at 1, the bottom end of the bar.
     */
    public float hue = 1f;

    public final GradientDrawable hueGradient = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {
                    0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00, 0xFF00FF00,
                    0xFF00FF80, 0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF,
                    0xFFFF00FF, 0xFFFF0080, 0xFFFF0000
            });

    public final Lazy chevronNext = MiscUtilsKt.lazy(new NextMarkProvider(getContext()));
    public final Lazy chevronPrev = MiscUtilsKt.lazy(new PrevMarkProvider(getContext()));
    public final Lazy chevronSize = MiscUtilsKt.lazy(new ChevronSizeProvider(getContext()));

    @Nullable
    public HueObserver mObserver;

    public final void setValue(float value) {
        // Out-of-range input is clamped, so -0.2 becomes 0 and 1.5 becomes 1.
        float h = Math.max(0f, Math.min(1f, value));
        if (hue != h) {
            hue = h;
            updateChevrons(false);
            invalidate();
        }
    }

    @Nullable
    private Drawable getMChevronNext() {
        return (Drawable) chevronNext.getValue();
    }

    @Nullable
    private Drawable getMChevronPrev() {
        return (Drawable) chevronPrev.getValue();
    }

    private float getMChevronSize() {
        return ((Number) chevronSize.getValue()).floatValue();
    }

    public final void updateChevrons(boolean notify) {
        // y0 and y1 are reused: y1 ends up as the chevron top and y0 as its bottom, giving a box
        // of height chevronSize centered on paddingTop + hue * content height. With padding 8,
        // size 16, content 200 and hue 0.5, the top is 100 and the bottom 116, centered at 108.
        float y0 = getPaddingTop() - getMChevronSize() * 0.5f, y1;
        y1 = y0 + hue * (getHeight() - getPaddingTop() - getPaddingBottom());
        y0 = y1 + getMChevronSize();

        Drawable drawable = getMChevronNext();
        // The next-mark chevron sits flush with the left edge and the previous-mark chevron flush
        // with the right edge, each chevronSize wide.
        if (drawable != null)
            drawable.setBounds(0, (int)y1, (int)getMChevronSize(), (int)y0);

        drawable = getMChevronPrev();
        if (drawable != null)
            drawable.setBounds((int)(getWidth() - getMChevronSize()), (int)y1, getWidth(), (int)y0);

        // Reported in degrees, so hue 0.25 arrives as 90.
        if (notify && mObserver != null)
            mObserver.onHueChanged(hue * 360f);
    }

    public final HueObserver getMObserver() {
        return this.mObserver;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        hueGradient.draw(canvas);

        Drawable drawable = getMChevronNext();
        if (drawable != null)
            drawable.draw(canvas);

        drawable = getMChevronPrev();
        if (drawable != null)
            drawable.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Inset horizontally by the chevron width rather than the padding, which leaves room for
        // the marks on both sides. Inset vertically by padding, so the gradient's ends match the
        // fraction range used by touch and updateChevrons.
        hueGradient.setBounds(
                (int)getMChevronSize(), getPaddingTop(),
                w - (int)getMChevronSize(), h - getPaddingBottom());

        updateChevrons(false);
    }

    public HuePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void setMObserver(@Nullable HueObserver observer) {
        mObserver = observer;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Same clamped mapping as setValue, but taken from the lift's y within the padded
            // area; only ACTION_UP is handled, and true is returned so the gesture stays with this
            // view.
            float h = Math.max(0f, Math.min(1f, (event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom())));
            if (hue != h) {
                hue = h;
                updateChevrons(true);
                invalidate();
            }
        }
        return true;
    }
}

/*
 * Track view that paints the EffectTrackView background, then hands drawing to a Renderer2. The
 * drawer receives the visible time window, from position minus to position plus half the width in
 * ms, along with both pixel/ms factors and the track's scaling. With no drawer set, only the
 * background is drawn.
 */
package com.solsabex.app2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.Renderer2;

import app.ui.picker.EffectTrackView;

import res.Styleables;

/** Renders a media channel using the provided media drawer. */
public final class MediaChannelView extends EffectTrackView {
    @Nullable public Renderer2 mediaDrawer;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mediaDrawer != null) {
            mediaDrawer.draw(
                    canvas, 0f, getMPosition() - getMWidth2Ms(), getMPosition() + getMWidth2Ms(),
                    getMPixToMs(), getMMsToPix(), getMScaling()
            );
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The drawer gets the new height through setAlpha on each size change; a drawer set later
        // gets no such call until the next size change.
        if (mediaDrawer != null)
            mediaDrawer.setAlpha(getMHeight());
    }

    /**
     * Does not invalidate; the drawer is used from the next onDraw.
     */
    public final void setMediaDrawer(@NonNull Renderer2 mediaDrawer) {
        this.mediaDrawer = mediaDrawer;
    }

    public MediaChannelView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.MediaChannelView, 0, 0);
        // Styled slot 0 is the background color, defaulting to 0 (transparent).
        getMPaintBack().setColor(array.getColor(0, 0));
        array.recycle();
    }
}

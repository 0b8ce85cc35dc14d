/*
 * Draws a scroll bar thumb. Its length is the visible fraction of the content (window), and its
 * position along the free track is set by offset. The bar runs vertically when the view is taller
 * than it is wide. Every invalidate, including the ones from setOffset and setWindow, restores
 * full opacity and cancels a running fade. It then restarts a two-second Timer whose task launches
 * FadeOutAction through a coroutine.
 */
package com.solsabex.app2.project;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


import androidx.core.content.ContextCompat;

import com.SolsaBex.APP2.R;

import java.util.Timer;
import java.util.TimerTask;

import app.ui.LoopbackCoroutine;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ProjectViewScrollBar extends View {
    /**
     * Visible fraction of the content. A value of 1 or more means everything fits, and onDraw
     * draws nothing.
     */
    public float window = 1.0F;
    /**
     * Position of the thumb, from 0 at the start of the free track to 1 at its end.
     */
    public float offset;
    public final Paint paint;
    public boolean isVertical;

    /**
     * Accessed under synchronized(this), because the Timer thread clears it.
     */
    public Timer hideTimer;
    public ObjectAnimator fadeAnimator;

    public ProjectViewScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.window = 1f;

        Paint paint = new Paint();
        int color = ContextCompat.getColor(context, R.color.commonColorSecondary);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        this.paint = paint;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
        this.invalidate();
    }

    public final void setWindow(float window) {
        this.window = window;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if(this.window >= 1f) {
            return;
        }

        float left;
        float top;
        float right;
        float bottom;

        if(this.isVertical) {
            float height = this.window * this.getHeight();
            float y = (this.getHeight() - height) * this.offset;
            left = 0f;
            right = this.getWidth();
            top = y;
            bottom = y + height;
        }
        else {
            // Example: a width of 200 and a window of 0.25 give a 50 px thumb. An offset of 0.5
            // places it at (200 - 50) * 0.5 = 75, so it spans 75 to 125.
            float width = this.window * this.getWidth();
            float offsetX = (this.getWidth() - width) * this.offset;
            bottom = this.getHeight();
            top = 0f;
            left = offsetX;
            right = offsetX + width;
        }

        canvas.drawRect(left, top, right, bottom, this.paint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A square view counts as horizontal.
        this.isVertical = width < height;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // A new change makes the bar fully opaque again and stops any fade that FadeOutAction
        // started.
        if(this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }

        this.fadeAnimator = null;
        this.setAlpha(1f);

        synchronized(this) {
            // Cancelling the previous timer drops its pending hide task, so only the latest change
            // leads to a fade.
            if(this.hideTimer != null) {
                this.hideTimer.cancel();
                this.hideTimer.purge();
            }
        }

        // Fades the bar out after two seconds without changes.
        Timer newTimer = new Timer();
        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                ProjectViewScrollBar bar = ProjectViewScrollBar.this;
                synchronized(bar) {
                    // Clears the field only if no newer timer has replaced it since this task was
                    // scheduled.
                    if(bar.hideTimer == newTimer) {
                        bar.hideTimer = null;
                    }
                }
                Function0 task = new FadeOutAction(bar);
                LoopbackCoroutine coroutine = new LoopbackCoroutine(0L, task, null);
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
            }
        };

        newTimer.schedule(hideTask, 2000L);
        synchronized(this) {
            this.hideTimer = newTimer;
        }

        return;
    }
}

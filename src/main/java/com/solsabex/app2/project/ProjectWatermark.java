/*
 * Stamps a bold sans-serif logotype in the bottom-left corner of a bitmap. It draws directly into
 * the given bitmap and returns that same object. The color and the paint are created lazily on the
 * first apply call and kept until release drops the paint.
 */
package com.solsabex.app2.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.Keep;

import com.SolsaBex.APP2.R;

import androidx.core.content.ContextCompat;

import collections.ActivityHost;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ProjectWatermark {
    public static final Companion Companion = new Companion(null);
    private static final String LOGOTYPE = "Northlight";
    private static final float HEIGHT = 0.065f;
    private static final float MARGIN = 0.5f;

    private Integer mColor;
    private Paint mPaint;

    /**
     * The bitmap must be mutable, because Canvas rejects immutable bitmaps. The text height is
     * 0.065 of the shorter side and the margin is half of that. A 1920x1080 bitmap gives 70.2 px
     * text drawn at x 35.1 with its baseline at 1044.9.
     */
    public final Bitmap apply(Context context, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        float textSize = HEIGHT * Math.min(bitmap.getHeight(), bitmap.getWidth());
        float margin = MARGIN * textSize;

        if(this.mColor == null) {
            int color = ContextCompat.getColor(context, R.color.colorWatermark);
            this.mColor = color;
        }

        // The text size comes from the bitmap of the first call. Later calls reuse it until
        // release() clears the paint, while the margin is recomputed on every call.
        if(this.mPaint == null) {
            Paint paint = new Paint();
            Integer color = this.mColor;
            Intrinsics.checkNotNull(color);
            paint.setColor(color.intValue());
            paint.setStyle(Paint.Style.FILL);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            this.mPaint = paint;
        }

        Canvas canvas = new Canvas(bitmap);
        Bitmap bitmap1 = bitmap;
        float y = bitmap.getHeight() - margin;

        Paint paint = this.mPaint;
        Intrinsics.checkNotNull(paint);
        canvas.drawText(LOGOTYPE, margin, y, paint);

        return bitmap1;
    }

    public final boolean isEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return true;
    }

    public final void release() {
        this.mPaint = null;
    }

    public static final class Companion {
        public Companion(ActivityHost marker) {
        }
    }
}

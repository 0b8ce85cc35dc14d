/*
 * Describes a shape effect whose parameters are edited in a ShapeParamsFragment, and renders that
 * shape. Apply owns a width-by-height IhsBitmap and two anti-aliased paints, all created lazily on
 * the first apply and dropped by release. Each apply repaints the whole bitmap with the background
 * color, draws a filled rounded rectangle and then its outline over it, and returns the bitmap's
 * handle. The same bitmap is therefore redrawn and reused across calls.
 */
package com.solsabex.app2.effects.video;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Size;

import androidx.annotation.Keep;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;
import com.solsabex.app2.core.IhsBitmap;
import app.effect.params.EffectParamsBase;
import app.effect.params.ShapeParamsFragment;
import app.effects.ui.EffectParamsFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.collections.CollectionsKt;

@Keep
public final class EffectVideoShape extends EffectParamsBase {
    private static final long DEF_COLOR = 4294967295L;
    private static final long DEF_RADIUS = 429496729L;
    private static final long DEF_SIZE = 1717986917L;
    private static final long DEF_STROKE = 0L;

    public static final Companion Companion = new Companion(null);

    public EffectVideoShape(Context context, EffectInfo info) {
        super(info.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
    }

    @Override
    public String getParamName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Every index i gets this same label.
        String s = context.getString(R.string.effect_video_background_color);
        Intrinsics.checkNotNullExpressionValue(s, "context.getString(R.stri…t_video_background_color)");
        return s;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new ShapeParamsFragment();
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(new Integer[] { 403, 29, 29, 29, 29, 145, 145, 29 });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    @Keep
    public static final class Apply {
        private final int mHeight;
        private IhsBitmap mBitmap;
        private Paint mPaintF;
        private Paint mPaintL;
        private final int mWidth;

        /**
         * Only the size is stored here; nothing is allocated until the first apply.
         */
        public Apply(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public final long apply(float left, float top, float right, float bottom, float radius, int bgColor, int fillColor, int lineColor, float lineWidth, float shadow) {
            checkInit();
            Intrinsics.checkNotNull(mBitmap);
            // Erasing first means nothing from a previous call survives, so each call yields only
            // this frame's shape.
            mBitmap.toBitmap().eraseColor(bgColor);
            Intrinsics.checkNotNull(mPaintF);
            mPaintF.setColor(fillColor);
            Intrinsics.checkNotNull(mPaintL);
            mPaintL.setColor(lineColor);
            Intrinsics.checkNotNull(mPaintL);
            mPaintL.setStrokeWidth(lineWidth);
            BlurMaskFilter filter = null;
            // BlurMaskFilter needs a positive radius. A shadow of 0 or less therefore sets a null
            // filter, which also clears any blur left on the paints by an earlier call.
            if (shadow > 0.0f) {
                filter = new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL);
            }
            Intrinsics.checkNotNull(mPaintF);
            mPaintF.setMaskFilter(filter);
            Intrinsics.checkNotNull(mPaintL);
            mPaintL.setMaskFilter(filter);
            Intrinsics.checkNotNull(mBitmap);
            Canvas canvas = new Canvas(mBitmap.toBitmap());
            Intrinsics.checkNotNull(mPaintF);
            // Fill is drawn before stroke so the outline stays on top. The stroke is centered on
            // the edge, so a lineWidth of 4 reaches 2 pixels outside the rectangle.
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, mPaintF);
            Intrinsics.checkNotNull(mPaintL);
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, mPaintL);
            Intrinsics.checkNotNull(mBitmap);
            return mBitmap.handle;
        }

        /**
         * Creates only what is missing, so after release the next apply rebuilds the bitmap at the
         * same width and height.
         */
        private final void checkInit() {
            if (mBitmap == null) {
                mBitmap = new IhsBitmap(new Size(mWidth, mHeight), true);
            }
            Paint paint;
            if (mPaintF == null) {
                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                paint = new Paint(1);
                paint.setStyle(Paint.Style.FILL);
                mPaintF = paint;
            }
            if (mPaintL == null) {
                paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                mPaintL = paint;
            }
        }

        /**
         * Closing the bitmap and nulling all three fields lets a later apply start over through
         * checkInit. A second release skips close because the field is already null.
         */
        public final void release() {
            if (mBitmap != null) {
                mBitmap.close();
            }
            mBitmap = null;
            mPaintF = null;
            mPaintL = null;
        }
    }

}

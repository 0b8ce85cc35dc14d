/*
 * Declares the blur effect's parameter types and, in Apply, blurs frames with RenderScript's
 * intrinsic blur. Apply keeps one output bitmap, a RenderScript context, the blur script and an
 * output allocation, all sized to the last input. checkInit creates whatever is missing and
 * rebuilds everything when the frame size changes. Each apply call blurs into that single bitmap
 * and returns it, so the caller does not own the result. The next call overwrites it, and release
 * recycles it.
 */
package com.solsabex.app2.effects.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.Keep;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.effect.params.EffectParamsBase;
import kotlin.collections.CollectionsKt;

@Keep
public final class EffectVideoBlur extends EffectParamsBase {
    public static final EffectVideoBlurCompanion Companion;

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(31);
    }

    public EffectVideoBlur(Context context, EffectInfo info) {
        super(info.getMEffectUid());
    }

    static {
        Companion = new EffectVideoBlurCompanion(null);
    }

    @Keep
    public static final class Apply {
        private static final float MAX_BLUR_RADIUS = 25.0F;
        private Allocation mOutput;
        private ScriptIntrinsicBlur mScript;
        private RenderScript mRender;
        private Bitmap mBitmap;
        public static final Apply.ApplyCompanion Companion;

        private final void checkInit(Context context, Bitmap bitmap) {
            // Recreate all resources when the input size changes
            if (this.mBitmap == null || this.mBitmap.getWidth() != bitmap.getWidth() || this.mBitmap.getHeight() != bitmap.getHeight()) {
                // release nulls every field, so the checks below recreate all four. On the very
                // first call it holds nothing and does nothing.
                this.release();
            }

            if (this.mBitmap == null) {
                // ARGB_8888 matches the four-byte U8_4 element that the script is created with
                // below.
                this.mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            if (this.mRender == null) {
                this.mRender = RenderScript.create(context);
            }

            if (this.mScript == null) {
                this.mScript = ScriptIntrinsicBlur.create(this.mRender, Element.U8_4(this.mRender));
            }

            if (this.mOutput == null) {
                // The output allocation is backed by mBitmap, so copyTo in apply fills the same
                // bitmap that is returned.
                this.mOutput = Allocation.createFromBitmap(this.mRender, this.mBitmap);
            }

        }

        public final Bitmap apply(Context context, Bitmap bitmap, double effect) {
            this.checkInit(context, bitmap);
            // The input allocation is made for each call and destroyed after the pass, because
            // each frame is a different bitmap.
            Allocation input = Allocation.createFromBitmap(this.mRender, bitmap);
            ScriptIntrinsicBlur script = this.mScript;
            // The radius scales linearly with effect: 0.4 gives 10, and 1.0 gives 25, the largest
            // radius ScriptIntrinsicBlur accepts.
            script.setRadius((float)((double)25.0F * effect));
            script.setInput(input);
            // Runs the blur from the input into mOutput; the pixels reach mBitmap only with the
            // copyTo that follows.
            script.forEach(this.mOutput);
            Allocation output = this.mOutput;
            output.copyTo(this.mBitmap);
            input.destroy();
            Bitmap result = this.mBitmap;
            return result;
        }

        /**
         * Destroys the native objects and recycles the bitmap, then nulls all four, so a later
         * apply starts from scratch. A second call finds everything null and does nothing.
         */
        public final void release() {
            if (this.mOutput != null) {
                this.mOutput.destroy();
            }

            if (this.mScript != null) {
                this.mScript.destroy();
            }

            if (this.mRender != null) {
                this.mRender.destroy();
            }

            if (this.mBitmap != null) {
                this.mBitmap.recycle();
            }

            this.mOutput = null;
            this.mScript = null;
            this.mRender = null;
            this.mBitmap = null;
        }

        static {
            Companion = new Apply.ApplyCompanion(null);
        }

        public static final class ApplyCompanion {
            public ApplyCompanion(DefaultConstructorMarker marker) {
            }
        }
    }

    public static final class EffectVideoBlurCompanion {
        public EffectVideoBlurCompanion(DefaultConstructorMarker marker) {
        }
    }
}

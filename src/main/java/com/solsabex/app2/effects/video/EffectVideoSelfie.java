/*
 * Describes a video selfie-mask effect with two on/off parameters, and wraps an ML Kit segmenter
 * for running it. The dialog view reads parameter slots 0 and 1 into the domask and invert
 * checkboxes, and onParamsAccepted writes the checkbox states back to the same slots as 1 or 0.
 * Apply holds one segmenter client and at most one pending task. process starts a task from a
 * bitmap; isBusy, isDone and getValue inspect that latest task; close drops it and closes the
 * client.
 */
package com.solsabex.app2.effects.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Keep;

import com.SolsaBex.APP2.R;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;
import com.solsabex.app2.core.EffectInfo;
import app.effect.params.EffectParamsBase;
import app.effects.ui.EffectParamsFragment;
import app.buffer.b_2;
import k5.h_2;
import kotlin.jvm.internal.Intrinsics;
import x7.i_2;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class EffectVideoSelfie extends EffectParamsBase {
    @Override
    public View getParamsDlgView(Context context, EffectInfo info) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_effect_selfie_mask, null, false);
        ArrayList<Long> parameters = info.getMParameters();
        if (parameters != null) {
            CheckBox domask = view.findViewById(R.id.param_domask);
            // A null slot shows as checked, as does any nonzero value; only an exact 0 leaves a
            // box clear. The list needs at least two entries, or get throws
            // IndexOutOfBoundsException.
            Long v = parameters.get(0);
            domask.setChecked(v == null || v != 0L);
            CheckBox invert = view.findViewById(R.id.param_invert);
            v = parameters.get(1);
            invert.setChecked(v == null || v != 0L);
        }
        return view;
    }

    public EffectVideoSelfie(Context context, EffectInfo info) {
        super(info.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public String getParamName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The same title is returned for every index i.
        String s = context.getString(R.string.effect_video_selfie_title);
        Intrinsics.checkNotNullExpressionValue(s, "context.getString(R.stri\u2026ffect_video_selfie_title)");
        return s;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override
    public List<Integer> getParamsTypes() {
        // Two entries of type 0, one for each checkbox slot that the dialog methods read and
        // write.
        return CollectionsKt.listOf(new Integer[] { 0, 0 });
    }

    @Override
    public boolean hasParams() {
        return true;
    }

    @Override
    public boolean hasParamsDlgView() {
        return true;
    }

    @Override
    public boolean onParamsAccepted(View view, EffectInfo info) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(info, "info");
        ArrayList<Long> parameters = info.getMParameters();
        // Both slots must already exist and be non-null, or these checks throw before either slot
        // is overwritten.
        Intrinsics.checkNotNull(parameters);
        Long obj = parameters.get(0);
        Intrinsics.checkNotNullExpressionValue(obj, "info.mParameters!![0]");
        long oldDomask = obj.longValue();
        parameters = info.getMParameters();
        Intrinsics.checkNotNull(parameters);
        obj = parameters.get(1);
        Intrinsics.checkNotNullExpressionValue(obj, "info.mParameters!![1]");
        long oldInvert = obj.longValue();
        CheckBox param = view.findViewById(R.id.param_domask);
        long domask = param.isChecked() ? 1 : 0;
        param = view.findViewById(R.id.param_invert);
        long invert = param.isChecked() ? 1 : 0;
        parameters = info.getMParameters();
        Intrinsics.checkNotNull(parameters);
        parameters.set(0, domask);
        parameters = info.getMParameters();
        Intrinsics.checkNotNull(parameters);
        parameters.set(1, invert);
        // A change is reported only when a stored value differs from the new 1 or 0. For example,
        // a stored 5 with the box checked becomes 1 and counts as a change, even though both read
        // as on.
        return oldDomask != domask || oldInvert != invert;
    }

    @Keep
    public static final class Apply {
        private final b_2 mClient;
        private h_2<f8.a_2> mTask;

        /**
         * mode true sets the options builder field to 1, and false sets it to 2. The client is
         * created once here and reused by every process call until close.
         */
        public Apply(boolean mode) {
            h8.a_2.a_3 builder = new h8.a_2.a_3();
            builder.a = mode ? 1 : 2;
            h8.a_2 options = new h8.a_2(builder);
            int ignored = SegmenterImpl.u;
            mClient = new SegmenterImpl(i_2.c(), options);
        }

        public final float getValue() {
            // Stays 0 unless a task exists and both its result and that result's a field are
            // non-null.
            float v = 0.0f;
            if (mTask != null) {
                f8.a_2 data = mTask.j();
                if (data != null && data.a != null) {
                    v = data.a.getFloat();
                }
            }
            return v;
        }

        public final void close() {
            // Clearing the task first makes isBusy and isDone return false and getValue return 0
            // after close.
            mTask = null;
            mClient.close();
        }

        public final boolean isBusy() {
            return mTask != null && !mTask.l();
        }

        public final boolean isDone() {
            return mTask != null && mTask.m();
        }

        public final void process(Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            // Replaces any earlier task, so the query methods only see the task for the most
            // recent bitmap.
            mTask = mClient.b(z7.a_2.a(bitmap, 0));
        }
    }

}

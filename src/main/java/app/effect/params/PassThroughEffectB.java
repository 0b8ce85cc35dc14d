/*
 * Describes an effect with nothing to edit. Like PassThroughEffect, it reports no parameters,
 * returns a null fragment and offers no dialog view.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;

public final class PassThroughEffectB extends EffectParamsBase {
    public PassThroughEffectB(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean hasParams() {
        return false;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override
    public boolean hasParamsDlgView() {
        return false;
    }
}

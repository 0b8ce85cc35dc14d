/*
 * Equalizer effect that declares eight parameters, all of type 21: one for each band slider on the
 * EqualizerFragment it returns as its parameter screen.
 */
package app.effects;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import lists.ParamTypeLists;
import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;

public final class EqualizerEffect extends BaseEffect {
    @Override
    public EffectParamsFragment getParamsFragment() {
        // A new fragment instance is created on every call.
        return new EqualizerFragment();
    }

    @Override
    public List<Integer> getParamsTypes() {
        return ParamTypeLists.asList(21, 21, 21, 21, 21, 21, 21, 21);
    }

    public EqualizerEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

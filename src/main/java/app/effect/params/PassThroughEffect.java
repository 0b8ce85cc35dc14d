/*
 * Describes an effect that has no parameters to edit. It reports no parameters, returns no
 * fragment and has no dialog view, so none of the editing paths apply to it.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import app.effects.ui.EffectParamsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PassThroughEffect extends EffectParamsBase {
    public PassThroughEffect(Context context, EffectInfo effectInfo) {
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

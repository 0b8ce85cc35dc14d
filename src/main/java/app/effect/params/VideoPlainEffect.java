/*
 * Marks an effect with no editable parameters: it has no parameters fragment and no dialog view,
 * and both capability checks return false. The constructor passes the effect uid to the base class
 * and only null-checks the context.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import kotlin.jvm.internal.Intrinsics;
import app.effects.ui.EffectParamsFragment;

public final class VideoPlainEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean hasParams() {
        return false;
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean hasParamsDlgView() {
        return false;
    }

    public VideoPlainEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

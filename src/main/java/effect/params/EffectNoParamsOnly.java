/*
 * Effect whose only override is hasParams returning false; everything else is inherited from
 * EffectBase.
 */
package effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import kotlin.jvm.internal.Intrinsics;

public final class EffectNoParamsOnly extends EffectBase {
    public EffectNoParamsOnly(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean hasParams() { return false; }
}

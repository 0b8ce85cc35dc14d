/*
 * Effect without parameters: hasParams is false, while the parameter name lookup and the null
 * parameter fragment come from EffectBase.
 */
package effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import kotlin.jvm.internal.Intrinsics;

public final class EffectNoDialogParams extends EffectBase {
    public EffectNoDialogParams(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean hasParams() { return false; }
}

/*
 * Effect that reports no parameters: an empty parameter type list, hasParams false and no
 * parameter dialog view. The context is only null-checked, and the uid comes from EffectInfo.
 */
package effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import lists.ParamTypeLists;

public final class EffectNoParamsSecond extends EffectBase {
    public EffectNoParamsSecond(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() { return ParamTypeLists.ofSize(0); }

    @Override
    public boolean hasParams() { return false; }

    @Override
    public boolean hasParamsDlgView() { return false; }
}

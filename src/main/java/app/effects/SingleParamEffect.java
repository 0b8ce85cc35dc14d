/*
 * Effect that declares exactly one parameter, of type 23, and inherits everything else, including
 * BaseEffect's null parameter fragment.
 */
package app.effects;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import lists.ParamTypeLists;
import kotlin.jvm.internal.Intrinsics;

public final class SingleParamEffect extends BaseEffect {
    @Override
    public List<Integer> getParamsTypes() {
        return ParamTypeLists.listOf(23);
    }

    public SingleParamEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

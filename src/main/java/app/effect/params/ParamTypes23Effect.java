/*
 * Describes an effect with one parameter of type 23, keeping the base class's name lookup and
 * VideoEffectFragment editor.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ParamTypes23Effect extends EffectParamsBase {
    public ParamTypes23Effect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23);
    }
}

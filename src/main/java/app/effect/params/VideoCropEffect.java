package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Video uid 5: one slider parameter (type 23, default 0 in EffectFactory.defaultParamValues),
 * edited in the base fragment and named by the base class.
 */
public final class VideoCropEffect extends EffectParamsBase {
    public VideoCropEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23);
    }
}

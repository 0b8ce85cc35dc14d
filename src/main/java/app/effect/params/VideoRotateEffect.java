/*
 * Declares the rotate effect with one parameter of type code 55, edited in a new
 * VideoRotateFragment built on each request. The constructor hands the effect uid to the base
 * class.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoRotateEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        return new VideoRotateFragment();
    }

    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(55);
    }

    public VideoRotateEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

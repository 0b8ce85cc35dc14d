/*
 * Declares the zoom effect: three parameters with type codes 23, 0 and 0, edited in a
 * ZoomParamsFragment that scales the preview from parameter 0.
 */
package app.effect.params;

import android.content.Context;

import app.effects.ui.EffectParamsFragment;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ZoomEffectDefinition extends EffectParamsBase {
    public ZoomEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new ZoomParamsFragment();
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23, 0, 0);
    }
}

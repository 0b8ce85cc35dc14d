/*
 * Declares the simple zoom effect: one parameter with type code 23, tied to the uid from the given
 * EffectInfo.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class SimpleZoomEffectDefinition extends EffectParamsBase {
    public SimpleZoomEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23);
    }
}

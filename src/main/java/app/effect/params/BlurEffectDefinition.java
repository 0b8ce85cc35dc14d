/*
 * Declares the blur effect's parameters: a single one with type code 23, tied to the effect uid
 * taken from the given EffectInfo.
 */
package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class BlurEffectDefinition extends EffectParamsBase {
    public BlurEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23);
    }
}

/*
 * Declares the cartoon effect as two parameters, both with type code 31, tied to the effect uid
 * from the given EffectInfo.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class CartoonEffectDefinition extends EffectParamsBase {
    public CartoonEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public String getParamName(Context context, int index) {
        String string;
        if (index == 0) {
            string = context.getString(R.string.effect_video_cartoon_depth);
        } else {
            string = context.getString(R.string.effect_video_cartoon_color);
        }
        return string;
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(31, 31);
    }
}

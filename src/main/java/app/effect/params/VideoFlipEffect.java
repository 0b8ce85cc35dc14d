/*
 * Declares the flip effect's three parameters, with type codes 567, 567 and 0, and their labels.
 * The constructor passes the effect uid to the base class and only null-checks the context.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoFlipEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(567, 567, 0);
    }

    @Override // app.effect.params.EffectParamsBase
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 0 is horizontal, 1 is vertical, and every other index, 2 included, gets the
        // perspective label.
        String string = context.getString(index != 0 ? index != 1 ? R.string.effect_video_flip_perspective : R.string.effect_video_flip_vert : R.string.effect_video_flip_horz);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(when (…ip_perspective\n        })");
        return string;
    }

    public VideoFlipEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

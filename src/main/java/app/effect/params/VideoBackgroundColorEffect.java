/*
 * Describes an effect with a single parameter of type code 147, labelled with the
 * background-colour string. The constructor passes the effect's uid to the base class and only
 * null-checks the context.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoBackgroundColorEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(147);
    }

    @Override // app.effect.params.EffectParamsBase
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The index is ignored, so every index yields the same label.
        String string = context.getString(R.string.effect_video_background_color);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…t_video_background_color)");
        return string;
    }

    public VideoBackgroundColorEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

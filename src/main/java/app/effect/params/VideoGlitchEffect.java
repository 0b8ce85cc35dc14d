/*
 * Declares the glitch effect's four parameters (two of type 31, then two of type 147), their
 * labels, and the VideoGlitchFragment used to edit them. The constructor passes the effect uid to
 * the base class.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoGlitchEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(31, 31, 147, 147);
    }

    @Override // app.effect.params.EffectParamsBase
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 0 is sensitivity, 1 is distance, 2 is the left colour, and any other index gets
        // the right colour.
        String string = context.getString(index != 0 ? index != 1 ? index != 2 ? R.string.effect_video_glitch_color_right : R.string.effect_video_glitch_color_left : R.string.effect_video_glitch_distance : R.string.effect_video_glitch_sensitivity);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(when(i…ch_color_right\n        })");
        return string;
    }

    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        // Builds a new fragment on every call.
        return new VideoGlitchFragment();
    }

    public VideoGlitchEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

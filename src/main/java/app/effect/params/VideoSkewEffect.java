/*
 * Declares the skew effect: two parameters of type code 23, labelled horizontal for index 0 and
 * vertical otherwise, and edited in a VideoSkewFragment preview. The constructor passes the effect
 * uid to the base class and only null-checks the context.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSkewEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23, 23);
    }

    @Override // app.effect.params.EffectParamsBase
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Any index other than 0, even an out-of-range one, gets the vertical label.
        String string = context.getString(index == 0 ? R.string.effect_video_skew_horz : R.string.effect_video_skew_vert);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(if (in…g.effect_video_skew_vert)");
        return string;
    }

    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        // Builds a new fragment on every call.
        return new VideoSkewFragment();
    }

    public VideoSkewEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

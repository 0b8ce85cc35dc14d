/*
 * Describes an effect with seven parameters, where the last two (indices 5 and 6, type 23) are the
 * anchor pair. It reports that it consumes anchors and is edited through VideoMoveEffectFragment.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnchorVideoEffect extends EffectParamsBase {
    public AnchorVideoEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() {
        // Indices 0 to 4 have type 0; indices 5 and 6 have type 23.
        return CollectionsKt.listOf(0, 0, 0, 0, 0, 23, 23);
    }

    @Override
    public boolean consumesAnchors() {
        return true;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new VideoMoveEffectFragment();
    }

    @Override
    public String getParamName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only index 5 gets the horizontal label; every other index, including 0 to 4, gets the
        // vertical one.
        String string = context.getString(i == 5 ? R.string.effect_video_anchor_horz : R.string.effect_video_anchor_vert);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(if (in…effect_video_anchor_vert)");
        return string;
    }
}

/*
 * Describes the two-parameter anchor effect, whose horizontal and vertical anchor are edited by
 * dragging in AnchorMoveFragment. Parameter index 0 is the horizontal anchor and index 1 the
 * vertical one, as both the getAnchorParamH/V pair and the labels agree.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnchorHVEffect extends EffectParamsBase {
    @Override
    public int getAnchorParamV() {
        return 1;
    }

    public AnchorHVEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() {
        // Two parameters, both of type 279: index 0 is horizontal and index 1 is vertical.
        return CollectionsKt.listOf(279, 279);
    }

    @Override
    public int getAnchorParamH() {
        return 0;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new AnchorMoveFragment();
    }

    @Override
    public String getParamName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 0 gets the horizontal label; any other index, such as 1, gets the vertical one.
        String string = context.getString(i == 0 ? R.string.effect_video_anchor_horz : R.string.effect_video_anchor_vert);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(if (in…effect_video_anchor_vert)");
        return string;
    }
}

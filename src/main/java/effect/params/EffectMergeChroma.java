/*
 * Chroma merge effect whose parameters are edited in an AnchorMoveFragment. It declares four
 * parameters of types 21, 21, 31 and 31 and names them from two string resources.
 */
package effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;

import app.effect.params.AnchorMoveFragment;

import lists.ParamTypeLists;

public final class EffectMergeChroma extends EffectBase {
    public EffectMergeChroma(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        // The context is only null-checked and not kept; the uid comes from effectInfo, which the
        // super call reads first.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public EffectParamsFragment getParamsFragment() { return new AnchorMoveFragment(); }

    @Override
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 2 maps to the minimum name, and every other index, including 0, 1 and 3, maps to
        // the maximum name.
        int resId = index == 2 ? R.string.effect_merge_chroma_min : R.string.effect_merge_chroma_max;
        String name = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(name, "context.getString(if (in\u2026.effect_merge_chroma_max)");
        return name;
    }

    @Override
    public List<Integer> getParamsTypes() { return ParamTypeLists.fromArray(new Integer[]{21, 21, 31, 31}); }
}

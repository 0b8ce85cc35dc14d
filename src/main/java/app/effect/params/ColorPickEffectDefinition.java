/*
 * Declares the colour-pick effect: five parameters with type codes 21, 21, 384, 31 and 31. They
 * are edited in an AnchorMoveParamsFragment, where dragging the anchor samples a colour from the
 * preview.
 */
package app.effect.params;

import android.content.Context;

import app.effects.ui.EffectParamsFragment;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ColorPickEffectDefinition extends EffectParamsBase {
    public ColorPickEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public String getParamName(Context context, int index) {
        String string;
        if (index == 3) {
            string = context.getString(R.string.effect_video_color_pick_tolerance);
        } else {
            string = context.getString(R.string.effect_video_color_pick_smoothness);
        }
        return string;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new AnchorMoveParamsFragment();
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(21, 21, 384, 31, 31);
    }
}

/*
 * Declares the size effect: four parameters with type codes 23, 23, 0 and 0, edited in a new
 * VideoZoomFragment.
 */
package app.effect.params;

import android.content.Context;

import app.effects.ui.EffectParamsFragment;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class SizeEffectDefinition extends EffectParamsBase {
    public SizeEffectDefinition(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
    }

    @Override
    public String getParamName(Context context, int index) {
        String string;
        if (index == 0) {
            string = context.getString(R.string.effect_video_size_horz);
        } else {
            string = context.getString(R.string.effect_video_size_vert);
        }
        return string;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new VideoZoomFragment();
    }

    @Override
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(23, 23, 0, 0);
    }
}

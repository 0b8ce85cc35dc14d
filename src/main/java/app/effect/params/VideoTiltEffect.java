package app.effect.params;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import app.effects.ui.EffectParamsFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Video uid 6: EffectFactory.defaultParamValues gives it no parameter list, so like the other
 * parameterless video effects it has no editor fragment, no dialog, and hasParams reports false.
 */
public final class VideoTiltEffect extends EffectParamsBase {
    public VideoTiltEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean hasParams() {
        return false;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override
    public boolean hasParamsDlgView() {
        return false;
    }
}

/*
 * Effect with no adjustable parameters, no dialog view and no parameter fragment, yet it still
 * reports one parameter type, 0.
 */
package app.effects;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import java.util.List;

import lists.ParamTypeLists;
import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;

public final class BypassEffect extends BaseEffect {
    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override
    public List<Integer> getParamsTypes() {
        return ParamTypeLists.listOf(0);
    }

    @Override
    public boolean hasParams() {
        return false;
    }

    @Override
    public boolean hasParamsDlgView() {
        return false;
    }

    public BypassEffect(Context context, EffectInfo effectInfo) {
        // The super call runs before the context check, so a null effectInfo throws
        // NullPointerException first. The context is checked but not kept.
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

/*
 * Effect that reports no parameters and keeps the other inherited defaults, including BaseEffect's
 * null parameter fragment. The context is only null-checked.
 */
package app.effects;

import android.content.Context;

import com.solsabex.app2.core.EffectInfo;

import kotlin.jvm.internal.Intrinsics;

public final class NoControlsEffect extends BaseEffect {
    @Override
    public boolean hasParams() {
        return false;
    }

    public NoControlsEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

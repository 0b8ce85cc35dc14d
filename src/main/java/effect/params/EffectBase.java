/*
 * Base class for the effect types in this package. It passes the effect uid to BaseEffect, offers
 * no parameter fragment by default, and takes parameter names from a string array chosen by effect
 * type.
 */
package effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;

import app.effects.ui.BaseEffect;
import app.effects.ui.EffectParamsFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import enums.EffectEnumHelper;

public abstract class EffectBase extends BaseEffect {
    public EffectBase(int muid_) {
        super(muid_);
    }

    /**
     * Subclasses that keep this override return null, so no parameter fragment is built for them.
     */
    @Override
    public EffectParamsFragment getParamsFragment() { return null; }

    /**
     * The index argument is not read. The name is looked up by the effect uid, so the uid must lie
     * within the chosen array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        int muid = getMUID();
        // The effect type picks which name array the uid indexes into
        int ordinalOf = EffectEnumHelper.ordinalOf(EffectEnumHelper.typeValues()[1]);
        if (ordinalOf == 0) {
            return context.getResources().getStringArray(R.array.effect_video_name)[muid];
        }
        if (ordinalOf == 1) {
            return context.getResources().getStringArray(R.array.effect_merge_name)[muid];
        }
        if (ordinalOf == 2) {
            return context.getResources().getStringArray(R.array.effect_audio_name)[muid];
        }
        // Any ordinal other than 0, 1 or 2 ends here with an exception.
        throw new NoWhenBranchMatchedException();
    }
}

/*
 * Base class for an effect's parameter descriptor, built from the effect's UID. It gives
 * subclasses a default display name taken from a string array chosen by effect type, and a default
 * editing fragment of VideoEffectFragment; subclasses override the parameter types, labels,
 * fragment or dialog as needed.
 */
package app.effect.params;

import android.content.Context;

import com.SolsaBex.APP2.R;

import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.BaseEffect;
import app.effects.ui.EffectParamsFragment;
import enums.EffectEnumHelper;
import kotlin.NoWhenBranchMatchedException;

public abstract class EffectParamsBase extends BaseEffect {
    @Override
    public String getParamName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        int muid = getMUID();
        // Takes the ordinal of the first entry of typeValues(), not a per-instance type, to choose
        // the array; 0 selects video names, 1 merge names and 2 audio names.
        int typeOrdinal = EffectEnumHelper.ordinal(EffectEnumHelper.typeValues()[0]);
        if (typeOrdinal == 0) {
            // muid indexes the array directly, so a UID outside the array's range throws
            // ArrayIndexOutOfBoundsException.
            String name = context.getResources().getStringArray(R.array.effect_video_name)[muid];
            Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr…effect_video_name)[index]");
            return name;
        } else if (typeOrdinal == 1) {
            String name = context.getResources().getStringArray(R.array.effect_merge_name)[muid];
            Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr…effect_merge_name)[index]");
            return name;
        } else if (typeOrdinal != 2) {
            // Any ordinal other than 0, 1 or 2 ends here with NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        } else {
            String name = context.getResources().getStringArray(R.array.effect_audio_name)[muid];
            Intrinsics.checkNotNullExpressionValue(name, "context.resources.getStr…effect_audio_name)[index]");
            return name;
        }
    }

    public EffectParamsBase(int i) {
        super(i);
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return new VideoEffectFragment();
    }
}

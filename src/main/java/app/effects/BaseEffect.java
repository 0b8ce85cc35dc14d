/*
 * Base for the effect classes in this package. It supplies no parameter fragment by default, and
 * it looks up a parameter's display name in a string array resource, using the effect's MUID as
 * the index.
 */
package app.effects;

import android.content.Context;

import com.SolsaBex.APP2.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import enums.EffectEnumHelper;


import app.effects.ui.EffectParamsFragment;

public abstract class BaseEffect extends app.effects.ui.BaseEffect {
    public BaseEffect(int i) {
        super(i);
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override
    public String getParamName(Context context, int i) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        int muid = getMUID();
        // The array is chosen from the value at index 2 of the type values. That element is fixed,
        // so the same branch is taken on every call.
        int type = EffectEnumHelper.ordinalOf(EffectEnumHelper.com$solsabex$app2$effects$EffectFactory$Type$s$values()[2]);
        if (type == 0) {
            // The MUID is used directly as an array index, so a MUID outside the array's bounds
            // throws ArrayIndexOutOfBoundsException.
            string = context.getResources().getStringArray(R.array.effect_video_name)[muid];
            Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr…effect_video_name)[index]");
        } else if (type == 1) {
            string = context.getResources().getStringArray(R.array.effect_merge_name)[muid];
            Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr…effect_merge_name)[index]");
        } else if (type == 2) {
            string = context.getResources().getStringArray(R.array.effect_audio_name)[muid];
            Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr…effect_audio_name)[index]");
        } else {
            // Any result other than 0, 1 or 2 ends in this exception.
            throw new NoWhenBranchMatchedException();
        }
        return string;
    }
}

/*
 * Edits the scale effect's single parameter with a number-picker dialog rather than a parameters
 * fragment. getParamsDlgView shows 11 steps, 0 to 10, labelled from ×32 down to ÷32, and presets
 * the picker from stored parameter 0. onParamsAccepted reads the picker from the view it is given
 * and writes the picked step back.
 */
package app.effect.params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.effects.ui.EffectParamsFragment;
import smooth.travel.common.mobile.ui.NumberPickerStyled;

public final class VideoScaleEffect extends EffectParamsBase {
    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        return null;
    }

    @Override // app.effect.params.EffectParamsBase
    public List<Integer> getParamsTypes() {
        return CollectionsKt.listOf(0);
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean hasParams() {
        return true;
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean hasParamsDlgView() {
        return true;
    }

    @Override // app.effect.params.EffectParamsBase
    public View getParamsDlgView(Context context, EffectInfo info) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_effect_num_picker, (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(layoutId, null, false)");
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setMaxValue(10);
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setMinValue(0);
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setWrapSelectorWheel(false);
        NumberPicker numberPickerStyled = (NumberPickerStyled) view.findViewById(R.id.num_picker);
        ArrayList<Long> mParameters = info.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        // The parameter holds a step index, not a factor: step 5 shows the label 1, and step 0
        // shows ×32.
        numberPickerStyled.setValue((int) mParameters.get(0).longValue());
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setDisplayedValues(new String[]{"×32", "×16", "×8", "×4", "×2", "1", "÷2", "÷4", "÷8", "÷16", "÷32"});
        return view;
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean onParamsAccepted(View view, EffectInfo info) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(info, "info");
        ArrayList<Long> mParameters = info.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        long longValue = mParameters.get(0).longValue();
        // Always writes the picked step, then reports whether it changed; stored 5 with picked 7
        // writes 7 and returns true.
        long value = ((NumberPickerStyled) view.findViewById(R.id.num_picker)).getValue();
        ArrayList<Long> mParameters2 = info.getMParameters();
        Intrinsics.checkNotNull(mParameters2);
        mParameters2.set(0, Long.valueOf(value));
        return longValue != value;
    }

    public VideoScaleEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

/*
 * Describes a rotation effect whose single parameter is set through a number-picker dialog, not a
 * fragment. getParamsDlgView builds the picker from the stored value; onParamsAccepted writes the
 * picked value back to parameter 0 and reports whether it changed. getParamsFragment returns null,
 * and hasParamsDlgView returns true, so the dialog is the only editor.
 */
package app.effect.params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import smooth.travel.common.mobile.ui.NumberPickerStyled;

import app.effects.ui.EffectParamsFragment;

public final class RotationParamsEffect extends EffectParamsBase {
    @Override
    public View getParamsDlgView(Context context, EffectInfo effectInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(effectInfo, "info");
        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_effect_num_picker, null, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(layoutId, null, false)");
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setMaxValue(3);
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setMinValue(1);
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setWrapSelectorWheel(false);
        ArrayList<Long> mParameters = effectInfo.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setValue((int) mParameters.get(0).longValue());
        ((NumberPickerStyled) view.findViewById(R.id.num_picker)).setDisplayedValues(new String[]{"90°", "180°", "270°"});
        return view;
    }

    @Override
    public boolean onParamsAccepted(View view, EffectInfo effectInfo) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(effectInfo, "info");
        ArrayList<Long> mParameters = effectInfo.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        // The old value is read before the write below, so the change can still be detected.
        Long previous = mParameters.get(0);
        Intrinsics.checkNotNullExpressionValue(previous, "info.mParameters!![0]");
        long longValue = previous.longValue();
        long value = ((NumberPickerStyled) view.findViewById(R.id.num_picker)).getValue();
        ArrayList<Long> mParameters2 = effectInfo.getMParameters();
        Intrinsics.checkNotNull(mParameters2);
        mParameters2.set(0, Long.valueOf(value));
        // For example, stored 2 with picker 3 stores 3 and returns true; stored 2 with picker 2
        // rewrites 2 and returns false.
        return longValue != value;
    }

    public RotationParamsEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public List<Integer> getParamsTypes() {
        // One parameter, index 0, holding the picker value 1 to 3.
        return CollectionsKt.listOf(0);
    }

    @Override
    public boolean hasParamsDlgView() {
        return true;
    }

    @Override
    public EffectParamsFragment getParamsFragment() {
        return null;
    }
}

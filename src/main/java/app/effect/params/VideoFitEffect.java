/*
 * Edits the video-fit effect's single parameter through a drop-down dialog rather than a
 * parameters fragment. getParamsDlgView inflates the list, shows the option named by stored
 * parameter 0, and attaches an ItemClickRouter that writes each pick into selectedIndex.
 * onParamsAccepted then copies selectedIndex back into parameter 0. The selectedIndex field is the
 * state shared between dialog and acceptance, so the dialog has to be built before the accept
 * step.
 */
package app.effect.params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.EffectInfo;

import java.util.ArrayList;
import java.util.List;

import app.effects.ui.EffectParamsFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoFitEffect extends EffectParamsBase {
    /**
     * Starts at -1, meaning no selection; onParamsAccepted leaves the parameters untouched while
     * it is negative.
     */
    public long selectedIndex = -1;

    @Override // app.effect.params.EffectParamsBase
    public EffectParamsFragment getParamsFragment() {
        // There is no parameters fragment; editing happens only in the dialog view.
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
    public String getParamName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.effect_video_fit_param);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.effect_video_fit_param)");
        return string;
    }

    @Override // app.effect.params.EffectParamsBase
    public View getParamsDlgView(Context context, EffectInfo info) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_effect_drop_down_list, (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(layoutId, null, false)");
        String[] stringArray = context.getResources().getStringArray(R.array.effect_video_fit_params);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr….effect_video_fit_params)");
        ArrayList<Long> mParameters = info.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        // Seeding selectedIndex with the stored value means that accepting without a new pick
        // rewrites the same value and reports no change.
        this.selectedIndex = mParameters.get(0).longValue();
        ((AutoCompleteTextView) view.findViewById(R.id.menu_input)).setAdapter(new ArrayAdapter(context, R.layout.layout_item_view_dropdown_menu, stringArray));
        ((AutoCompleteTextView) view.findViewById(R.id.menu_input)).setText(stringArray[(int) this.selectedIndex], false);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.menu_input);
        autoCompleteTextView.setDropDownBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_popup_menu_background));
        ((AutoCompleteTextView) view.findViewById(R.id.menu_input)).setOnItemClickListener(new ItemClickRouter(this));
        return view;
    }

    @Override // app.effect.params.EffectParamsBase
    public boolean onParamsAccepted(View view, EffectInfo info) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(info, "info");
        boolean z = false;
        ArrayList<Long> mParameters = info.getMParameters();
        Intrinsics.checkNotNull(mParameters);
        long longValue = mParameters.get(0).longValue();
        // Returns true only when a selection exists and differs from the old value. For example,
        // stored 2 with selected 1 writes 1 and returns true, while selected 2 writes 2 and
        // returns false.
        if (this.selectedIndex >= 0) {
            ArrayList<Long> mParameters2 = info.getMParameters();
            Intrinsics.checkNotNull(mParameters2);
            mParameters2.set(0, Long.valueOf(this.selectedIndex));
            if (longValue != this.selectedIndex) {
                z = true;
            }
        }
        return z;
    }

    public VideoFitEffect(Context context, EffectInfo effectInfo) {
        super(effectInfo.getMEffectUid());
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

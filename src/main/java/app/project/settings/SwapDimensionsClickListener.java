/*
 * Swaps the values of the width and height pickers in the captured view, then has the video
 * fragment recompute the frame size.
 */
package app.project.settings;

import android.view.View;

import com.SolsaBex.APP2.R;

import checks.NullChecks;

import smooth.travel.common.mobile.ui.NumberPickerStyled;

public final class SwapDimensionsClickListener implements View.OnClickListener {

    public final View view;

    public final VideoSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        VideoSettingsFragment videoSettingsFragment = this.fragment;
        int i = VideoSettingsFragment.INITIAL_INDEX;
        NullChecks.checkNotNullParameter(view2, "$view");
        NullChecks.checkNotNullParameter(videoSettingsFragment, "this$0");
        // The width is saved first because setting it to the height's value overwrites it; for
        // example, values 5 and 3 become 3 and 5. updateFrameSize is then called with 0, as the
        // other dimension listeners do.
        int value = ((NumberPickerStyled) view2.findViewById(R.id.picker_width)).getValue();
        ((NumberPickerStyled) view2.findViewById(R.id.picker_width)).setValue(((NumberPickerStyled) view2.findViewById(R.id.picker_height)).getValue());
        ((NumberPickerStyled) view2.findViewById(R.id.picker_height)).setValue(value);
        videoSettingsFragment.updateFrameSize(view2, 0);
    }

    public SwapDimensionsClickListener(View v, VideoSettingsFragment videoSettingsFragment) {
        this.view = v;
        this.fragment = videoSettingsFragment;
    }
}

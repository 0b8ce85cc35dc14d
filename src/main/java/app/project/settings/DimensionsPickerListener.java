/*
 * Makes any change on a number picker recompute the video frame size for the captured root view.
 * The old and new values are not passed on: updateFrameSize always receives 0, whatever the picker
 * now shows.
 */
package app.project.settings;

import android.view.View;
import android.widget.NumberPicker;

import checks.NullChecks;

public final class DimensionsPickerListener implements NumberPicker.OnValueChangeListener {

    public final VideoSettingsFragment fragment;

    public final View view;

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        VideoSettingsFragment videoSettingsFragment = this.fragment;
        View view = this.view;
        int i = VideoSettingsFragment.INITIAL_INDEX;
        NullChecks.checkNotNullParameter(videoSettingsFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        videoSettingsFragment.updateFrameSize(view, 0);
    }

    public DimensionsPickerListener(VideoSettingsFragment videoSettingsFragment, View v) {
        this.fragment = videoSettingsFragment;
        this.view = v;
    }
}

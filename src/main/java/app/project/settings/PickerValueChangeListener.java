/*
 * One NumberPicker listener class serves two fragments, chosen by the constructor used. For the
 * audio fragment it rebuilds the profile with a new value from AudioProfile.BITRATES and applies
 * it to the captured view. For the video fragment it recomputes the frame size.
 */
package app.project.settings;

import android.view.View;
import android.widget.NumberPicker;

import checks.NullChecks;

public final class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {

    // 0: audio settings fragment, 1: video settings fragment
    public final int kind;

    /**
     * Held as Object and cast in onValueChange according to kind, so kind and the stored
     * fragment's type must stay paired as the two constructors set them.
     */
    public final Object fragment;

    public final View view;

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        switch (this.kind) {
            case 0:
                AudioSettingsFragment audioSettingsFragment = (AudioSettingsFragment) this.fragment;
                View view = this.view;
                int i = AudioSettingsFragment.DEFAULT_VALUE;
                NullChecks.checkNotNullParameter(audioSettingsFragment, "this$0");
                NullChecks.checkNotNullParameter(view, "$view");
                // A null mProfile ends in an exception instead of being skipped.
                AudioProfile profile = audioSettingsFragment.mProfile;
                if (profile != null) {
                    AudioProfile.Companion companion = AudioProfile.Companion;
                    // Mask 11 (binary 1011) keeps the first, second and fourth fields of the
                    // current profile and replaces only the third with BITRATES[newVal]; newVal
                    // must index inside BITRATES.
                    audioSettingsFragment.applyProfile(view, AudioProfile.copy$default(profile, 0, 0, AudioProfile.BITRATES[newVal], false, 11));
                    return;
                }
                NullChecks.throwUninitializedPropertyAccessException("mProfile");
                throw null;
            // Any kind other than 0 is treated as the video fragment; the new value is not used,
            // and updateFrameSize always gets 0.
            default:
                VideoSettingsFragment videoSettingsFragment = (VideoSettingsFragment) this.fragment;
                View view2 = this.view;
                int i2 = VideoSettingsFragment.INITIAL_INDEX;
                NullChecks.checkNotNullParameter(videoSettingsFragment, "this$0");
                NullChecks.checkNotNullParameter(view2, "$view");
                videoSettingsFragment.updateFrameSize(view2, 0);
                return;
        }
    }

    public PickerValueChangeListener(AudioSettingsFragment audioSettingsFragment, View v) {
        this.kind = 0;
        this.fragment = audioSettingsFragment;
        this.view = v;
    }

    public PickerValueChangeListener(VideoSettingsFragment videoSettingsFragment, View v) {
        this.kind = 1;
        this.fragment = videoSettingsFragment;
        this.view = v;
    }
}

/*
 * When a number picker moves, the audio fragment's profile is copied with one field replaced: the
 * new picker value is an index into AudioProfile.SAMPLE_RATES. The copy is then applied to the
 * captured view.
 */
package app.project.settings;

import android.view.View;
import android.widget.NumberPicker;

import checks.NullChecks;

public final class HeightPickerListener implements NumberPicker.OnValueChangeListener {

    public final AudioSettingsFragment fragment;

    public final View view;

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        AudioSettingsFragment audioSettingsFragment = this.fragment;
        View view = this.view;
        int i = AudioSettingsFragment.DEFAULT_VALUE;
        NullChecks.checkNotNullParameter(audioSettingsFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        // mProfile must be set before the picker fires; a null profile ends in an exception rather
        // than a skipped update.
        AudioProfile profile = audioSettingsFragment.mProfile;
        if (profile != null) {
            AudioProfile.Companion companion = AudioProfile.Companion;
            // Mask 13 (binary 1101) marks the first, third and fourth arguments as defaults, so
            // the copy keeps those fields and takes only the second, the SAMPLE_RATES entry at
            // newVal; newVal must index inside that array.
            audioSettingsFragment.applyProfile(view, AudioProfile.copy$default(profile, 0, AudioProfile.SAMPLE_RATES[newVal], 0, false, 13));
            return;
        }
        NullChecks.throwUninitializedPropertyAccessException("mProfile");
        throw null;
    }

    public HeightPickerListener(AudioSettingsFragment audioSettingsFragment, View v) {
        this.fragment = audioSettingsFragment;
        this.view = v;
    }
}

/*
 * When a number picker moves, the audio fragment's profile is rebuilt with its first field set to
 * 8 times a power of two chosen by the picker value, and the copy is applied to the captured view.
 */
package app.project.settings;

import android.view.View;
import android.widget.NumberPicker;

import checks.NullChecks;

public final class WidthPickerListener implements NumberPicker.OnValueChangeListener {

    public final AudioSettingsFragment fragment;

    public final View view;

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        AudioSettingsFragment audioSettingsFragment = this.fragment;
        View view = this.view;
        int i = AudioSettingsFragment.DEFAULT_VALUE;
        NullChecks.checkNotNullParameter(audioSettingsFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        AudioProfile profile = audioSettingsFragment.mProfile;
        if (profile != null) {
            // The cast applies to the power before the multiplication, so newVal 3 gives 8 × 8 =
            // 64 and newVal 0 gives 8. Mask 14 (binary 1110) keeps the other three fields of the
            // current profile.
            audioSettingsFragment.applyProfile(view, AudioProfile.copy$default(profile, (int) (float) Math.pow(2.0F, newVal) * 8, 0, 0, false, 14));
        } else {
            NullChecks.throwUninitializedPropertyAccessException("mProfile");
            throw null;
        }
    }

    public WidthPickerListener(AudioSettingsFragment audioSettingsFragment, View v) {
        this.fragment = audioSettingsFragment;
        this.view = v;
    }
}

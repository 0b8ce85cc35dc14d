/*
 * Applies a checked-state change to the audio fragment's profile: the current profile is copied
 * with its fourth field set to the new checked value, and the copy is applied to the captured
 * view.
 */
package app.project.settings;

import android.view.View;
import android.widget.CompoundButton;

import checks.NullChecks;

public final class ProfileCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AudioSettingsFragment fragment;

    public final View view;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AudioSettingsFragment audioSettingsFragment = this.fragment;
        View view = this.view;
        int i = AudioSettingsFragment.DEFAULT_VALUE;
        NullChecks.checkNotNullParameter(audioSettingsFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        // An unset mProfile ends in an exception rather than a skipped update.
        AudioProfile profile = audioSettingsFragment.mProfile;
        if (profile != null) {
            // Mask 7 (binary 0111) keeps the first three fields of the current profile, so only
            // the checked flag changes.
            audioSettingsFragment.applyProfile(view, AudioProfile.copy$default(profile, 0, 0, 0, checked, 7));
        } else {
            NullChecks.throwUninitializedPropertyAccessException("mProfile");
            throw null;
        }
    }

    public ProfileCheckListener(AudioSettingsFragment audioSettingsFragment, View v) {
        this.fragment = audioSettingsFragment;
        this.view = v;
    }
}

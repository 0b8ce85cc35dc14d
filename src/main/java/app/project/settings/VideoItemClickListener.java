/*
 * Forwards the clicked list position, with the captured root view, to the audio fragment's
 * setControlsVisible; the clicked row's view and id are ignored.
 */
package app.project.settings;

import android.view.View;
import android.widget.AdapterView;

import checks.NullChecks;

public final class VideoItemClickListener implements AdapterView.OnItemClickListener {

    public final AudioSettingsFragment fragment;

    public final View view;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        AudioSettingsFragment audioSettingsFragment = this.fragment;
        View view = this.view;
        int i = AudioSettingsFragment.DEFAULT_VALUE;
        NullChecks.checkNotNullParameter(audioSettingsFragment, "this$0");
        // Both captured references must be non-null before the fragment is called.
        NullChecks.checkNotNullParameter(view, "$view");
        audioSettingsFragment.setControlsVisible(view, position);
    }

    public VideoItemClickListener(AudioSettingsFragment audioSettingsFragment, View v) {
        this.fragment = audioSettingsFragment;
        this.view = v;
    }
}

/*
 * Forwards the position picked in an adapter-backed list to the video settings fragment, which
 * recomputes the frame size for the captured root view. The clicked row's own view and id are
 * ignored; only the position matters.
 */
package app.project.settings;

import android.view.View;
import android.widget.AdapterView;

import checks.NullChecks;

public final class DimensionsItemClickListener implements AdapterView.OnItemClickListener {

    public final VideoSettingsFragment fragment;

    public final View view;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        VideoSettingsFragment videoSettingsFragment = this.fragment;
        View view2 = this.view;
        int i = VideoSettingsFragment.INITIAL_INDEX;
        // Both captured references must be non-null before updateFrameSize is reached.
        NullChecks.checkNotNullParameter(videoSettingsFragment, "this$0");
        NullChecks.checkNotNullParameter(view2, "$view");
        videoSettingsFragment.updateFrameSize(view2, position);
    }

    public DimensionsItemClickListener(VideoSettingsFragment videoSettingsFragment, View v) {
        this.fragment = videoSettingsFragment;
        this.view = v;
    }
}

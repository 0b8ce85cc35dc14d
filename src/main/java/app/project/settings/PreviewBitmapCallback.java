/*
 * Success consumer for a newly generated thumbnail: it stores the emitted bitmap on the fragment
 * and redraws the thumbnail in the captured view. SetPreviewClickListener observes the job on the
 * Android main thread, so the view is touched on that thread.
 */
package app.project.settings;

import android.graphics.Bitmap;
import android.view.View;

import io.reactivex.functions.Consumer;
import checks.NullChecks;

public final class PreviewBitmapCallback implements Consumer {

    public final ProjectSettingsOtherFragment fragment;

    public final View view;

    @Override
    public final void accept(Object t) {
        ProjectSettingsOtherFragment projectSettingsOtherFragment = this.fragment;
        View view = this.view;
        // Emissions must be Bitmap instances; anything else fails this cast.
        Bitmap bitmap = (Bitmap) t;
        int i = ProjectSettingsOtherFragment.NO_FLAGS;
        NullChecks.checkNotNullParameter(projectSettingsOtherFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        projectSettingsOtherFragment.thumbnail = bitmap;
        projectSettingsOtherFragment.updateThumbnail(view);
    }

    public PreviewBitmapCallback(ProjectSettingsOtherFragment projectSettingsOtherFragment, View v) {
        this.fragment = projectSettingsOtherFragment;
        this.view = v;
    }
}

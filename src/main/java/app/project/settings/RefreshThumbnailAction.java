/*
 * Zero-argument function that redraws the thumbnail in the captured view from whatever bitmap the
 * fragment holds when it runs. LoadPreviewBitmapTask launches it after storing the decoded bitmap;
 * it always returns Unit.
 */
package app.project.settings;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshThumbnailAction extends Lambda implements Function0 {

    public final ProjectSettingsOtherFragment fragment;

    public final View view;

    @Override
    public Object invoke() {
        ProjectSettingsOtherFragment projectSettingsOtherFragment = this.fragment;
        View view = this.view;
        int i = ProjectSettingsOtherFragment.NO_FLAGS;
        projectSettingsOtherFragment.updateThumbnail(view);
        return Unit.INSTANCE;
    }

    public RefreshThumbnailAction(ProjectSettingsOtherFragment projectSettingsOtherFragment, View v) {
        super(0);
        this.fragment = projectSettingsOtherFragment;
        this.view = v;
    }
}

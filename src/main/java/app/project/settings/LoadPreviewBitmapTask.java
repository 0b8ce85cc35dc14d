/*
 * Background step that loads an already stored thumbnail for a project into the general settings
 * fragment. It checks ThumbnailStore for the project path and decodes the file named after the
 * project file and the data's preview position. The result goes into the fragment's thumbnail
 * field, and RefreshThumbnailAction is then launched through a coroutine so the image view is
 * updated. ProjectSettingsOtherFragment runs this on Schedulers.io() only when the project has
 * unmuted streams.
 */
package app.project.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;


import app.ui.LoopbackCoroutine;
import checks.NullChecks;
import kotlinx.coroutines.GlobalScope;

import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import kotlin.io.FilesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import util.ThumbnailStore;

import java.io.File;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LoadPreviewBitmapTask extends Lambda implements Function0 {

    public final ProjectSettingsActivity activity;

    public final String path;

    public final ProjectSettingsOtherFragment fragment;

    public final Project.Data data;

    public final View view;

    @Override
    public Object invoke() {
        // With no stored thumbnail nothing is touched, so the fragment keeps its current bitmap,
        // which is null on first load.
        if (ThumbnailStore.exists(this.activity, this.path)) {
            ProjectSettingsOtherFragment projectSettingsOtherFragment = this.fragment;
            ProjectSettingsActivity projectSettingsActivity = this.activity;
            String str = this.path;
            Long mPreview = this.data.getMPreview();
            // A missing preview position is looked up as position 0.
            long longValue = mPreview == null ? 0 : mPreview.longValue();
            NullChecks.checkNotNullParameter(projectSettingsActivity, "context");
            NullChecks.checkNotNullParameter(str, "path");
            Bitmap bitmap = null;
            try {
                // The file name is built from the path's name without extension, so a path ending
                // in clip.proj looks for the entry made from clip and the preview position. A
                // decoding failure leaves bitmap null, and updateThumbnail then hides the image.
                bitmap = BitmapFactory.decodeFile(new File(ThumbnailStore.getDirectory(projectSettingsActivity), ThumbnailStore.getFileName(FilesKt.getNameWithoutExtension(new File(str)), longValue)).getPath());
            } catch (Throwable th) {
            }
            projectSettingsOtherFragment.thumbnail = bitmap;
            RefreshThumbnailAction refreshThumbnailAction = new RefreshThumbnailAction(this.fragment, this.view);
            NullChecks.checkNotNullParameter(refreshThumbnailAction, "block");
            // The view refresh is not made here directly but handed to LoopbackCoroutine, launched
            // in GlobalScope.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoopbackCoroutine(0, refreshThumbnailAction, null));
        }
        return Unit.INSTANCE;
    }

    public LoadPreviewBitmapTask(ProjectSettingsActivity projectSettingsActivity, String str, ProjectSettingsOtherFragment projectSettingsOtherFragment, Project.Data data, View v) {
        super(0);
        this.activity = projectSettingsActivity;
        this.path = str;
        this.fragment = projectSettingsOtherFragment;
        this.data = data;
        this.view = v;
    }
}

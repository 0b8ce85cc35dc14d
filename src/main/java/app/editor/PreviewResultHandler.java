/*
 * Handles the outcome of a preview render for an EditorFragment, and kind selects which outcome an
 * instance handles. A successful bitmap updates the owner's orientation and availability values,
 * saves it as the project's thumbnail when the store has none, and then posts the bitmap. A
 * failure clears the running render job and frame info and then posts the error.
 */
package app.editor;

import android.graphics.Bitmap;

import com.solsabex.app2.IhsApp;
import com.solsabex.app2.core.Project;

import java.io.File;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import util.ThumbnailStore;

public final class PreviewResultHandler implements Consumer {
    public final int kind;
    public final EditorFragment owner;

    public PreviewResultHandler(EditorFragment viewModel, int i) {
        this.kind = i;
        this.owner = viewModel;
    }

    // kind 0 receives the rendered preview, any other kind receives the render error
    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0: {
                EditorFragment viewModel = this.owner;
                Bitmap bitmap = (Bitmap) o;
                boolean isLandscape = bitmap.getWidth() > bitmap.getHeight();
                // Orientation and availability are posted only when they differ from the current
                // value, so observers get no repeats; a square bitmap counts as portrait.
                if (!Intrinsics.areEqual(viewModel.landscape.getValue(), isLandscape)) {
                    viewModel.landscape.postValue(isLandscape);
                }
                Boolean shown = Boolean.TRUE;
                if (!Intrinsics.areEqual(viewModel.previewAvailable.getValue(), shown)) {
                    viewModel.previewAvailable.postValue(shown);
                }
                // store the preview as thumbnail unless the cache already has one
                if (!Intrinsics.areEqual(viewModel.cachedFlag, shown)) {
                    IhsApp app = viewModel.getApp();
                    Project project = viewModel.mProject;
                    // mProject must be set before a preview arrives, or checkNotNull throws a
                    // NullPointerException.
                    Intrinsics.checkNotNull(project);
                    // Only a TRUE flag skips this block, and after a save the flag is FALSE, so
                    // the next preview asks the store again.
                    if (ThumbnailStore.exists(app, project.mPath)) {
                        viewModel.cachedFlag = shown;
                    } else {
                        viewModel.cachedFlag = Boolean.FALSE;
                        IhsApp app1 = viewModel.getApp();
                        Project project1 = viewModel.mProject;
                        Intrinsics.checkNotNull(project1);
                        String path = project1.mPath;
                        Project.Data document = project1.mData;
                        // The revision is the project's preview value, or 0 when the data or that
                        // value is missing; a path ending in trip.json with preview 3 gives the
                        // file name built from trip and 3.
                        long revision = document == null || document.getMPreview() == null ? 0L : document.getMPreview();
                        String name = kotlin.io.FilesKt.getNameWithoutExtension(new File(path));
                        ThumbnailStore.save(new File(ThumbnailStore.getDirectory(app1), ThumbnailStore.getFileName(name, revision)), bitmap);
                    }
                }
                viewModel.previewLoaded.postValue(shown);
                viewModel.previewBitmap.postValue(bitmap);
                return;
            }
            default: {
                EditorFragment viewModel = this.owner;
                Throwable e = (Throwable) o;
                viewModel.activeRenderJob = null;
                viewModel.frameInfo.postValue(null);
                // Job and frame info are cleared for every error, but an InterruptedException is
                // never posted to errors.
                if (!(e instanceof InterruptedException)) {
                    viewModel.errors.postValue(e);
                }
                return;
            }
        }
    }
}

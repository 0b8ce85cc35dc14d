package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.main.ProjectExportTask;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleCreate;
import util.ThumbnailStore;

/**
 * Loads a project's cached thumbnail (ThumbnailStore: named after the project file and the preview
 * position it shows). A file that cannot be decoded is removed with the
 * project's other thumbnails (ProjectExportTask) and the Single fails.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    public static Single<Bitmap> loadThumbnail(Context context, String projectPath, Long preview) {
        String name = kotlin.io.FilesKt.getNameWithoutExtension(new File(projectPath));
        File file = new File(ThumbnailStore.getDirectory(context),
                ThumbnailStore.getFileName(name, preview == null ? 0L : preview));
        return new SingleCreate<>(new ProjectExportTask(file, context, name));
    }
}

package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.main.ProjectExportTask;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleCreate;

/**
 * Loads a project's cached thumbnail from cache/thumbnails: the file is named after the project
 * file and the preview position it shows. A file that cannot be decoded is removed with the
 * project's other thumbnails (ProjectExportTask) and the Single fails.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "thumbnails");
        dir.mkdirs();
        return dir;
    }

    /** Name of the thumbnail of project name (without extension) at preview. */
    public static String fileName(String name, long preview) {
        return name + "_" + preview + ".png";
    }

    public static Single<Bitmap> loadThumbnail(Context context, String projectPath, Long preview) {
        String name = kotlin.io.FilesKt.getNameWithoutExtension(new File(projectPath));
        File file = new File(getCacheDir(context), fileName(name, preview == null ? 0L : preview));
        return new SingleCreate<>(new ProjectExportTask(file, context, name));
    }
}

package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.editor.ThumbnailTask;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import kotlin.io.FilesKt;

/**
 * Project thumbnails in cache/thumbnails, one file per project and preview position, named after
 * the project file: NAME_POSITION.png.
 */
public final class ThumbnailStore {
    private ThumbnailStore() {
    }

    public static File getDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "thumbnails");
        dir.mkdirs();
        return dir;
    }

    public static String getFileName(String name, long position) {
        return name + "_" + position + ".png";
    }

    /** Whether fileName is NAME_POSITION.png of the project named name, not of one whose name only starts so. */
    public static boolean isThumbnailOf(String fileName, String name) {
        return fileName.startsWith(name + "_") && fileName.substring(name.length() + 1).matches("-?\\d+\\.png");
    }

    /** Whether a thumbnail of the project at path is stored. */
    public static boolean exists(Context context, String path) {
        String name = FilesKt.getNameWithoutExtension(new File(path));
        File[] files = getDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (isThumbnailOf(file.getName(), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Deletes every stored thumbnail of the project named name. */
    public static void delete(Context context, String name) {
        File[] files = getDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (isThumbnailOf(file.getName(), name)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Renders the frame at position of the project at path through the engine and stores it as the
     * project's thumbnail; emits the bitmap.
     */
    public static Single<Bitmap> createThumbnailSource(Context context, String path, long position) {
        File file = new File(getDirectory(context),
                getFileName(FilesKt.getNameWithoutExtension(new File(path)), position));
        @SuppressWarnings("unchecked")
        SingleOnSubscribe<Bitmap> task = new ThumbnailTask(context, path, position);
        return Single.create(task)
                .doOnSuccess(bitmap -> {
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                });
    }

    /** Writes bitmap to file as PNG (the editor stores its first preview frame this way). */
    public static void save(File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}

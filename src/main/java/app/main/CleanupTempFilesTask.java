/*
 * Deletes every file in the app's projects/v2 folder whose name without extension starts with
 * ihs_tmp_, then every entry in the cache's previews folder. It runs as a no-argument Kotlin
 * function that returns Unit.
 */
package app.main;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * {@link Function0} that deletes leftover temporary project files and all cached previews.
 *
 * @param owner The view model to use to access the application.
 */
public final class CleanupTempFilesTask extends Lambda implements Function0 {
    public final ProjectListViewModel owner;

    public CleanupTempFilesTask(ProjectListViewModel projectListViewModel) {
        super(0);
        this.owner = projectListViewModel;
    }

    @Override
    public Object invoke() {
        try {
            Context context = owner.getApp();
            // getCanonicalPath can throw IOException, and the catch below passes it on unwrapped.
            File projectDir = new File(context.getFilesDir().getCanonicalPath() + "/projects/v2");
            // mkdirs makes sure listFiles has a folder to read, so an array is returned even on a
            // first run.
            projectDir.mkdirs();
            File[] files = projectDir.listFiles();
            if (files != null) {
                ArrayList<File> tempFiles = new ArrayList<>();
                for (File file : files) {
                    // The test is case-sensitive and ignores the extension, so ihs_tmp_a.json
                    // matches but IHS_TMP_a.json does not.
                    if (StringsKt.startsWith(FilesKt.getNameWithoutExtension(file), "ihs_tmp_", false)) {
                        tempFiles.add(file);
                    }
                }
                for (File file : tempFiles) {
                    // The boolean result is ignored, so a file that cannot be removed stays and
                    // raises no error.
                    file.delete();
                }
            }
            // listFiles returns null when the previews folder does not exist, and the check below
            // covers that case.
            File[] previews = new File(owner.getApp().getCacheDir(), "previews").listFiles();
            if (previews != null) {
                for (File file : previews) {
                    file.delete();
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Files deleted before a failure stay deleted, and the caller gets the original
            // throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

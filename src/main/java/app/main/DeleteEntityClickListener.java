/*
 * On confirm, deletes a project's file and every cached thumbnail whose name starts with the
 * project file's name, then refreshes the project list.
 */
package app.main;

import android.content.Context;
import android.content.DialogInterface;

import com.solsabex.app2.main.MainActivity;

import java.io.File;
import java.util.ArrayList;

import base.BaseActivity;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class DeleteEntityClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final ProjectEntity entity;

    public DeleteEntityClickListener(MainActivity mainActivity, ProjectEntity projectEntity) {
        this.activity = mainActivity;
        this.entity = projectEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity owner = this.activity;
        ProjectListViewModel viewModel = (ProjectListViewModel) owner.getViewModel();
        // The delete result is not checked, so thumbnails are still removed and the list
        // refreshed.
        new File(entity.path).delete();
        Context context = viewModel.getApp();
        String name = FilesKt.getNameWithoutExtension(new File(entity.path));
        // Thumbnails of the project are named after the project file
        File thumbnailDir = new File(context.getCacheDir(), "thumbnails");
        // mkdirs lets listFiles return an array instead of null when the folder never existed.
        thumbnailDir.mkdirs();
        File[] files = thumbnailDir.listFiles();
        if (files != null) {
            ArrayList<File> matches = new ArrayList<>();
            for (File file : files) {
                // This is a prefix match, so for project p1 the thumbnails p1.png, p1_2.png and
                // p10.png all match.
                if (StringsKt.startsWith(FilesKt.getNameWithoutExtension(file), name, false)) {
                    matches.add(file);
                }
            }
            for (File file : matches) {
                file.delete();
            }
        }
        viewModel.refresh();
    }
}

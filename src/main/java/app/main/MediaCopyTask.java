/*
 * Recreates a project's missing media files by copying files of the same name out of the app's
 * examples/media assets, using the holder's view only to reach the assets. The project JSON at the
 * entity's path is read with Gson into a Project, and its track items are walked. Items with no
 * media info, no content path, or a file that already exists are skipped. Each missing file is
 * created and filled in 1024-byte chunks, and the Project is passed to closeFinally whether the
 * walk ends normally or throws.
 */
package app.main;

import android.content.res.AssetManager;
import android.util.Log;

import io.reactivex.functions.Action;

import com.solsabex.app2.core.MediaInfo;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.core.TrackData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import com.google.gson.Gson;

import app.media.FileReaders;

import kotlin.text.StringsKt;

import util.Closeables;

public final class MediaCopyTask implements Action {
  public final ProjectListAdapter.ProjectViewHolder holder;
  public final ProjectEntity entity;

  public MediaCopyTask(ProjectListAdapter.ProjectViewHolder holder, ProjectEntity entity) {
      this.holder = holder;
      this.entity = entity;
  }

    // Restores the project's missing media files from the bundled example assets.
    @Override
    public final void run() {
        final ProjectListAdapter.ProjectViewHolder holder = this.holder;
        final ProjectEntity entity = this.entity;
        // One buffer serves every file copied in this run.
        final byte[] b = new byte[1024];
        final String path = entity.path;
        final Project project = new Project(path,
                (Project.Data) FileReaders.readFileAs(path, null, 1, new Gson(), Project.Data.class,
                        "Gson().fromJson(File(pat\u2026Text(), Data::class.java)"), false);
        Throwable t = null;
        try {
            final Iterator iterator = project.mData.getMTrackItems().values().iterator();
            while (iterator.hasNext()) {
                final MediaInfo mMediaInfo = ((TrackData) iterator.next()).getMMediaInfo();
                if (mMediaInfo == null) {
                    continue;
                }
                final String mContent = mMediaInfo.getMContent();
                if (mContent == null) {
                    continue;
                }
                final File file = new File(mContent);
                if (file.exists()) {
                    continue;
                }
                try {
                    file.createNewFile();
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    Throwable t2 = null;
                    try {
                        final AssetManager assets = holder.itemView.getContext().getAssets();
                        // The name keeps its leading slash, so content /a/b/clip.mp4 is read from
                        // the asset examples/media/clip.mp4.
                        final String substring = mContent.substring(StringsKt.lastIndexOf(mContent, "/", StringsKt.getLastIndex(mContent), false));
                        final InputStream inputStream = assets.open("examples/media" + substring);
                        Throwable t3 = null;
                        try {
                            int read;
                            // read returns -1 at the end of the asset, which stops the loop.
                            while ((read = inputStream.read(b)) > 0) {
                                fileOutputStream.write(b, 0, read);
                            }
                        }
                        catch (Throwable t4) {
                            t3 = t4;
                            throw t4;
                        }
                        finally {
                            Closeables.closeFinally(inputStream, t3);
                        }
                        fileOutputStream.flush();
                    }
                    catch (Throwable t5) {
                        t2 = t5;
                        throw t5;
                    }
                    finally {
                        Closeables.closeFinally(fileOutputStream, t2);
                    }
                }
                catch (Throwable t6) {
                    // A failed copy removes the partly written file, so that file counts as
                    // missing again on the next run. The loop then goes on with the next item
                    // instead of aborting.
                    file.delete();
                    Log.e("AppLog", "Failed to copy media file " + mContent, t6);
                }
            }
        }
        catch (Throwable t7) {
            t = t7;
            // Errors outside a single copy, such as from walking the track items, still propagate
            // once the project has been handed to closeFinally.
            throw t7;
        }
        finally {
            Closeables.closeFinally(project, t);
        }
    }
}

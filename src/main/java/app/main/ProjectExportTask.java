/*
 * Holds three unrelated jobs in one class, and the constructor used decides which method may be
 * called, because each method casts source, context and target to the types that constructor took.
 * The Single subscribe decodes a cached thumbnail into a Bitmap; on failure it clears the
 * project's cached thumbnails before signalling the error. The Observable subscribe copies a local
 * file to a content Uri, emitting the byte count as it goes. accept reacts to a render failure by
 * rebinding the project row and, unless the failure was an interrupt, showing an error dialog.
 */
package app.main;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import app.preview.VideoViewModel;

import io.reactivex.functions.Consumer;

import com.SolsaBex.APP2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import util.Closeables;
import util.ThumbnailStore;

public final class ProjectExportTask implements Consumer, SingleOnSubscribe, ObservableOnSubscribe {
  public final Object source;
  public final Object context;
  public final Object target;

  public ProjectExportTask(File source, Context context, String target) {
      this.source = source;
      this.context = context;
      this.target = target;
  }

  public ProjectExportTask(VideoViewModel source, String context, Uri target) {
      this.source = source;
      this.context = context;
      this.target = target;
  }

  public ProjectExportTask(ProjectListAdapter.ProjectViewHolder source, Context context, ProjectEntity target) {
      this.source = source;
      this.context = context;
      this.target = target;
  }

    @Override
    public void subscribe(final SingleEmitter singleEmitter) {
        final File thumbnailFile = (File)this.source;
        final Context context = (Context)this.context;
        final String name = (String)this.target;
        try {
            final Bitmap bitmap = BitmapFactory.decodeFile(thumbnailFile.getPath());
            // decodeFile returns null instead of throwing when the file cannot be decoded;
            // requireNonNull turns that null into an exception so the cleanup below runs.
            Objects.requireNonNull(bitmap);
            if (!singleEmitter.isDisposed()) {
                singleEmitter.onSuccess(bitmap);
            }
        }
        catch (Throwable t) {
            // On a decode failure every cached thumbnail of the project (NAME_POSITION.png) is
            // deleted; listFiles gives null if the folder cannot be listed.
            final File file = new File(context.getCacheDir(), "thumbnails");
            // mkdirs makes sure the folder exists before it is listed. Matching files are gathered
            // first and deleted in a second pass.
            file.mkdirs();
            final File[] listFiles = file.listFiles();
            if (listFiles != null) {
                final ArrayList<File> destination = new ArrayList<>();
                for (final File item : listFiles) {
                    if (ThumbnailStore.isThumbnailOf(item.getName(), name)) {
                        destination.add(item);
                    }
                }
                for (final File item : destination) {
                    item.delete();
                }
            }
            // Each emission is guarded by isDisposed, so a subscriber that has gone away receives
            // nothing.
            if (!singleEmitter.isDisposed()) {
                singleEmitter.onError(t);
            }
        }
    }

    // Copies src to dst, reporting the number of bytes copied so far.
    @Override
    public void subscribe(final ObservableEmitter copyEmitter) {
        final VideoViewModel viewModel = (VideoViewModel)this.source;
        final String src = (String)this.context;
        final Uri dst = (Uri)this.target;
        InputStream stream = null;
        OutputStream stream1 = null;
        try {
            stream = new FileInputStream(src);
            stream1 = viewModel.getApp().getContentResolver().openOutputStream(dst);
            Objects.requireNonNull(stream1);
            final byte[] buffer = new byte[1024];
            int copied = 0;
            while (true) {
                boolean proceed;
                // The running count is emitted before every read, so the last value is the full
                // size: a 2500-byte file gives 0, 1024, 2048, 2500. The 1 ms sleep per chunk slows
                // the copy, and an interrupt during it ends the copy through onError. Disposing
                // stops the loop and skips onComplete.
                if (copyEmitter.isDisposed()) {
                    proceed = false;
                }
                else {
                    copyEmitter.onNext(copied);
                    Thread.sleep(1L);
                    proceed = true;
                }
                if (!proceed) {
                    break;
                }
                final int read = stream.read(buffer);
                if (read <= 0) {
                    // A read of -1 at end of file, or of 0, ends the copy.
                    break;
                }
                stream1.write(buffer, 0, read);
                copied += read;
            }
            // An input close error is printed; output flush or close errors end the copy through onError.
            try {
                stream.close();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                stream1.flush();
            }
            catch (Throwable e) {
                throw new RuntimeException(e);
            }
            try {
                stream1.close();
            }
            catch (Throwable e) {
                throw new RuntimeException(e);
            }
            if (!copyEmitter.isDisposed()) {
                copyEmitter.onComplete();
            }
        }
        catch (Throwable e) {
            // If opening the input or the output failed, one or both streams are still null when
            // they reach closeQuietly.
            Closeables.closeQuietly(stream, e);
            Closeables.closeQuietly(stream1, e);
            if (!copyEmitter.isDisposed()) {
                copyEmitter.onError(e);
            }
        }
    }

    @Override
    public void accept(final Object o) {
        final ProjectListAdapter.ProjectViewHolder holder = (ProjectListAdapter.ProjectViewHolder)this.source;
        final Context context = (Context)this.context;
        final ProjectEntity entity = (ProjectEntity)this.target;
        final Throwable t = (Throwable)o;
        // The row is rebound for every error, before its type is checked.
        holder.rebind(entity);
        // An InterruptedException stops here with no log and no dialog; every other error is
        // logged and reported to the user.
        if (!(t instanceof InterruptedException)) {
            Log.e("AppLog", "onRenderFailure", t);
            final String currentName = entity.name;
            String mName;
            // A null or empty project name is replaced in the message by the default name string.
            if (currentName == null || currentName.length() == 0) {
                mName = context.getString(R.string.project_default_name);
            }
            else {
                mName = entity.name;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppThemeDialog));
            builder.setTitle(R.string.project_export_final_failure_title);
            builder.setMessage(context.getString(R.string.project_export_final_failure_message, mName));
            builder.setPositiveButton(R.string.dialog_ok, null);
            // Not cancelable, so the dialog closes only through its OK button, which has no
            // listener of its own.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }
}

/*
 * Handles the set-preview button: the cursor position captured when the fragment built its views
 * becomes the project's preview position, and a fresh thumbnail is generated for it. The click
 * deletes stored thumbnails under the project file's name, saves and reports the data, and updates
 * the preview label. It then cancels the fragment's previous thumbnail job and starts a new one,
 * whose result reaches PreviewBitmapCallback on the main thread.
 */
package app.project.settings;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import checks.NullChecks;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import java.io.File;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import kotlin.io.FilesKt;
import app.main.ConsumerAdapter;
import app.main.ProgressRunnable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import util.ThumbnailStore;
import util.TimeFormatter;

public final class SetPreviewClickListener implements View.OnClickListener {

    public final ProjectSettingsOtherFragment fragment;

    public final View view;

    public final Project.Data data;

    /**
     * Fixed at construction, so repeated clicks all use this same position.
     */
    public final long position;

    @Override
    public final void onClick(View v) {
        ProjectSettingsActivity activity;
        ProjectSettingsOtherFragment projectSettingsOtherFragment = this.fragment;
        View view = this.view;
        Project.Data data2 = this.data;
        long j = this.position;
        int i = ProjectSettingsOtherFragment.NO_FLAGS;
        NullChecks.checkNotNullParameter(projectSettingsOtherFragment, "this$0");
        NullChecks.checkNotNullParameter(view, "$view");
        NullChecks.checkNotNullParameter(data2, "$data");
        FragmentActivity x = projectSettingsOtherFragment.getActivity();
        if (x instanceof ProjectSettingsActivity) {
            activity = (ProjectSettingsActivity) x;
        } else {
            activity = null;
        }
        // Nothing happens unless the host is a ProjectSettingsActivity; its mPath must be set, or
        // the click ends in an exception.
        if (activity != null) {
            String str = activity.mPath;
            if (str == null) {
                NullChecks.throwUninitializedPropertyAccessException("mPath");
                throw null;
            }
            NullChecks.checkNotNullParameter(activity, "context");
            NullChecks.checkNotNullParameter(str, "path");
            // Stored thumbnails are cleared by the project file's name without extension, the same
            // name LoadPreviewBitmapTask builds its file name from.
            ThumbnailStore.delete(activity, FilesKt.getNameWithoutExtension(new File(str)));
            data2.setMPreview(j);
            activity.returnData(data2);
            ((TextView) view.findViewById(R.id.preview_position_value)).setText(TimeFormatter.format(j));
            // The earlier job is disposed first, so its result cannot arrive after the new one and
            // overwrite the thumbnail.
            Disposable previewJob = projectSettingsOtherFragment.previewJob;
            if (previewJob != null) {
                previewJob.dispose();
            }
            Single createThumbnailSource = ThumbnailStore.createThumbnailSource(activity, str, j);
            NullChecks.checkNotNullParameter(createThumbnailSource, "source");
            Scheduler io = Schedulers.io();
            Objects.requireNonNull(io, "scheduler is null");
            // Generation runs on an I/O thread. The two view hooks run when the job is subscribed
            // and, through doFinally, after success, error or disposal alike.
            Single stream = new SingleSubscribeOn<>(createThumbnailSource, io).doOnSubscribe(new ConsumerAdapter(view)).doFinally(new ProgressRunnable(view));
            Scheduler mainThread = AndroidSchedulers.mainThread();
            // Results arrive on the Android main thread; errors go to IgnoreErrorCallback, leaving
            // the thumbnail field as it was. The new subscription becomes previewJob so that
            // onDestroyView can dispose it.
            projectSettingsOtherFragment.previewJob = new SingleObserveOn<>(stream, mainThread).subscribe(new PreviewBitmapCallback(projectSettingsOtherFragment, view), IgnoreErrorCallback.INSTANCE);
        }
    }

    public SetPreviewClickListener(ProjectSettingsOtherFragment projectSettingsOtherFragment, View v, Project.Data data, long j) {
        this.fragment = projectSettingsOtherFragment;
        this.view = v;
        this.data = data;
        this.position = j;
    }
}

/*
 * Fragment for the general project settings tab. It shows the project name as an editable field,
 * plus the duration, the cursor position and the preview position with its thumbnail.
 * onActivityCreated reads everything from the hosting ProjectSettingsActivity's data, wires the
 * name field to this class as a TextWatcher and wires the preview button to
 * SetPreviewClickListener. LoadPreviewBitmapTask or PreviewBitmapCallback writes the thumbnail
 * field, which updateThumbnail then shows. previewJob holds the current thumbnail job, either the
 * initial load or a later regeneration, and is disposed when the view is destroyed.
 */
package app.project.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.NoOpRunnable;
import checks.NullChecks;

import com.SolsaBex.APP2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.solsabex.app2.core.Project;
import com.solsabex.app2.project.settings.ProjectSettingsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseFragment;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import util.TimeFormatter;

public final class ProjectSettingsOtherFragment extends BaseFragment implements TextWatcher {
    public static final int NO_FLAGS;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * SetPreviewClickListener disposes the previous job before replacing this, so at most one
     * thumbnail job is tracked at a time.
     */
    public Disposable previewJob;
    /**
     * Null means there is no thumbnail, and the image view is hidden in that state.
     */
    public Bitmap thumbnail;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Shows the image view only while a bitmap is held.
     */
    public final void updateThumbnail(View view) {
        // Wrapping the single view in an array lets a missing thumbnail_image view be skipped by
        // the null check.
        View[] viewArr = {(ImageView) view.findViewById(R.id.thumbnail_image)};
        NullChecks.checkNotNullParameter(viewArr, "views");
        int length = viewArr.length;
        int i = 0;
        while (i < length) {
            View view2 = viewArr[i];
            i++;
            if (view2 != null) {
                view2.setVisibility(this.thumbnail == null ? 8 : 0);
            }
        }
        if (this.thumbnail != null) {
            ((ImageView) view.findViewById(R.id.thumbnail_image)).setImageBitmap(this.thumbnail);
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NullChecks.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_project_settings_other, viewGroup, false);
    }

    /**
     * Called after every edit, so each keystroke writes the full text as the project name and
     * reports the data back; with any other host the edit is not stored.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        NullChecks.checkNotNullParameter(editable, "input");
        FragmentActivity x = getActivity();
        ProjectSettingsActivity projectSettingsActivity = null;
        if (x instanceof ProjectSettingsActivity) {
            projectSettingsActivity = (ProjectSettingsActivity) x;
        }
        if (projectSettingsActivity != null) {
            Project.Data data = projectSettingsActivity.getData();
            data.setMName(editable.toString());
            projectSettingsActivity.returnData(data);
        }
    }

    /**
     * Does its work only when the host is a ProjectSettingsActivity and the view exists; mPath
     * must already be set, or setup ends in an exception. The name text is set before this
     * fragment is added as its watcher, so filling the field is not counted as an edit and not
     * written back.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ProjectSettingsActivity projectSettingsActivity;
        super.onActivityCreated(savedInstanceState);
        FragmentActivity x = getActivity();
        if (x instanceof ProjectSettingsActivity) {
            projectSettingsActivity = (ProjectSettingsActivity) x;
        } else {
            projectSettingsActivity = null;
        }
        if (projectSettingsActivity != null) {
            View view = getView();
            if (view != null) {
                String str = projectSettingsActivity.mPath;
                if (str == null) {
                    NullChecks.throwUninitializedPropertyAccessException("mPath");
                    throw null;
                }
                Project.Data data = projectSettingsActivity.getData();
                // extraCursor's value must be a Number; this long also goes to the preview button,
                // so a later click uses the cursor position read now.
                long longValue = ((Number) projectSettingsActivity.extraCursor.getValue()).longValue();
                boolean hasNonMutedStreams = data.hasNonMutedStreams(true);
                // The stored thumbnail is looked for only when some stream is unmuted, which is
                // also the only case where the preview controls are shown below.
                if (hasNonMutedStreams) {
                    LoadPreviewBitmapTask task = new LoadPreviewBitmapTask(projectSettingsActivity, str, this, data, view);
                    BlockCallable callable = new BlockCallable(task);
                    // The load runs on Schedulers.io() with NoOpRunnable and IgnoringConsumer as
                    // handlers, because the task itself stores the bitmap on the fragment.
                    this.previewJob = new CompletableFromCallable(callable).subscribeOn(Schedulers.io()).subscribe(NoOpRunnable.instance, IgnoringConsumer.instance);
                }
                ((TextInputEditText) view.findViewById(R.id.project_name_input)).setText(data.getMName());
                ((TextInputEditText) view.findViewById(R.id.project_name_input)).addTextChangedListener(this);
                ((TextView) view.findViewById(R.id.project_duration_value)).setText(TimeFormatter.format(data.getMDuration()));
                ((TextView) view.findViewById(R.id.cursor_position_value)).setText(TimeFormatter.format(longValue));
                TextView textView = (TextView) view.findViewById(R.id.preview_position_value);
                Long mPreview = data.getMPreview();
                // A missing preview position is shown as 0.
                textView.setText(TimeFormatter.format(mPreview == null ? 0 : mPreview.longValue()));
                ((MaterialButton) view.findViewById(R.id.set_preview_button)).setOnClickListener(new SetPreviewClickListener(this, view, data, longValue));
                // Without unmuted streams, the preview button, thumbnail and preview position are
                // gone.
                boolean z = !hasNonMutedStreams;
                // The four preview-related views are toggled together; any view missing from the
                // layout comes back null and is skipped.
                View[] viewArr = {(MaterialButton) view.findViewById(R.id.set_preview_button), (ImageView) view.findViewById(R.id.thumbnail_image), (TextView) view.findViewById(R.id.preview_position_label), (TextView) view.findViewById(R.id.preview_position_value)};
                int i = 0;
                while (i < 4) {
                    View view2 = viewArr[i];
                    i++;
                    if (view2 != null) {
                        view2.setVisibility(z ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending thumbnail job is disposed so that it can't deliver into a destroyed view.
        Disposable previewJob = this.previewJob;
        // previewJob stays null when the project had no unmuted streams and the button was never
        // clicked, hence the check.
        if (previewJob != null) {
            previewJob.dispose();
        }
        this.viewCache.clear();
    }
}

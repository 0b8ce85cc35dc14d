/*
 * Runs one of two follow-ups for a project row, chosen by kind. The adapter constructor (kind 1)
 * hides the row's progress bar and tells the adapter's listener the entity is ready. The Context
 * constructor (kind 0) opens the preview screen for the entity's finished render output when the
 * adapter's image loader is ready, then drops the render job and rebinds the row.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.export.ExportTask;
import app.export.RenderParams;

import io.reactivex.functions.Action;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.preview.PreviewActivity;

import app.ui.UiHelper;

public final class PreviewRunnable implements Action {
  public final int kind;
  public final ProjectListAdapter.ProjectViewHolder holder;
  public final Object context;
  public final ProjectEntity entity;

  public PreviewRunnable(ProjectListAdapter.ProjectViewHolder holder, ProjectListAdapter context, ProjectEntity entity) {
      this.kind = 1;
      this.holder = holder;
      this.context = context;
      this.entity = entity;
  }

  public PreviewRunnable(ProjectListAdapter.ProjectViewHolder holder, Context context, ProjectEntity entity) {
      this.kind = 0;
      this.holder = holder;
      this.context = context;
      this.entity = entity;
  }

    @Override
    public final void run() {
        final int kind = this.kind;
        // Any kind other than 0 takes this branch, and context must then be a ProjectListAdapter.
        if (kind != 0) {
            final ProjectListAdapter.ProjectViewHolder projectViewHolder = this.holder;
            final ProjectListAdapter adapter = (ProjectListAdapter)this.context;
            final ProjectEntity entity = this.entity;
            // A one-element array walked by index; the null check covers a row layout that lacks
            // the progress view.
            final View[] elements = { (ProgressBar)projectViewHolder.itemView.findViewById(R.id.progress) };
            int i = 0;
            while (i < 1) {
                final View view = elements[i];
                ++i;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
            adapter.listener.onEntityReady(entity);
        }
        else {
            final ProjectListAdapter.ProjectViewHolder projectViewHolder = this.holder;
            final Context context = (Context)this.context;
            final ProjectEntity entity = this.entity;
            // When the image loader is not ready, the preview is not opened, but the render job is
            // still cleared and the row rebound below.
            if (projectViewHolder.adapter.imageLoader.isReady()) {
                final ExportTask renderJob = entity.renderJob;
                String outputPath;
                if (renderJob != null) {
                    final RenderParams params = renderJob.params;
                    if (params != null) {
                        outputPath = params.outputPath;
                    }
                    else {
                        outputPath = null;
                    }
                }
                else {
                    outputPath = null;
                }
                // Path, MIME type and name are each read through the same null-checked chain. If
                // any of them is missing, the method returns before renderJob is cleared, so the
                // entity keeps its job and its row is not rebound.
                if (outputPath == null) {
                    return;
                }
                String outputMime;
                if (renderJob != null) {
                    final RenderParams params2 = renderJob.params;
                    if (params2 != null) {
                        outputMime = params2.outputMime;
                    }
                    else {
                        outputMime = null;
                    }
                }
                else {
                    outputMime = null;
                }
                if (outputMime == null) {
                    return;
                }
                String outputName;
                if (renderJob != null) {
                    final RenderParams params3 = renderJob.params;
                    if (params3 != null) {
                        outputName = params3.outputName;
                    }
                    else {
                        outputName = null;
                    }
                }
                else {
                    outputName = null;
                }
                if (outputName == null) {
                    return;
                }
                final Intent intent = PreviewActivity.createIntent(context, outputPath, outputMime, outputName);
                // An Activity context starts the preview through UiHelper's view animator with no
                // extra options; any other context starts it directly.
                if (context instanceof Activity) {
                    UiHelper.viewAnimator.startActivity((Activity)context, intent, null);
                }
                else {
                    context.startActivity(intent);
                }
            }
            // bind then sees the entity with no render job.
            entity.renderJob = null;
            projectViewHolder.bind(entity);
        }
    }
}

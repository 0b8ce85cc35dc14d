/*
 * Updates a project row from render events, chosen by kind. Any nonzero kind shows a received
 * Bitmap in the preview image, and kind 0 turns a RenderProgress into the progress text and the
 * render progress bar.
 */
package app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.export.RenderProgress;

import io.reactivex.functions.Consumer;

import com.SolsaBex.APP2.R;

import util.TimeFormatter;

public final class RenderProgressConsumer implements Consumer {
  public final int kind;
  public final ProjectListAdapter.ProjectViewHolder holder;

  public RenderProgressConsumer(ProjectListAdapter.ProjectViewHolder holder, int kind) {
      this.kind = kind;
      this.holder = holder;
  }

    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        if (kind != 0) {
            final ProjectListAdapter.ProjectViewHolder projectViewHolder = this.holder;
            final Bitmap bitmap = (Bitmap)o;
            ((ImageView)projectViewHolder.itemView.findViewById(R.id.preview)).setImageBitmap(bitmap);
        }
        else {
            final ProjectListAdapter.ProjectViewHolder projectViewHolder = this.holder;
            final RenderProgress progress = (RenderProgress)o;
            final Context context = projectViewHolder.itemView.getContext();
            final long position = progress.position;
            // Multiplying by 100.0 makes the division floating point: position 30 of duration 120
            // gives 25. A zero duration gives Infinity or NaN here, which the int cast turns into
            // Integer.MAX_VALUE or 0 rather than an exception.
            final int percent = (int)(position * 100.0 / progress.duration);
            // The string resource receives the formatted position and the percentage as its two
            // format arguments.
            final String string = context.getString(R.string.project_export_final_progress_render, TimeFormatter.format(position), Integer.valueOf(percent));
            ((TextView)projectViewHolder.itemView.findViewById(R.id.project_rend)).setText(string);
            ((ProgressBar)projectViewHolder.itemView.findViewById(R.id.progress_render)).setProgress((int)progress.position);
            ((ProgressBar)projectViewHolder.itemView.findViewById(R.id.progress_render)).setMax((int)progress.duration);
        }
    }
}

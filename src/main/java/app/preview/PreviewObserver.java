/*
 * Updates the preview screen from one of four LiveData streams, and the mode passed at
 * construction picks which. Mode 0 shows a frame bitmap, and mode 1 shows export progress in a
 * dialog built on first use. Mode 2 shows or hides the play button. Any other mode stores the
 * playback position and redraws the time label and controls.
 */
package app.preview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.preview.PreviewActivity;

import util.TimeFormatter;

public final class PreviewObserver implements Observer {
    public final int mode;
    public final PreviewActivity activity;

    public PreviewObserver(PreviewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0: {
                PreviewActivity activity = this.activity;
                Bitmap bitmap = (Bitmap) obj;
                ((ImageView) activity.findCachedView(R.id.image)).setImageBitmap(bitmap);
                // A null bitmap hides the image view; any other bitmap makes it visible.
                boolean hidden = bitmap == null;
                View[] views = {(ImageView) activity.findCachedView(R.id.image)};
                for (View view : views) {
                    if (view == null) {
                        continue;
                    }
                    view.setVisibility(hidden ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 1: {
                // Export progress in bytes
                PreviewActivity activity = this.activity;
                int progress = (Integer) obj;
                View view = activity.mExportView;
                // The export layout is inflated once and reused for every later progress value.
                activity.mExportView = view == null
                        ? LayoutInflater.from(activity).inflate(R.layout.layout_dialog_preview_export, null, false)
                        : view;
                AlertDialog dialog = activity.progressDialog;
                // The dialog is likewise created and shown only the first time. It cannot be
                // dismissed by back or outside taps, only by its cancel button, which stops the
                // export.
                if (dialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                            R.style.AppThemeDialog));
                    builder.setTitle(R.string.project_alert_export_preview_title);
                    builder.setView(activity.mExportView);
                    builder.setPositiveButton(R.string.dialog_cancel, new PreviewExportListener(activity));
                    builder.setCancelable(false);
                    dialog = builder.create();
                    dialog.show();
                }
                activity.progressDialog = dialog;
                View exportView = activity.mExportView;
                if (exportView != null) {
                    ((ProgressBar) exportView.findViewById(R.id.progress_circle))
                            .setMax(((Number) activity.mSizeDelegate.getValue()).intValue());
                    ((ProgressBar) exportView.findViewById(R.id.progress_circle)).setProgress(progress);
                    ((TextView) exportView.findViewById(R.id.progress_percent))
                            .setText((int) (progress * 100.0F / ((Number) activity.mSizeDelegate.getValue()).intValue()) + "%");
                    TextView sizeView = (TextView) exportView.findViewById(R.id.progress_size);
                    long size = progress;
                    float sizeF = size;
                    String text;
                    // Below one million bytes the size shows in KB with a 1000 divisor, so 512000
                    // shows as 512.0KB. From one million up it shows in MB, so 2500000 shows as
                    // 2.5MB.
                    if (size < 1000000L) {
                        text = String.format("%.1fKB", sizeF / 1000.0F);
                    } else {
                        text = String.format("%.1fMB", sizeF / 1E06F);
                    }
                    sizeView.setText(text);
                }
                return;
            }
            case 2: {
                PreviewActivity activity = this.activity;
                // A false value hides the play button and true shows it.
                boolean hidden = !(Boolean) obj;
                View[] views = {(ImageView) activity.findCachedView(R.id.button_play)};
                for (View view : views) {
                    if (view == null) {
                        continue;
                    }
                    view.setVisibility(hidden ? View.GONE : View.VISIBLE);
                }
                return;
            }
            default: {
                PreviewActivity activity = this.activity;
                Long value = (Long) obj;
                // The position is kept on the activity before the label is formatted from it and
                // the controls are redrawn.
                long position = activity.position = value;
                ((TextView) activity.findCachedView(R.id.time)).setText(TimeFormatter.format(position));
                activity.refreshControls();
                return;
            }
        }
    }
}

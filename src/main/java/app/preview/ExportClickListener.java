/*
 * One click handler serves three buttons, and the mode passed at construction picks the action: 0
 * rewinds to the start, 1 pauses and opens the system document picker for export, and any other
 * value toggles playback on the activity.
 */
package app.preview;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.solsabex.app2.preview.PreviewActivity;

public final class ExportClickListener implements View.OnClickListener {
    public final int mode;
    public final PreviewActivity activity;

    public ExportClickListener(PreviewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ((VideoViewModel) this.activity.getViewModel()).seekTo(0L);
                return;
            }
            case 1: {
                // Pauses playback and asks for a destination document to export to
                PreviewActivity activity = this.activity;
                VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
                String mime = (String) activity.mimeHolder.getValue();
                String name = (String) activity.nameHolder.getValue();
                MediaPlayer player = viewModel.player;
                // A null player means nothing is loaded, so there is nothing to pause.
                if (player != null && player.isPlaying()) {
                    viewModel.pausePlayback();
                }
                // CREATE_DOCUMENT with the OPENABLE category asks for a new writable document,
                // prefilled with the current name and typed with the current mime value.
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT")
                        .addCategory("android.intent.category.OPENABLE")
                        .putExtra("android.intent.extra.TITLE", name).setType(mime);
                // The request code 1000 is how the activity's result callback recognises this
                // request.
                activity.startActivityForResult(intent, 1000);
                return;
            }
            default: {
                this.activity.togglePlayback();
                return;
            }
        }
    }
}

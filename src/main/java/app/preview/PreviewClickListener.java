/*
 * Click handler for the preview controls, and the mode passed at construction picks the action: 0
 * toggles fullscreen, 1 jumps to the end of the media, and any other value toggles playback.
 */
package app.preview;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.view.View;

import com.SolsaBex.APP2.R;
import com.solsabex.app2.preview.PreviewActivity;

public final class PreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final PreviewActivity activity;

    public PreviewClickListener(PreviewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PreviewActivity activity = this.activity;
                // XOR with true flips the flag, and the activated state of the fullscreen icon
                // mirrors it before the controls are redrawn.
                activity.fullscreen ^= true;
                ((ImageView) activity.findCachedView(R.id.fullscreen)).setActivated(activity.fullscreen);
                activity.refreshControls();
                return;
            }
            case 1: {
                // Jumps to the end of the media
                PreviewActivity activity = this.activity;
                VideoViewModel viewModel = (VideoViewModel) activity.getViewModel();
                MediaPlayer player = ((VideoViewModel) activity.getViewModel()).player;
                // The player reports its duration in milliseconds; with no player loaded the seek
                // goes to 0 instead.
                viewModel.seekTo(player == null ? 0L : player.getDuration());
                return;
            }
            default: {
                this.activity.togglePlayback();
                return;
            }
        }
    }
}
